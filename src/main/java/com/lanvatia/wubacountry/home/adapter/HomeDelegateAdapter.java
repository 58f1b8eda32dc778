/*
 * Assembles the home feed adapter by registering four item delegates with BaseRecyclerAdapter,
 * which chooses among them per item. The news delegate is also kept in a field after it is
 * registered.
 */
package com.lanvatia.wubacountry.home.adapter;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.wubacountry.yicun.model.HomeItemModel;

import java.util.List;

public class HomeDelegateAdapter extends BaseRecyclerAdapter<HomeItemModel.ItemModel> {
    private HomeNewsHolder delegate;

    public HomeDelegateAdapter(FragmentActivity activity, List<HomeItemModel.ItemModel> mData) {
        super(activity, mData);
        addDelegate(new HomeMenuHolder(activity));
        addDelegate(new HomeMsgHolder(activity));
        addDelegate(new HotTopicDelegate());
        delegate = new HomeNewsHolder();
        addDelegate(delegate);
    }


}
