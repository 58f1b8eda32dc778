package com.lanvatia.wubacountry.village.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.UserHomeBean;

import java.util.List;

/**
 * A user's posts of a theme: text, first picture, date and, to the user himself, how the review
 * went (0 waiting, 1 passed, 2 refused).
 */
public class MemberHomeAdapter extends BaseAdapter {
    private static final String[] STATES = {"待审核", "审核通过", "违规"};
    private final Activity activity;
    private final List<UserHomeBean> items;
    private final String userId;

    public MemberHomeAdapter(Activity activity, List<UserHomeBean> items, String themeAlias, String userId) {
        this.activity = activity;
        this.items = items;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_user_home, parent, false);
        }
        UserHomeBean item = items.get(position);
        ((TextView) view.findViewById(R.id.txt_content)).setText(item.textField);
        ((TextView) view.findViewById(R.id.txt_time)).setText(DateUtils.formatTimestamp(item.addtime));
        TextView state = view.findViewById(R.id.txt_state);
        boolean known = item.state != null && item.state.matches("[012]");
        state.setVisibility(known && userId.equals(UserSession.getUserId()) ? View.VISIBLE : View.GONE);
        state.setText(known ? STATES[Integer.parseInt(item.state)] : "");
        ImageView photo = view.findViewById(R.id.img_photo);
        boolean hasPhoto = item.imgList != null && !item.imgList.isEmpty();
        photo.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        if (hasPhoto) {
            ImageLoader2.loadImage(item.imgList.get(0), activity, photo);
        }
        return view;
    }
}
