/*
 * Shows a list of DetailActivities as poster cards, each sized from the screen width, with a share
 * action and a second action that deletes the current user's own entries or opens the entry's page
 * for anyone else. onCreateViewHolder makes the adapter each row's click listener, and bindItem
 * stores the bound DetailActivities as that row's tag, so onClick can pass the model to the
 * ActivityClickListener. A delete calls NflibApi.deleteActivity and, on code 0, removes the entry
 * from the list and refreshes. The list given to the constructor or setActivities is stored as the
 * same reference, so those removals also change the caller's list.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.ShareDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * @desc 村有喜事列表
 */
public class ActivityListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list, which may be null; getItemCount then reports 0.
     */
    private List<DetailActivities> activities;
    /**
     * Stays null until setItemClickListener is called; onClick does nothing while it is null.
     */
    private ActivityClickListener itemClickListener = null;
    private Context context;

    /**
     * The context must be a BaseActivity for the delete flow, because onConfirm casts it to show
     * and dismiss the loading dialog.
     */
    public ActivityListAdapter(Context context, List<DetailActivities> list) {
        this.context = context;
        this.activities = list;

    }

    private void bindItem(ActivityViewHolder holder, int position) {
        final DetailActivities activity = activities.get(position);
        // The tag is what onClick later hands to the item listener.
        holder.itemView.setTag(activity);
        final ImageView bg_image = holder.bgImage;
        ImageView release_icon = holder.releaseIcon;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bg_image.getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth(context);
        // Card width is 90% of the screen and height keeps the poster ratio, both with integer
        // division. For example, 1080 px gives itemW 972 and itemH 972*528/750 = 684.
        int itemW = screenWidth * 9 / 10;
        int itemH = itemW * 528 / 750;  // 海报高宽比
        lp.width = itemW;
        lp.height = itemH;
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) release_icon.getLayoutParams();
        // With itemW 972 and itemH 684, the icon is 583 wide, 583*4/5 = 466 high and sits 136 from
        // the top.
        iconParams.width = itemW * 3 / 5;
        iconParams.height = iconParams.width * 4 / 5;
        iconParams.topMargin = itemH / 5;
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The first attachment URL is used when there is one. Otherwise a default image is picked
        // by templateCode: "chunjie" gets one resource, and any other code, null included, gets
        // the other.
        if (activity.attachid != null && activity.attachid.size() > 0) {
            ImageLoader2.loadImage(activity.attachid.get(0), context, release_icon);
        } else {
            if ("chunjie".equals(activity.templateCode)) {
                release_icon.setImageResource(R.mipmap.ic_cyxs_default_chunjie);
            } else {
                release_icon.setImageResource(R.mipmap.ic_cyxs_default_hunli);
            }

        }

        // The background follows the same templateCode rule whether or not there are attachments.
        if ("chunjie".equals(activity.templateCode)) {
            bg_image.setImageResource(R.mipmap.ic_cyxs_model_xinnian);
        } else {
            bg_image.setImageResource(R.mipmap.ic_cyxs_model_hunli);
        }

        TextView title = holder.titleView;
        FrameLayout.LayoutParams title_pm = (FrameLayout.LayoutParams) title.getLayoutParams();
        // With itemW 972 and itemH 684, the title is 388 wide with a top margin of 54.
        title_pm.width = itemW * 2 / 5;
        title_pm.topMargin = itemH * 2 / 25;
        title_pm.gravity = Gravity.CENTER_HORIZONTAL;
        title.setText(activity.subject);
        FrameLayout.LayoutParams btn_pm = (FrameLayout.LayoutParams) holder.buttonBar.getLayoutParams();
        btn_pm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share URL is built with an empty user id. The image passed to ShareDialog is
                // the first attachment, or an empty string when there is none.
                String shareUrl = UrlBuilder.buildActivityUrl(activity.id, "", activity.templateCode);
                String model = "";
                if (activity.attachid != null && activity.attachid.size() > 0) {
                    model = activity.attachid.get(0);
                } else {
                    model = "";
                }
                new ShareDialog(context, model, shareUrl, activity.subject, activity.content).show();
            }
        });
        // UserSession.getUserId() must not return null here, since equals is called on it. The
        // label marks whether the row is the user's own entry.
        if (UserSession.getUserId().equals(activity.userid)) {
            holder.actionText.setText("删  除");
        } else {
            holder.actionText.setText("送祝福");
        }
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ownership is checked again at click time, so it reflects the session at that
                // moment rather than at bind time.
                if (UserSession.getUserId().equals(activity.userid)) { //删除自己的喜事
                    final ConfirmDialog confirm1 = new ConfirmDialog(context, 1);
                    confirm1.setTitle("提示");
                    confirm1.setMessage("确认删除此条村有喜事?");
                    confirm1.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            ((BaseActivity) context).showLoading("正在删除...");
                            NflibApi.deleteActivity(activity.id, activity.userid, new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject jsonResult, String msg, int id) {
                                    ((BaseActivity) context).dismissLoadingDialog();
                                    if (code == 0) {
                                        // Removal goes by the object captured at bind time, not by
                                        // position. A full refresh follows because the positions
                                        // of later rows shift.
                                        activities.remove(activity);
                                        ActivityListAdapter.this.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.showToast("删除失败");
                                    }
                                }
                            });
                        }
                    });
                    // The cancel callback takes no action of its own.
                    confirm1.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                    confirm1.show();
                } else {
                    // Other users open the entry's page with their own user id built into the URL.
                    AppRouter.openYicunUrl(UrlBuilder.buildActivityUrl(activity.id, UserSession.getUserId(), activity.templateCode), "");
                }
            }
        });
    }

    /**
     * Swaps in a new list reference and rebinds every row.
     */
    public void setActivities(List<DetailActivities> activities) {
        this.activities = activities;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ActivityClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ActivityViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_village_item, null, false);
        // One adapter instance serves as the click listener for every row; the row's tag tells
        // them apart.
        rootView.setOnClickListener(this);
        return new ActivityViewHolder(rootView);
    }

    @Override
    public void onClick(View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(view, view.getTag());
        }
    }

    public interface ActivityClickListener {
        void onItemClick(View view, Object obj);
    }

    /**
     * Caches the row's subviews once per inflated view. txt_1 serves as the action label and txt_2
     * as the share button.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView releaseIcon;
        public ImageView bgImage;
        public TextView titleView;
        public TextView actionText;
        public TextView shareButton;
        public View buttonBar;

        public ActivityViewHolder(View v) {
            super(v);
            rootView = v;
            releaseIcon = v.findViewById(R.id.iv_release);
            bgImage = v.findViewById(R.id.iv_bg);
            titleView = v.findViewById(R.id.tv_title);
            actionText = v.findViewById(R.id.txt_1);
            shareButton = v.findViewById(R.id.txt_2);
            buttonBar = v.findViewById(R.id.ll_btn);
        }
    }
}
