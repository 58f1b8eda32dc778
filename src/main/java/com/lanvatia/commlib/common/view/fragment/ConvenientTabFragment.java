package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One ranking tab of the convenient-service worker's home: the channels of each module statistics
 * batch posted on the event bus, publications ("type" 1), comments (2) or likes (3), with their counts.
 */
public class ConvenientTabFragment extends ArticleListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBusUtils.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatistics(ModuleStatisticsBean bean) {
        int type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        items.addAll(type == 1 ? bean.publishlist : type == 2 ? bean.commentlist : bean.praiselist);
        adapter.notifyDataSetChanged();
    }
}
