package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The sign-in activities of the sign-in page: icon and name.
 */
public class SignActivityAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActivitySignInfo> infos;

    public SignActivityAdapter(Context context, List<ActivitySignInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_sign_activity, parent, false);
        ActivitySignInfo info = infos.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.name);
        ImageLoader2.loadImage(context, info.icStr, (ImageView) view.findViewById(R.id.iv_icon));
        return view;
    }
}
