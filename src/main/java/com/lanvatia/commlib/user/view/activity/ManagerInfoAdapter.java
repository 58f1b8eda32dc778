/*
 * Binds rows of a management list in which every row inflates item_managerinfo, and listType,
 * fixed at construction, decides how a row is filled. Friend, CMS and shop lists get article rows
 * with comments, share and block buttons. Question, answer and user lists get person rows with
 * call and home-page buttons. Click handlers capture the bound item rather than its position. A
 * successful block removes that item from the items list the caller passed in and refreshes the
 * adapter, so the caller's list shrinks as well.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.account.AccountHelper;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NoScrollTextView;
import com.lanvatia.nflib.widget.ShareDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ManagerInfoAdapter extends RecyclerView.Adapter {

    /**
     * Passed to image loading, phone calls, the comment-list navigation and the share and confirm
     * dialogs.
     */
    Context context;
    /**
     * Held by reference, not copied: the block callbacks remove entries from it, so the caller's
     * list changes too and getItemCount follows it.
     */
    List<ManagerInfoBean> items;

    /**
     * Must not be null, since equals is called on it: one of the *_TYPE constants, "life" (商家管理:
     * a shop as an article row) or "register", "focus", "fans" (用户管理: person rows). Any other
     * value leaves rows unbound.
     */
    String listType;

    /**
     * Only article rows read it. An empty role makes tapping the row do nothing. The values
     * zhaogongzuo, zhaogongjiang and zhaoduixiang choose the detail URL the share button sends,
     * and they take priority over the friend-list case.
     */
    String role;

    /**
     * The friend list is the only one whose comments button acts and whose share falls back to
     * friendDetailUrl; friend and CMS are the two types that send a block request.
     */
    public static final String FRIEND_TYPE = "friend";
    public static final String CMS_TYPE = "cms";
    public static final String QUESTION_TYPE = "question"; //提问
    public static final String ANSWER_TYPE = "answer"; //回答

    public ManagerInfoAdapter(List<ManagerInfoBean> items, Context context, String listType, String role) {
        this.items = items;
        this.context = context;
        this.listType = listType;
        this.role = role;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so one holder class serves rows of every list type, and the bind
        // methods differ only in what they write into it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managerinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so a row removed by a block is reflected in the count
        // straight away.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        // Friend, CMS and shop lists share the article binding; they differ only in what the buttons do.
        if (listType.equals(FRIEND_TYPE)) {
            bindArticleItem(viewHolder, position);
        } else if (listType.equals(CMS_TYPE) || listType.equals("life")) {
            bindArticleItem(viewHolder, position);
        } else if (listType.equals(QUESTION_TYPE)) { //提问
            bindQuestionItem(viewHolder, position);
        } else if (listType.equals(ANSWER_TYPE)) { //回答
            bindAnswerItem(viewHolder, position);
        } else if (listType.equals("register") || listType.equals("focus") || listType.equals("fans")) {
            bindPersonItem(viewHolder, position);
        }
    }

    /**
     * Fills a question row with the asker's details: title with label prefix, registration time,
     * home town with a 暂未设置 placeholder when empty, and an avatar or the default face. The call
     * button dials item.mobile and the home-page button opens item.userid. This method neither
     * labels the second button nor gives it a listener.
     */
    private void bindQuestionItem(ViewHolder viewHolder, int position) {
        ManagerInfoBean item = items.get(position);
        // A null entry is skipped, and its holder's views keep whatever they last showed.
        if (item != null) {
            viewHolder.firstButton.setText("打电话");
            viewHolder.thirdButton.setText("个人主页");
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.lable)) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setText(item.lable);
                // With a label, the title is prefixed by StringUtils.wrapLabel(lable) and the
                // label view is shown. Without one, the plain title is shown and the label view is
                // hidden, so a recycled row does not keep an old label.
                String title = StringUtils.wrapLabel(item.lable) + item.title;
                viewHolder.titleView.setText(title);
            } else {
                viewHolder.titleView.setText(item.title);
                viewHolder.labelView.setVisibility(View.GONE);
            }
            viewHolder.infoOneStart.setText("注册时间: ");
            // item.time is first read as seconds and scaled by 1000; for example "1600000000"
            // becomes 1600000000000. If DateUtils.formatTime returns an empty string for that
            // value, the unscaled number is formatted instead. A null or non-numeric time makes
            // Long.parseLong throw NumberFormatException during binding.
            String s = DateUtils.formatTime(Long.parseLong(item.time) * 1000);
            if (StringUtils.isEmpty(s)) {
                s = DateUtils.formatTime(Long.parseLong(item.time));
            }
            viewHolder.infoOneContent.setText(s);

            if (StringUtils.isEmpty(item.address))
                viewHolder.introView.setText("家乡:" + "暂未设置");
            else
                viewHolder.introView.setText("家乡: " + item.address);

            // The listener captures item, not position, so a tap acts on the entry last bound to
            // this row even after other rows have been removed.
            viewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第一个按钮，电话
                    PhoneCaller.call(context, item.mobile);

                }
            });

            viewHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第三个按钮，个人主页
                    AppRouter.openUserHome(item.userid);
                }
            });

            if (StringUtils.isEmpty(item.userAvatar)) {
                viewHolder.photo.setImageResource(R.mipmap.default_face_man);

            } else
                ImageLoader2.loadImage(context, item.userAvatar, viewHolder.photo);

        }
    }

    /**
     * Fills a user row for the register, focus and fans lists with the same fields, placeholders
     * and button actions as a question row.
     */
    private void bindPersonItem(ViewHolder viewHolder, int position) {
        ManagerInfoBean item = items.get(position);
        if (item != null) {

            viewHolder.firstButton.setText("打电话");
            viewHolder.thirdButton.setText("个人主页");

            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(item.lable)) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setText(item.lable);
                String title = StringUtils.wrapLabel(item.lable) + item.title;
                viewHolder.titleView.setText(title);
            } else {
                viewHolder.titleView.setText(item.title);
                viewHolder.labelView.setVisibility(View.GONE);
            }

            viewHolder.infoOneStart.setText("注册时间: ");
            String s = DateUtils.formatTime(Long.parseLong(item.time) * 1000);
            if (StringUtils.isEmpty(s)) {
                s = DateUtils.formatTime(Long.parseLong(item.time));
            }
            viewHolder.infoOneContent.setText(s);
            //地址处理
            if (StringUtils.isEmpty(item.address)) {
                viewHolder.introView.setText("家乡:" + "暂未设置");
            } else {
                viewHolder.introView.setText("家乡: " + item.address);
            }


            viewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第一个按钮，电话
                    PhoneCaller.call(context, item.mobile);

                }
            });

            viewHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第三个按钮，个人主页
                    AppRouter.openUserHome(item.userid);
                }
            });

            if (StringUtils.isEmpty(item.userAvatar)) {
                viewHolder.photo.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadImage(context, item.userAvatar, viewHolder.photo);

            }

        }
    }

    /**
     * Fills an article row for the friend, CMS and shop lists. It shows the title with label, a
     * cover photo or placeholder image, the read, comment and like counts, and the publish time
     * and publisher name. It also sets three buttons whose actions depend on listType and role,
     * and a row tap that opens the item.
     */
    private void bindArticleItem(ViewHolder viewHolder, int position) {
        ManagerInfoBean item = items.get(position);
        if (item != null) {
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a role the row tap does nothing. Otherwise themealias picks the
                    // target: the three named aliases open web detail pages built from areacode
                    // and id, cunli hands the id to PhoneCaller.openVillage, and every other alias
                    // opens the article by id. A null themealias makes the string switch throw
                    // NullPointerException.
                    if (StringUtils.isEmpty(role))
                        return;
                    switch (item.themealias) {
                        case "zhaogongzuo":
                            AppRouter.openWebPage(AccountHelper.jobDetailUrl(item.areacode, item.id),"");
                            break;
                        case "zhaogongjiang":
                            AppRouter.openWebPage(AccountHelper.workerDetailUrl(item.areacode, item.id),"");
                            break;
                        case "zhaoduixiang":
                            AppRouter.openWebPage(AccountHelper.matchDetailUrl(item.areacode, item.id),"");
                            break;
                        case "cunli":
                            PhoneCaller.openVillage(context, item.id);
                            break;
                        default:
                            AppRouter.openArticle(item.id, item.themealias);
                            break;
                    }
                    return;
                }
            });
            viewHolder.firstButton.setText("评论列表");
            viewHolder.secondButton.setText("分享");
            viewHolder.thirdButton.setText("屏蔽");
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(item.lable)) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setText(item.lable);
                String title = StringUtils.wrapLabel(item.lable) + item.title;
                viewHolder.titleView.setText(title);
            } else {
                viewHolder.titleView.setText(item.title);
                viewHolder.labelView.setVisibility(View.GONE);
            }


            if (StringUtils.isEmpty(item.infophoto)) {
                viewHolder.photo.setImageResource(R.mipmap.image_holder);
            } else
                ImageLoader2.loadImage(context, item.infophoto, viewHolder.photo);

            // Each count is appended only when non-empty. For example, readnum "12", an empty
            // remarknum and praisenum "3" give "阅读数: 12    点赞数: 3". With all three empty, the
            // intro is blank.
            String intro = "";
            if (!StringUtils.isEmpty(item.readnum))
                intro = "阅读数: " + item.readnum + "    ";
            if (!StringUtils.isEmpty(item.remarknum))
                intro = intro + "评论数: " + item.remarknum + "    ";
            if (!StringUtils.isEmpty(item.praisenum))
                intro = intro + "点赞数: " + item.praisenum;


            viewHolder.introView.setText(intro);
            viewHolder.infoOneStart.setText("发布时间: ");
            String s = DateUtils.formatTime(Long.parseLong(item.time) * 1000);
            if (StringUtils.isEmpty(s)) {
                s = DateUtils.formatTime(Long.parseLong(item.time));
            }
            viewHolder.infoOneContent.setText(s);
            // The ideographic space U+3000 makes the three-character label as wide as the
            // four-character 发布时间 label above it.
            viewHolder.infoTwoStart.setText("发布人\u3000: ");
            viewHolder.infoTwoContent.setText(item.name);

            viewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only friend rows open the comment list; for CMS and shop rows this button
                    // does nothing.
                    switch (listType) {
                        case FRIEND_TYPE:
                            //评论列表
                            AccountNavigator.openComments(context, item.id, "评论列表", item.themealias);
                            break;
                    }
                }
            });

            viewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // role is checked before listType, so a matching role picks jobDetailUrl,
                    // workerDetailUrl or matchDetailUrl even in the friend list. Friend rows
                    // otherwise share friendDetailUrl with the current user's id, and any other
                    // combination shows no dialog. The share title is the label inside 【】 followed
                    // by the title, and a null lable appears as the text null.
                    if ("zhaogongzuo".equals(role)) {
                        //分享
                        new ShareDialog(context, item.infophoto, AccountHelper.jobDetailUrl(item.areacode, item.id), "【" + item.lable + "】" + item.title, item.title).show();
                    } else if ("zhaogongjiang".equals(role)) {
                        //分享
                        new ShareDialog(context, item.infophoto, AccountHelper.workerDetailUrl(item.areacode, item.id), "【" + item.lable + "】" + item.title, item.title).show();
                    } else if ("zhaoduixiang".equals(role)) {
                        //分享
                        new ShareDialog(context, item.infophoto, AccountHelper.matchDetailUrl(item.areacode, item.id), "【" + item.lable + "】" + item.title, item.title).show();

                    } else if (FRIEND_TYPE.equals(listType)) {
                        //分享
                        new ShareDialog(context, item.infophoto, AccountHelper.friendDetailUrl(item.id, UserSession.getUserId()), "【" + item.lable + "】" + item.title, item.title).show();
                    }
                }
            });

            viewHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocking asks for confirmation first. On confirm, friend rows call
                    // NflibApi.shieldCircle, CMS rows call NflibApi.getByIdWithUser, and shop rows
                    // send nothing.
                    ConfirmDialog dialog = new ConfirmDialog(context, 0);
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要屏蔽这篇信息?");
                    dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            //确认屏蔽事件
                            switch (listType) {
                                case FRIEND_TYPE:
                                    NflibApi.shieldCircle(item.id, new NetCallback() {
                                        @Override
                                        public void onResponse(int rc, JSONObject result, String msg, int id) {
                                            // Only rc 0 counts as success; for any other code the
                                            // row stays and this callback does nothing else.
                                            if (rc == 0) {
                                                ToastUtils2.show("屏蔽成功");
                                                // The position is looked up again because earlier
                                                // removals may have shifted it since binding. A
                                                // result of -1, for instance when an earlier confirm
                                                // already removed the item, skips the removal.
                                                // notifyDataSetChanged then rebinds all visible
                                                // rows.
                                                int pos = items.indexOf(item);
                                                if (pos >= 0) {
                                                    items.remove(pos);
                                                    notifyItemRemoved(pos);
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    break;
                                case CMS_TYPE:
                                    NflibApi.getByIdWithUser(item.id, new NetCallback() {
                                        @Override
                                        public void onResponse(int rc, JSONObject result, String msg, int id) {
                                            if (rc == 0) {
                                                ToastUtils2.show("屏蔽成功");
                                                int pos = items.indexOf(item);
                                                if (pos >= 0) {
                                                    items.remove(pos);
                                                    notifyItemRemoved(pos);
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Fills an answer row like a question row, except that the home-town line has no 暂未设置
     * placeholder: an empty address shows as an empty value and a null one as the text null.
     */
    private void bindAnswerItem(ViewHolder viewHolder, int position) {
        ManagerInfoBean item = items.get(position);
        if (item != null) {
            viewHolder.firstButton.setText("打电话");
            viewHolder.thirdButton.setText("个人主页");

            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.thirdButton.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.lable)) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setText(item.lable);
                String title = StringUtils.wrapLabel(item.lable) + item.title;
                viewHolder.titleView.setText(title);
            } else {
                viewHolder.titleView.setText(item.title);
                viewHolder.labelView.setVisibility(View.GONE);
            }

            viewHolder.infoOneStart.setText("注册时间: ");
            String s = DateUtils.formatTime(Long.parseLong(item.time) * 1000);
            if (StringUtils.isEmpty(s)) {
                s = DateUtils.formatTime(Long.parseLong(item.time));
            }
            viewHolder.infoOneContent.setText(s);

            viewHolder.introView.setText("家乡: " + item.address);


            viewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第一个按钮，电话
                    PhoneCaller.call(context, item.mobile);
                }
            });

            viewHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第三个按钮，个人主页
                    AppRouter.openUserHome(item.userid);
                }
            });

            if (StringUtils.isEmpty(item.userAvatar)) {
                viewHolder.photo.setImageResource(R.mipmap.default_face_man);
            } else
                ImageLoader2.loadImage(context, item.userAvatar, viewHolder.photo);

        }
    }

    /**
     * Looks up every child view of item_managerinfo once when the row is inflated, so binding only
     * writes into these fields; rootView is the row itself and receives the article tap listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView photo;
        public TextView labelView;
        public NoScrollTextView titleView;
        public TextView introView;
        public View line1, line2;
        public FrameLayout contentFrame;
        public TextView infoOneStart, infoOneContent, infoTwoStart, infoTwoContent;
        public Button firstButton, secondButton, thirdButton;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            photo = itemView.findViewById(R.id.iv_photo);
            line1 = itemView.findViewById(R.id.line_1);
            line2 = itemView.findViewById(R.id.line_2);
            labelView = itemView.findViewById(R.id.tv_lable);
            introView = itemView.findViewById(R.id.tv_intro);
            titleView = itemView.findViewById(R.id.tv_title);
            contentFrame = itemView.findViewById(R.id.ff_content);
            firstButton = itemView.findViewById(R.id.btn_one);
            secondButton = itemView.findViewById(R.id.btn_two);
            thirdButton = itemView.findViewById(R.id.btn_three);
            infoOneStart = itemView.findViewById(R.id.tv_info_one_start);
            infoOneContent = itemView.findViewById(R.id.tv_info_one_content);
            infoTwoStart = itemView.findViewById(R.id.tv_info_two_start);
            infoTwoContent = itemView.findViewById(R.id.tv_info_two_content);

        }
    }
}
