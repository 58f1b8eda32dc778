/*
 * Shows a contact list that mixes separator rows, which show pinyinCode and use view type 1, with
 * person rows of view type 0. A person row shows name, work, a sex icon, the avatar and, for other
 * users, a short-number dial button. Tapping a person row shows a loading dialog and fetches the
 * user's info, opening the friend page only when the request succeeds. Binding errors in a person
 * row are caught and printed, so the row may be left partly filled.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.LoadingDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class VillageFriendAdapter extends RecyclerView.Adapter {
    Context context;
    List<VillageFriend.ItemBean> items;
    private String filterText;

    /**
     * The raw List is assigned without a check and must hold VillageFriend.ItemBean entries. It
     * must also be non-null, because getItemCount calls size on it.
     */
    public VillageFriendAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

    }

    /**
     * An id of 0 clears every compound drawable. Any other id is placed on the right after
     * setBounds, because setCompoundDrawables draws with the bounds already set on the drawable.
     */
    public void setRightDrawable(Context context, TextView circleTitle, int id) {
        if (id == 0) {
            circleTitle.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable circleDrawable = ContextCompat.getDrawable(context, id);
            circleDrawable.setBounds(0, 0, circleDrawable.getMinimumWidth(), circleDrawable.getMinimumHeight());
            circleTitle.setCompoundDrawables(null, null, circleDrawable, null);
            circleTitle.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (null == items) {
            return 0;
        }
        // A separator entry uses view type 1 and every other entry uses view type 0;
        // onCreateViewHolder picks the layout from this value.
        return items.get(position).isSeperator? 1:0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Separator rows only show their pinyinCode and skip the person binding below.
        if (getItemViewType(position) == 1) { // group item
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            holder.title.setText(items.get(position).pinyinCode);
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        if (items == null || items.size() <= 0) {
            return;
        }
        try {
            final VillageFriend.ItemBean item = items.get(position);
            holder.name.setText(item.name);
            if (StringUtils.isEmpty(item.name)) {
                holder.name.setText("");
            }
            if (!StringUtils.isEmpty(item.work)) {
                holder.address.setText(item.work);
            } else {
                holder.address.setText("");
            }
            // A sex of "1" or "0" gets its own icon, and an empty value or the text "null" gets a
            // placeholder. Any other value leaves whatever drawable a recycled row already had.
            if (StringUtils.isEmpty(item.sex) || item.sex.equals("null")) {
                setRightDrawable(context, holder.name, R.drawable.background_null);
            } else if (item.sex.equals("1")) {
                setRightDrawable(context, holder.name, R.mipmap.icon_sex_man);
            } else if (item.sex.equals("0")) {
                setRightDrawable(context, holder.name, R.mipmap.icon_sex_woman);
            }

            // The default face is used when there is no avatar URL.
            if (StringUtils.isEmpty(item.headimg)) {
                holder.photo.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadImage(item.headimg, context, holder.photo);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed in the callback whatever the code, and the friend
                    // page opens only on code 0.
                    final LoadingDialog dialog = new LoadingDialog(context);
                    dialog.show();
                    // The request uses the entry at the position captured when the row was bound,
                    // while navigation uses the captured item's id.
                    NflibApi.getUserInfo(items.get(position).id, new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonResult, String msg, int requestId) {
                            if (code == 0) {
                                AppRouter.openFriendPage(item.id);
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });
            // 不是自己且短号不为空
            boolean showShortNumber = !UserSession.getMobile().equals(item.loginid)
                    && !StringUtils.isEmpty(item.shortNumber)
                    && !"0".equals(item.shortNumber);
            if (showShortNumber) {
                holder.shortNumberButton.setVisibility(View.VISIBLE);
              holder.shortNumberButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An analytics event is recorded before dialing the short number.
                        Analytics.onEvent("personal_lab_dic", "短号点击");
                        TimePickerHelper.dial(context, item.shortNumber);
                    }
                });
            } else {
                holder.shortNumberButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a person row and any other type a separator. Both are inflated
        // against the parent without attaching, so the parent's layout params apply.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_villagefriend, parent, false);
            return new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_separator, parent, false);
            return new TitleViewHolder(v);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView photo;
        public TextView name;
        public TextView address;
        public Button shortNumberButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            photo = itemView.findViewById(R.id.iv_photo);
            name = itemView.findViewById(R.id.tv_name);
            address = itemView.findViewById(R.id.tv_address);
            shortNumberButton = itemView.findViewById(R.id.btn_shortnumber);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The separator layout's root view must itself be a TextView for this cast to succeed.
            title = (TextView) itemView;
        }
    }

    public void setFilterText(String text) {
        this.filterText = text;
    }
}
