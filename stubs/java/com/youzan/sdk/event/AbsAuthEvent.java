// Stand-in for Youzan SDK (served by no registry): called when a shop page asks for the user's sign-in.
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {
    public abstract void call(View view, boolean needLogin);
}
