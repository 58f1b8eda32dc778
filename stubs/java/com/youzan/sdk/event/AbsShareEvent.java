// Stand-in for Youzan SDK (served by no registry): called when a shop page asks to share goods.
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(View view, GoodsShareModel data);
}
