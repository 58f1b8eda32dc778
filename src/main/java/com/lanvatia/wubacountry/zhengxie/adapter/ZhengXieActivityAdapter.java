/*
 * Binds duty activities to list rows for one mode fixed at construction, combined with a
 * manageable flag. Each row shows the host user's photo, name, organize and resume, with fallback
 * texts when the user or a field is missing, plus time text and the subject. Mode and manageable
 * together choose the labels on two buttons. Matching branches in the click listeners then open a
 * summary report, the edit screen, a share dialog, an activity list or a web page built by
 * UrlBuilder. The showButton field is written during binding and read later, when a row is
 * clicked.
 */
package com.lanvatia.wubacountry.zhengxie.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.launch.ZhengXieLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZhengXieActivityAdapter extends BaseAdapter {
    private List<ZhengXieListBean.DetailActivities> activities;
    private Context context;
    /**
     * Set on every getView call, true only in mode 1, and read when a row is clicked; since mode
     * never changes after construction, every row writes the same value.
     */
    private boolean showButton;
    private boolean manageable;
    private int mode;// 0,1,2 对应未开始，进行中，已结束

    public ZhengXieActivityAdapter(Context context, int mode, boolean manageable) {
        this.context = context;
        this.manageable = manageable;
        this.mode = mode;
    }

    /**
     * Looks up the child views once per inflated row and stores the holder as the row's tag, so
     * recycled rows skip the lookups; getView only ever hides the delegation view.
     */
    private void bindViews(ZhengXieActivityHolder holder, View view) {
        holder.primaryButton = view.findViewById(R.id.txt_1);
        holder.secondaryButton = view.findViewById(R.id.txt_2);
        holder.userFace = view.findViewById(R.id.img_userface);
        holder.content = view.findViewById(R.id.txt_content);
        holder.theme = view.findViewById(R.id.txt_theme);

        holder.name = view.findViewById(R.id.txt_name);
        holder.organize = view.findViewById(R.id.txt_organize);
        holder.delegation = view.findViewById(R.id.txt_delegation);
        holder.resume = view.findViewById(R.id.txt_resume);
        holder.timeView = view.findViewById(R.id.tv_time);
        view.setTag(holder);
    }

    @Override
    public int getCount() {
        if (activities != null) {
            return activities.size();
        }
        return 0;
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged afterwards for the list
     * to redraw.
     */
    public void setActivities(List<ZhengXieListBean.DetailActivities> activities) {
        this.activities = activities;
    }

    @Override
    public Object getItem(int position) {
        // Null only when no list was set, in which case getCount reports 0.
        if (activities != null) {
            return activities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ZhengXieActivityHolder holder = null;

        final View rowView;
        if (convertView == null) {
            holder = new ZhengXieActivityHolder();
            // Mode 0 rows use their own layout; because mode is fixed, any convertView handed back
            // came from the same layout and its tag holds a matching holder.
            if (mode == 0) {
                rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_zhengxie_acitivties_no_begin, null);
            } else {
                rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_zhengxie_acitivties, null);
            }
            bindViews(holder, rowView);


        } else {
            rowView = convertView;
            holder = (ZhengXieActivityHolder) rowView.getTag();
        }
        final ZhengXieListBean.DetailActivities activity = (ZhengXieListBean.DetailActivities) getItem(position);
        // formatter.parse throws a checked ParseException, so binding sits in a try. Any exception
        // is printed, the rest of this row's binding is skipped, and the click listeners below are
        // still attached.
        try {

            if (activity.studiouser != null && !StringUtils.isEmpty(activity.studiouser.photo)) {
                ImageLoader2.loadImage(activity.studiouser.photo, context, holder.userFace);
            } else {
                holder.userFace.setImageResource(R.mipmap.default_face_man);
            }

            if (activity.studiouser != null) {
                if (StringUtils.isEmpty(activity.studiouser.name)) {
                    holder.name.setText("无名");
                } else {
                    holder.name.setText(activity.studiouser.name);
                }
                // The delegation line is hidden whenever a host user is present; its value is only
                // used as the duty passed to the summary screen.
                holder.delegation.setVisibility(View.GONE);

                if (StringUtils.isEmpty(activity.studiouser.organize)) {
                    holder.organize.setText("无");
                } else {
                    holder.organize.setText(activity.studiouser.organize);
                }
                if (StringUtils.isEmpty(activity.studiouser.resume)) {
                    holder.resume.setText("无介绍");
                } else {
                    holder.resume.setText(activity.studiouser.resume);
                }
            } else {
                holder.name.setText("无名");
                holder.organize.setText("无");
                holder.resume.setText("无介绍");
            }
            //时间
            if (mode == 0) {// 未开始
                showButton = false;
                holder.content.setText("时间：" + DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
                // Both dates are formatted to day strings and parsed back, so the time of day
                // drops out. Example: a start three days after today gives 3 × 86,400,000 ms /
                // 86,400,000 = 3, which appears in the text; a start today or earlier gives 0 or
                // less, and the text is cleared. DateUtils output must match yyyy-MM-dd, or parse
                // throws and the catch takes over.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = formatter.parse(DateUtils.getToday());
                Date beginDate = formatter.parse(DateUtils.formatDate(activity.starttime));
                long days = (beginDate.getTime() - curDate.getTime()) / (24 * 3600 * 1000);
                if (days > 0) {
                    holder.timeView.setText("将于" + days + "天后开始值班");
                } else {
                    holder.timeView.setText("");
                }
            } else {
                if (mode == 1) {// 进行中
                    showButton = true;
                    holder.content.setText(activity.content);
                    holder.timeView.setText(DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
                } else {// 已结束
                    showButton = false;
                    holder.content.setText(activity.content);
                    holder.timeView.setText(DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
                }
            }

            holder.theme.setText("主题：" + activity.subject);
            // Button labels by case: managing mode 1 shows edit on the secondary and finish on the
            // primary; managing mode 0 shows share and edit; managing mode 2 hides the secondary
            // and shows share; without management, modes 0 and 2 label the primary share, and mode
            // 1 shows share and ask.
            if (mode == 1 && manageable) {
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("修改");
                holder.primaryButton.setText("完成");
            } else if (mode == 0 && manageable) {
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("分享");
                holder.primaryButton.setText("修改");
            } else if (mode == 2 && manageable) {
                holder.secondaryButton.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText("分享");
            } else if (!manageable) {
                // No visibility is set here, so the buttons keep whatever the layout or the
                // recycled row already had.
                if (mode == 0 || mode == 2) {
                    holder.primaryButton.setText("分享");
                } else {
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText("分享");
                    holder.primaryButton.setText("提问");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //完成、修改、分享或提问
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These branches mirror the label choice above, so each tap does what its label
                // says. Finishing passes the host's delegation and name, or empty strings when
                // there is no host user.
                if (mode == 1 && manageable) {
                    // 完成
                    String duty = "";
                    String name = "";
                    if (activity.studiouser != null) {
                        duty = activity.studiouser.delegation;
                        name = activity.studiouser.name;
                    }

                    ZhengXieLauncher.startReportSummary(context, activity.id, duty, activity.subject, name);
                } else if (mode == 0 && manageable) {
                    ZhengXieLauncher.startCreateWithSubject(context, activity.id);
                } else if (mode == 2 && manageable) {
                    // 分享
                    showShareDialog("zhengxieyun", activity);
                } else if (!manageable) {
                    if (mode == 0 || mode == 2) {
                        showShareDialog("zhengxieyun", activity);
                    } else {
                        // In the non-managing mode 1 case the primary button is labelled ask; it
                        // opens an activity list for this activity's id and subject.
                        AppRouter.openActivityList("zhexieweiyuanminqing", activity.id, activity.subject);
                    }
                }
            }
        });
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Managing mode 0 labels this button share; other managing modes open the edit
                // screen, though mode 2 hides the button.
                if (manageable) {
                    if (mode == 0) {
                        showShareDialog("zhengxieyun", activity);
                    } else {
                        ZhengXieLauncher.startCreateWithSubject(context, activity.id);
                    }
                } else {
                    showShareDialog("zhengxieyun", activity);
                }

            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL carries the current user id. showButton is appended as the text
                // true or false, read when the tap happens rather than when the row was bound.
                String url = UrlBuilder.buildDetailUrl("zhengxieyun", activity.id, UserSession.getUserId());

                String showBtn = "&showBtn=" + showButton;
                ZhengXieLauncher.startWebUrl(context, url + showBtn, "值班详情");
            }
        });
        // Photo and name both open the host's member home page; with no host user the tap does
        // nothing.
        holder.userFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.studiouser != null) {
                    String url = UrlBuilder.buildMemberHomeUrl(activity.studiouser.studioMemberid);
                    ZhengXieLauncher.startWebUrl(context, url, "个人主页");
                }
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.studiouser != null) {
                    String url = UrlBuilder.buildMemberHomeUrl(activity.studiouser.studioMemberid);
                    ZhengXieLauncher.startWebUrl(context, url, "个人主页");
                }
            }
        });
        return rowView;
    }

    static class ZhengXieActivityHolder {
        TextView name;
        TextView resume;
        ImageView userFace;
        TextView organize;
        TextView delegation;
        TextView theme;
        TextView content;
        TextView primaryButton;
        TextView secondaryButton;
        TextView timeView;
    }

    private void showShareDialog(String businesstype, ZhengXieListBean.DetailActivities data) {
        // Unlike a row tap, this URL is built without the current user's id; subject and content
        // are passed to the dialog along with it.
        String shareUrl = UrlBuilder.buildDetailUrl(businesstype, data.id, "");
        ShareDialog dialog = new ShareDialog(context, "", shareUrl, data.subject, data.content);
        dialog.show();
    }
}
