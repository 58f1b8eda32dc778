package com.lanvatia.commlib.content.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a channel (argument "channel"): a tap chooses a column to show or gives it up.
 */
public class ChannelSelectFragment extends BaseFragment {
    private final List<JSONObject> columns = new ArrayList<>();
    private ChangeListener changeListener;
    private TagFlowLayout flowLayout;

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_select, container, false);
        flowLayout = view.findViewById(R.id.flow_layout);
        flowLayout.setOnTagClickListener((v, position, parent) -> {
            JSONObject column = columns.get(position);
            String id = column.getString("id");
            if (NewsColumnsStore.isColumnSelected(id)) {
                NewsColumnsStore.removeColumn(id);
            } else {
                NewsColumnsStore.save(id, column.getString("alias"), column.getString("name"));
            }
            flowLayout.getAdapter().notifyDataChanged();
            if (changeListener != null) {
                changeListener.onChanged(true);
            }
            return true;
        });
        String channel = getArguments() == null ? null : getArguments().getString("channel");
        CommentApi.getColumns(UserSession.getAreaFlavor(null), channel, new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("colomns") : null;
                if (list == null) {
                    return;
                }
                columns.clear();
                for (int i = 0; i < list.size(); i++) {
                    columns.add(list.getJSONObject(i));
                }
                flowLayout.setAdapter(new TagAdapter<JSONObject>(columns) {
                    @Override
                    public View getView(FlowLayout parent, int position, JSONObject column) {
                        TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_comment_tag, parent, false);
                        boolean selected = NewsColumnsStore.isColumnSelected(column.getString("id"));
                        label.setText(column.getString("name"));
                        label.setBackgroundResource(selected ? R.drawable.nf_orange_bg : R.drawable.nf_white_bg_grary_border);
                        return label;
                    }
                });
            }
        });
        return view;
    }

    public interface ChangeListener {
        void onChanged(Boolean state);
    }
}
