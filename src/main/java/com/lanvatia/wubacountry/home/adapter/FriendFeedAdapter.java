/*
 * Drives a RecyclerView home feed built from four fixed header rows (item shortcuts, top news, a
 * message summary, and a label and message-count bar), followed by feed rows whose view type
 * depends on the static listMode. Callers push data through the setters and then notify the
 * adapter. onCreateViewHolder and onBindViewHolder both dispatch on getItemViewType, and the bind
 * helpers index the shared friendList with the adapter position minus 4. Likes, comments,
 * deletions and shielding call network APIs, change friendList entries in place, and then
 * re-render either the affected holder or the whole list. Moderation choices from the
 * FriendActions menu come back through onAction.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.wubacountry.yicun.model.IndexBeatyPhoto;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.friend.view.adapter.VillageJobAdapter;
import com.lanvatia.commlib.friend.view.adapter.holder.ItemsHolder;
import com.lanvatia.commlib.friend.view.adapter.holder.TopNewsHolder;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.commlib.user.model.WeatherHint;
import com.lanvatia.commlib.web.launch.WebLauncher;
import com.lanvatia.commlib.widget.CommentActionDialog;
import com.lanvatia.commlib.adapter.ViewHolders;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.ActivityUrls;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.url.ThreadUrls;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.bus.AppBus;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.FriendActions;
import com.lanvatia.nflib.common.MessageStore;
import com.lanvatia.nflib.common.listener.OnItemClickListener;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.InputDialog;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.action.OnFriendActionListener;
import com.lanvatia.nflib.widget.comment.CommentAdapter;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.nflib.widget.span.SpanBuilder;
import com.lanvatia.nflib.widget.span.listener.SpanClickListener;
import com.lanvatia.nflib.widget.span.item.SpanText;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.zhengxie.launch.ZhengXieLauncher;
import com.youth.banner.Banner;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnFriendActionListener because bindContent passes this adapter to
 * FriendActions.showActionMenu, so the menu choices arrive in onAction below.
 */
public class FriendFeedAdapter extends RecyclerView.Adapter implements OnFriendActionListener {
    /**
     * Static, so every adapter instance shares the Activity handed to the most recent constructor
     * call; dialogs, image loading and navigation all use it.
     */
    private static Activity sActivity;
    /**
     * Filled by setBanners with clear-then-addAll, so the caller's list is copied by element and
     * later changes to it are not seen here.
     */
    private List<BannerBean> banners = new ArrayList<>();
    public List<TopNews> topNews = new ArrayList<>();
    private List<BaseTitleGridBean> gridItems = new ArrayList<>();
    private List<IndexBeatyPhoto> beautyPhotos = new ArrayList<>();
    /**
     * Replaced by reference in setItems, unlike the copied lists above, and handed to ItemsHolder
     * when row 0 binds.
     */
    private List<ItemBean> items = new ArrayList<>();
    /**
     * Empty-state configuration read by bindEmpty; the hint and button text are filled with
     * defaults there, on first use, if still empty.
     */
    private int emptyImageRes = -1;
    private String emptyHint = "";
    private String emptyButtonText = "";
    /**
     * Starts as a fresh ZiDian; setLabelDict adopts the first incoming result list and afterwards
     * copies later results into that same list.
     */
    ZiDian labelDict = new ZiDian();
    String userId = "";
    String userTitle = "";
    /**
     * Read from the session once, when the adapter is constructed; setUserInfo overwrites it.
     */
    String areaCode = UserSession.getAreaId();
    /**
     * lableFrom, lableCount and lableFlag are passed unchanged to LableView.setRange on every
     * header bind; setLableRange updates all three together.
     */
    Integer lableCount = 1;
    Integer lableFrom = 0;
    boolean lableFlag = false;
    /**
     * When true, the loading row at EMPTY_POSITION shows its refresh layout; animateLoading hides
     * it at every other position.
     */
    public boolean showFloatButton = false;
    /**
     * Set by bindHeadItem the first time a non-empty label dictionary reaches the label view, so
     * that first setData call happens once per adapter.
     */
    public boolean bannerLoaded;
    /**
     * Source for the three message slots in bindMessageItem whenever the matching message field
     * below is null.
     */
    ZiDian topNewsDict;
    LoadingDialog loadingDialog;
    /**
     * firstMessage, remarkMessage and secondMessage fill the first, second and third message lines
     * in that order; a null value leaves its slot to topNewsDict.
     */
    MessageCenterDetailInfo.ListBean firstMessage;
    MessageCenterDetailInfo.ListBean secondMessage;
    FriendMessageList.Message remarkMessage;
    private String weatherCity;
    private String weatherTemp;
    private String weatherIcon;
    private String weatherTime;
    public List<WeatherHint> weatherHints;
    private NFEmptyView.OnEmptyClickListener emptyListener;
    private LableView.OnLableClickListener labelListener;
    /**
     * The caller's list itself, not a copy: deletions, shielding and like updates mutate it in
     * place, so the caller sees those changes too.
     */
    private List<FriendListBean> friendList;
    /**
     * getItemViewType returns only TYPE_ITEMS, TYPE_TOP_NEWS, TYPE_MESSAGE, TYPE_HEAD, TYPE_CMS,
     * TYPE_EMPTY, TYPE_FRIEND, TYPE_FUPIN, TYPE_ACTIVITY or TYPE_LOADING; onCreateViewHolder and
     * onBindViewHolder switch on these values.
     */
    public static final int TYPE_TOP_NEWS = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_GRID = 5;
    public static final int TYPE_NEWS_SCROLL = 6;
    public static final int TYPE_MESSAGE = 7;//消息列表
    public static final int TYPE_WEATHER = 8;
    public static final int TYPE_HEAD = 9;
    public static final int TYPE_CMS = 10;//政务信息流
    public static final int TYPE_FUPIN = 11;//手机扶贫
    public static final int TYPE_FRIEND = 12;
    public static final int TYPE_LOADING = 13;
    public static final int TYPE_ITEMS = 14;
    public static final int TYPE_EMPTY = 15;
    public static final int TYPE_ACTIVITY = 16;//活动列表
    /**
     * The first row after the four fixed headers; only the empty view and the loading row's
     * refresh layout at this position are shown.
     */
    public static final int EMPTY_POSITION = 4;//列表为空时的显示位置
    /**
     * Static, so changing the mode through any instance changes how every instance maps positions
     * to view types.
     */
    public static int listMode = TYPE_LOADING;//列表展示模式
    ListCallback listener;
    /**
     * Static switch read by bindContent: when true, the theme label from AppConfig is prefixed to
     * the classify or time text.
     */
    public static boolean SHOW_THEME_TAG = false;
    /**
     * Replaced by each showActionPopup call, and the click handlers dismiss whichever popup is
     * current; showDropDown needs it to be non-null.
     */
    public PopupWindow popupWindow;

    /**
     * Keeps the list reference as is; getItemCount calls size() on it, so it must not be null.
     */
    public FriendFeedAdapter(Activity activity, List friendList) {
        this.sActivity = activity;
        loadingDialog = new LoadingDialog(sActivity);
        this.friendList = friendList;
    }

    /**
     * Selection callback stored by setItemListener.
     */
    public interface ListCallback {
        void onSelect(int pos);
    }

    /**
     * Writes the static listMode field through the instance; call notifyDataSetChanged afterwards
     * so existing holders are recreated for the new types.
     */
    public void setListMode(int mode) {
        this.listMode = mode;
    }

    /**
     * Clears and refills the adapter's own list, so passing the same list object that was passed
     * before would empty it before the copy.
     */
    public void setBeautyPhotos(List<IndexBeatyPhoto> list) {
        beautyPhotos.clear();
        beautyPhotos.addAll(list);
    }

    public void setBanners(List list) {
        banners.clear();
        banners.addAll(list);
    }

    @Override
    public int getItemCount() {
        // Four header rows plus one row per feed entry; with an empty list one extra row is kept
        // at position 4 for the empty or loading view. For example, 0 entries gives 5 rows and 3
        // entries give 7.
        return friendList.size() == 0 ? 5 : friendList.size() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 are always the header rows. From position 4 on, the type follows
        // listMode: in mode 12 position 6 becomes TYPE_FRIEND and binds friendList[2].
        if (position == 0) {
            return TYPE_ITEMS;
        } else if (position == 1) {
            return TYPE_TOP_NEWS;
        } else if (position == 2) {
            return TYPE_MESSAGE;
        } else if (position == 3) {
            return TYPE_HEAD;
        } else if (listMode == 10) {
            return 10;
        } else if (listMode == 15) {
            return 15;
        } else if (listMode == 12) {
            return 12;
        } else if (listMode == 11) {
            return 11;
        } else if (listMode == TYPE_ACTIVITY && position == 5) {
            return TYPE_ACTIVITY;
        } else if (listMode == TYPE_ACTIVITY && position > 5) {
            return 12;
        } else {
            // Any other mode, including the default TYPE_LOADING, shows loading rows below the
            // headers.
            return TYPE_LOADING;
        }
    }

    public void setGridItems(List list) {
        gridItems.clear();
        gridItems.addAll(list);
    }

    public void setEmptyButtonText(String content) {
        emptyButtonText = content;
    }

    public void setEmptyListener(NFEmptyView.OnEmptyClickListener listener) {
        emptyListener = listener;
    }

    public void setEmptyImageRes(int res) {
        emptyImageRes = res;
    }

    public void setEmptyHint(String hints) {
        emptyHint = hints;
    }

    /**
     * Stores the reference without copying, so later changes to the caller's list show up when row
     * 0 is rebound.
     */
    public void setItems(List<ItemBean> list) {
        items = list;
    }

    public void setLabelDict(ZiDian labelDic) {
        // On the first call the incoming result list itself becomes labelDict.result, so later
        // calls clear and refill the caller's original list rather than a private copy.
        if (labelDict.result == null) {
            labelDict.result = labelDic.result;
        } else {
            labelDict.result.clear();
            labelDict.result.addAll(labelDic.result);
        }
    }

    public void setLabelListener(LableView.OnLableClickListener onLableClickListener) {
        labelListener = onLableClickListener;
    }

    /**
     * Stored only; the new range reaches the label view on the next header bind.
     */
    public void setLableRange(int from, int count, boolean onlyMyArea) {
        lableCount = count;
        lableFrom = from;
        lableFlag = onlyMyArea;
    }

    public void setFirstMessage(MessageCenterDetailInfo.ListBean firstTotalbean) {
        firstMessage = firstTotalbean;
    }

    public void setRemarkMessage(FriendMessageList.Message commentMsg) {
        remarkMessage = commentMsg;
    }

    public void setSecondMessage(MessageCenterDetailInfo.ListBean secondTotalbean) {
        secondMessage = secondTotalbean;
    }

    public void setTopNews(List list) {
        topNews.clear();
        topNews.addAll(list);
    }

    public void setItemListener(ListCallback callback) {
        listener = callback;
    }

    /**
     * Stores the values without notifying, so they apply only to rows bound afterwards.
     */
    public void setUserInfo(String id, String identity, String domain) {
        userId = id;
        userTitle = identity;
        areaCode = domain;
    }

    public void setTopNewsDict(ZiDian topNewsDict) {
        this.topNewsDict = topNewsDict;
    }

    /**
     * Stored for later binds; weatherHints is public and can also be read directly.
     */
    public void setWeather(String city, String temp, String icon, String time, List<WeatherHint> hintList) {
        weatherCity = city;
        weatherTemp = temp;
        weatherIcon = icon;
        weatherTime = time;
        weatherHints = hintList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Feed rows start after the four headers, so position 4 maps to friendList[0].
        int itemPos = position - 4;
        // The holder is cast to the class for the type computed now, so listMode must not change
        // between creating and binding a row unless the adapter is notified; otherwise the cast
        // throws ClassCastException.
        switch (getItemViewType(position)) {
            case TYPE_TOP_NEWS:
                TopNewsHolder newsHolder = (TopNewsHolder) holder;
                newsHolder.bindNews(topNews);
                break;
            case TYPE_MESSAGE://消息
                bindMessageItem((NewsMsgHolder) holder);
                break;
            case TYPE_HEAD:
                HeadHolder headHolder = (HeadHolder) holder;
                bindHeadItem(headHolder);
                break;
            case TYPE_LOADING:
                LoadHolder loadHolder = (LoadHolder) holder;
                animateLoading(loadHolder, position);
                break;
            case TYPE_FRIEND:
                ViewHolders.VillageViewHolder villageViewHolder = (ViewHolders.VillageViewHolder) holder;
                bindFeedItem(villageViewHolder, itemPos);
                break;
            case TYPE_FUPIN:
                FupinRecordHolder fupinRecordHolder = (FupinRecordHolder) holder;
                bindFupinItem(fupinRecordHolder, itemPos);
                break;
            case TYPE_CMS://政务
                CmsHolder cmsHolder = (CmsHolder) holder;
                bindCmsItem(cmsHolder, itemPos);
                break;
            case TYPE_ITEMS:
                ItemsHolder rv = (ItemsHolder) holder;
                rv.bind(items);
                break;
            case TYPE_EMPTY:
                ViewHolders.EmptyViewHolder emptyholder = (ViewHolders.EmptyViewHolder) holder;
                bindEmpty(emptyholder, position);
                break;
            case TYPE_ACTIVITY:
                // Any exception while binding an activity card is printed and swallowed, leaving
                // that card partly bound instead of crashing the list.
                try {
                    ActivityItemHolder activityHolder = (ActivityItemHolder) holder;
                    bindActivityItem(activityHolder, itemPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Several layouts are inflated with a null root, so the root element's own layout_
        // attributes are not applied and the RecyclerView's layout manager supplies default layout
        // params.
        switch (viewType) {
            case TYPE_HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_recyclerhead, parent, false);
                return new HeadHolder(view);
            case TYPE_MESSAGE://消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_newsmsg, parent, false);
                return new NewsMsgHolder(view);
            case TYPE_TOP_NEWS:
                // TopNewsHolder and ItemsHolder build their own views through their create
                // factories, using the shared Activity.
                return TopNewsHolder.create(sActivity, parent);
            case TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listload_layout, null, false);
                return new LoadHolder(view);
            case TYPE_FRIEND:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_list_friend, null, false);
                return new ViewHolders.VillageViewHolder(view);
            case TYPE_FUPIN://手机扶贫
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fupin_record_list, parent, false);
                return new FupinRecordHolder(view);
            case TYPE_CMS://政务
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cms_layout, null, false);
                return new CmsHolder(view);
            case TYPE_ITEMS:
                return ItemsHolder.create(sActivity, parent);
            case TYPE_EMPTY:
                // The empty view is built in code, not inflated; bindEmpty decides whether it is
                // shown.
                NFEmptyView emptyView = new NFEmptyView(sActivity);
                return new ViewHolders.EmptyViewHolder(emptyView);
            case TYPE_ACTIVITY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_village_item, null, false);
                return new ActivityItemHolder(view);
            // Unknown types fall back to a loading row, so the cast in onBindViewHolder still
            // matches for TYPE_LOADING.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listload_layout, null, false);
                return new LoadHolder(view);
        }
    }

    /**
     * A non-static inner class, unlike the other holders, so each instance keeps a reference to
     * its adapter.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        public View root;
        public LableView labelView;
        public LinearLayout msgLayout;
        public TextView msgCountText, dynamicText;

        public HeadHolder(View itemView) {
            super(itemView);
            root = itemView;
            labelView = (LableView) itemView.findViewById(R.id.lv_lable);
            msgLayout = (LinearLayout) itemView.findViewById(R.id.msg_ll);
            msgCountText = (TextView) itemView.findViewById(R.id.msg_count);
            dynamicText = (TextView) itemView.findViewById(R.id.tv_dynamic);
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public View root;
        public Banner banner;

        public BannerHolder(View itemView) {
            super(itemView);
            root = itemView;
            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }

    /**
     * Looks up the views for the message summary row that bindMessageItem fills: the all-messages
     * line, the first slot with icon and time, and the second and third text slots.
     */
    public static class NewsMsgHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView allMsgText, msgAllText, msgOneText, msgTime, msgTwoText, msgThreeText;
        public ImageView msgIcon;
        public RelativeLayout msgOneLayout, allMsgLayout;

        public NewsMsgHolder(View itemView) {
            super(itemView);
            allMsgText = (TextView) itemView.findViewById(R.id.tv_allmsg);
            msgAllText = (TextView) itemView.findViewById(R.id.textview_msg_all);
            msgIcon = (ImageView) itemView.findViewById(R.id.iv_msg_one);
            msgOneText = (TextView) itemView.findViewById(R.id.tv_msg_one);
            msgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            msgTwoText = (TextView) itemView.findViewById(R.id.tv_msg_two);
            msgThreeText = (TextView) itemView.findViewById(R.id.tv_msg_three);
            msgOneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_msg_one);
            allMsgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_allmsg);
        }
    }

    /**
     * Looks up the views of an assistance record row that bindFupinItem fills, including the
     * helper's photo, name and department and the like, comment and share areas.
     */
    public static class FupinRecordHolder extends RecyclerView.ViewHolder {
        TextView timeText, siteText, addressText, labelText, contentText, fabulousText, leaderDepartment, leaderName;
        ImageView singleImage;
        LinearLayout emptyLayout, addressLayout, fabulousLayout, shareLayout, commentLayout, bottomLayout, contentRoot;
        NineGridLayout nineGridLayout;
        ImageView fabulousIcon, leaderPhoto, phoneIcon;
        RelativeLayout contentLayout;
        View userView;

        public FupinRecordHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);//时间
            siteText = (TextView) itemView.findViewById(R.id.tv_site);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            labelText = (TextView) itemView.findViewById(R.id.tv_lable);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_single);//单张图片
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
            nineGridLayout = (NineGridLayout) itemView.findViewById(R.id.nineGrid_layout);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);//内容
            fabulousIcon = (ImageView) itemView.findViewById(R.id.iv_fabulous);//点赞icon
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            fabulousLayout = (LinearLayout) itemView.findViewById(R.id.ll_fabulous);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);//电话
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_bottom);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            fabulousText = (TextView) itemView.findViewById(R.id.tv_fabulous);
            userView = itemView.findViewById(R.id.view_user);
            contentRoot = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
            leaderPhoto = (ImageView) itemView.findViewById(R.id.iv_leader_photo);
            leaderName = (TextView) itemView.findViewById(R.id.tv_leader_name);
            leaderDepartment = (TextView) itemView.findViewById(R.id.tv_leader_department);
        }
    }

    /**
     * Fills the header row with label chips, an unread-remark banner and a link to the user's own
     * question list.
     */
    private void bindHeadItem(HeadHolder rv) {
        // Only the first bind that finds labels sets the flag; because the flag is never cleared
        // here, the first branch can run once per adapter.
        if (!bannerLoaded) {
            if (labelDict.result != null && labelDict.result.size() > 0) {
                bannerLoaded = true;
                rv.labelView.setData(labelDict.result);
            }
        }
        UserSession.getAreaId();
        // Once the label view holds data, every later bind reloads it from labelDict, so the
        // in-place updates made by setLabelDict appear on rebind.
        if (rv.labelView.hasData()) {
            if (labelDict.result != null && labelDict.result.size() > 0) {
                rv.labelView.setData(labelDict.result);
            }
        }
        rv.labelView.setRange(lableFrom, lableCount, lableFlag, false);
        // The wrapper reads labelListener when a click happens, so a listener set later with
        // setLabelListener takes effect without rebinding.
        rv.labelView.setLableClickListener(new LableView.OnLableClickListener() {
            @Override
            public void onLableClick(int position, boolean isAll, int lable) {
                if (labelListener != null) {
                    labelListener.onLableClick(position, isAll, lable);
                }
            }
        });
        //消息列表
        int msgCount = MessageStore.getCountByType("remark");
        if (msgCount == 0) {
            rv.msgLayout.setVisibility(View.GONE);
        } else {
            rv.msgLayout.setVisibility(View.VISIBLE);
            rv.msgCountText.setText(msgCount + "条新消息");
            // Opening the message center also resets the remark count and posts the int 10000 on
            // AppBus for other subscribers.
            rv.msgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountNavigator.openMessageCenter(sActivity);
                    MessageStore.clearCount("remark");
                    AppBus.getInstance().post(10000);
                }
            });
        }
        //我的动态
        rv.dynamicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionRouter.openQuestionList(sActivity);
            }
        });
    }

    /**
     * Fills the welcome line and three message slots. Each slot takes its own message field first
     * and otherwise one of the first three topNewsDict entries.
     */
    private void bindMessageItem(NewsMsgHolder msgHolder) {
        int totalCount = MessageStore.getTotalCount();
        // A non-empty nickname switches between a grey welcome text and an orange unread count;
        // with no nickname the grey welcome text is used and no click handler is set.
        if (!StringUtils.isEmpty(UserSession.getNickname())) {
            if (totalCount == 0) {
                msgHolder.allMsgText.setTextColor(sActivity.getResources().getColor(R.color.black59));
                msgHolder.allMsgText.setText("欢迎来到益社 ");
            } else {
                msgHolder.allMsgText.setTextColor(sActivity.getResources().getColor(R.color.nf_orange));
                msgHolder.allMsgText.setText(UserSession.getNickname() + ", 你有" + totalCount + "条新消息");
            }
            // Selection is what lets a TextView with marquee ellipsizing scroll its text.
            msgHolder.allMsgText.setSelected(true);
            msgHolder.allMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.isLoggedIn()) {
                        // Logged-in taps post the int 10043 on AppBus instead of navigating
                        // directly; logged-out taps go to the login flow.
                        AppBus.getInstance().post(10043);
                    } else {
                        AppRouter.requireLogin();
                    }
                }
            });
        } else {
            msgHolder.allMsgText.setText("欢迎来到益社");
            msgHolder.allMsgText.setTextColor(sActivity.getResources().getColor(R.color.black59));
        }
        // Any exception in the message slots, such as a bad time string, is printed and the method
        // continues with the topNewsDict fallback.
        try {
            //消息
            if (firstMessage != null) {
                if (!StringUtils.isEmpty(firstMessage.messagebody)) {
                    msgHolder.msgOneText.setText(firstMessage.messagebody);
                    msgHolder.msgOneLayout.setVisibility(View.VISIBLE);
                    String time = firstMessage.addtime;
                    // Keeps the text after the first dash up to the last colon, so a value shaped
                    // year-month-day hour:minute:second shows as month-day hour:minute. With no
                    // colon, lastIndexOf returns -1 and substring throws, which the catch below
                    // absorbs.
                    msgHolder.msgTime.setText(time.substring(time.indexOf("-") + 1, time.lastIndexOf(":")));
                    msgHolder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    msgHolder.msgTime.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams msgIconLayout = (RelativeLayout.LayoutParams) msgHolder.msgIcon.getLayoutParams();
                // The avatar is sized to one sixth of the screen width, for example 180 px square
                // on a 1080 px screen.
                msgIconLayout.width = DensityUtils.screenWidth(sActivity) / 6;
                msgIconLayout.height = msgIconLayout.width;
                msgHolder.msgIcon.setLayoutParams(msgIconLayout);
                if (!StringUtils.isEmpty(firstMessage.headimage)) {
                    ImageLoader2.loadHead(sActivity, firstMessage.headimage, msgHolder.msgIcon);
                } else {
                    msgHolder.msgIcon.setImageResource(R.mipmap.default_face_man);
                }
                msgHolder.msgOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountNavigator.openMessageDetail(firstMessage.type, firstMessage.infoid);
                    }
                });
            }
            // If both messagebody and title are empty, the third line keeps whatever visibility
            // and text it had from an earlier bind.
            if (secondMessage != null) {
                if (!StringUtils.isEmpty(secondMessage.messagebody)) {
                    msgHolder.msgThreeText.setText(secondMessage.messagebody);
                    msgHolder.msgThreeText.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(secondMessage.title)) {
                    msgHolder.msgThreeText.setVisibility(View.VISIBLE);
                    msgHolder.msgThreeText.setText(secondMessage.title);
                }
                msgHolder.msgThreeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountNavigator.openMessageDetail(secondMessage.type, secondMessage.infoid);
                    }
                });
            }
            // Requires remark to be non-null; a null remark or a null remarktype throws inside
            // this try and is only printed.
            if (remarkMessage != null && !StringUtils.isEmpty(remarkMessage.remark.userNick)) {
                String nickname = remarkMessage.remark.userNick;
                String type = remarkMessage.remark.remarktype;
                String content;
                // Type "0" produces the like text; any other type produces the comment text.
                switch (type) {
                    case "0"://点赞
                        content = nickname + "给您点了赞！";
                        break;
                    default:
                        content = nickname + "给你评论了！";
                        break;
                }
                msgHolder.msgTwoText.setText(content);
                msgHolder.msgTwoText.setVisibility(View.VISIBLE);
                msgHolder.msgTwoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountNavigator.openFeedDetail(sActivity, remarkMessage.themealias, remarkMessage.id);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a dictionary the slots not filled by messages stay as they were.
        if (null == topNewsDict) {
            return;
        }
        try {
            if (topNewsDict.result != null) {
                // Uses at most the first three entries, one per slot: with 5 results count is 3,
                // and with 2 results only slots one and two can fall back.
                int count = topNewsDict.result.size() >= 3 ? 3 : topNewsDict.result.size();
                for (int i = 0; i < count; i++) {
                    final ResultBean resultBean = topNewsDict.result.get(i);
                    // Entry i fills slot i only when the message for that slot is null, so real
                    // messages always take precedence over dictionary entries.
                    if (i == 0 && firstMessage == null) {
                        if (!StringUtils.isEmpty(resultBean.name)) {
                            msgHolder.msgOneText.setText(resultBean.name);
                            msgHolder.msgOneLayout.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams msgIconLayout = (RelativeLayout.LayoutParams) msgHolder.msgIcon.getLayoutParams();
                        // This fallback icon is slightly larger than the message icon: 1080 / 5.5
                        // truncates to 196 px, against 180 px for messages.
                        msgIconLayout.width = (int) (DensityUtils.screenWidth(sActivity) / 5.5);
                        msgIconLayout.height = msgIconLayout.width;
                        msgHolder.msgIcon.setLayoutParams(msgIconLayout);
                        if (resultBean.icon != null && resultBean.icon.size() > 0) {
                            ImageLoader2.loadHead(sActivity, resultBean.icon.get(0), msgHolder.msgIcon);
                        } else {
                            msgHolder.msgIcon.setImageResource(R.mipmap.image_holder);
                        }
                        msgHolder.msgTime.setVisibility(View.GONE);
                        msgHolder.msgOneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppRouter.openEntry(resultBean.code);
                            }
                        });
                    }
                    if (i == 1 && remarkMessage == null) {
                        if (!StringUtils.isEmpty(resultBean.name)) {
                            msgHolder.msgTwoText.setText(resultBean.name);
                            msgHolder.msgTwoText.setVisibility(View.VISIBLE);
                        }
                        msgHolder.msgTwoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppRouter.openEntry(resultBean.code);
                            }
                        });
                    }
                    if (i == 2 && secondMessage == null) {
                        if (!StringUtils.isEmpty(resultBean.name)) {
                            msgHolder.msgThreeText.setText(resultBean.name);
                            msgHolder.msgThreeText.setVisibility(View.VISIBLE);
                        }
                        msgHolder.msgThreeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppRouter.openEntry(resultBean.code);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one feed post: media area, text, likes, comments, delete and location, then the party
     * icon and job tags.
     */
    private void bindFeedItem(ViewHolders.VillageViewHolder holder, final int position) {
        // Reachable when a feed mode is set but the list is empty, for example mode 12 with 0
        // entries binds position 4 with index 0; the post's empty layout is shown instead.
        if (friendList.size() == 0) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        holder.emptyLayout.setVisibility(View.GONE);
        final FriendListBean item = friendList.get(position);
        // More than one image uses the nine-grid; a single image becomes a video cover, a link
        // card or a plain image depending on the info type.
        if (item.hasImgs()) {
            if (item.content.imgs.size() > 1) {
                bindNineGrid(holder, item);
                holder.videoIcon.setVisibility(View.GONE);
                holder.urlContainer.setVisibility(View.GONE);
                holder.villageImage.setVisibility(View.GONE);
            } else {
                holder.villageGrid.setVisibility(View.GONE);
                // Type "2" with at least one video shows the play icon over the cover;
                // bindVideoItem handles taps.
                if (item.getInfoType().equals("2") && item.content != null && item.content.videos != null && item.content.videos.size() > 0) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.urlContainer.setVisibility(View.GONE);
                    bindVideoItem(holder, item);
                } else if (item.getInfoType().equals("3")) {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.urlContainer.setVisibility(View.VISIBLE);
                    holder.villageImage.setVisibility(View.GONE);
                    holder.urlContainer.setUrlInfo(item.getUrl(), item.getThumbnail(), item.title);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.urlContainer.setVisibility(View.GONE);
                    // Any other single-image post still goes through bindVideoItem, which shows
                    // the image and opens it full screen on tap when there is no video.
                    bindVideoItem(holder, item);
                }
            }
        } else {
            holder.villageImage.setVisibility(View.GONE);
            holder.villageGrid.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            if (item.getInfoType().equals("3")) {
                holder.urlContainer.setVisibility(View.VISIBLE);
                holder.urlContainer.setUrlInfo(item.getUrl(), item.getThumbnail(), item.title);
            } else {
                holder.urlContainer.setVisibility(View.GONE);
            }
        }
        bindContent(holder, item, position);
        // The like layout is first given a no-op listener so a recycled holder does not keep the
        // previous post's like handler.
        holder.clickLike.setOnPaiseLoveLisnter(new LoveLayout.OnLoveClickListener() {
            @Override
            public void onClick() {
            }
        });
        // Tap-to-like is set only for a logged-in user who has not liked this post yet, judged by
        // an empty PariseID.
        if (!StringUtils.isEmpty(UserSession.getUserId())) {
            if (StringUtils.isEmpty(item.PariseID)) {//未点赞
                holder.clickLike.setOnPaiseLoveLisnter(new LoveLayout.OnLoveClickListener() {
                    @Override
                    public void onClick() {
                        NflibApi.submitRemark("", UserSession.getUserId(), item.id, item.areacode
                                , 0, item.themealias, new NetCallback() {
                                    @Override
                                    public void onResponse(int code, JSONObject json, String msg, int extra) {
                                        if (code == 0) {
                                            try {
                                                // PariseID may have been filled by the popup's like
                                                // path while this request was pending; in that case
                                                // the response is ignored here.
                                                if (!StringUtils.isEmpty(item.PariseID)) {//已点过赞
                                                    return;
                                                }
                                                // The new like's id comes from the remark object in
                                                // the response; an active-points bonus, if non-zero,
                                                // is reported in a toast.
                                                String remarkid = "" + json.getJSONObject("remark").get("id");
                                                int recommondStatistics = json.getJSONObject("remark").getIntValue("recommondStatistics");
                                                if (recommondStatistics != 0) {
                                                    ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommondStatistics);
                                                }
                                                item.PariseID = remarkid;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Runs even if parsing above threw, so the local like
                                            // list is updated whenever the server returned code 0.
                                            addPraiseLocal(json, position, holder, item.themealias);
                                        }
                                    }
                                });
                    }
                });
            }
        }
        // Only the author sees the delete action; the confirm dialog's positive button sends the
        // delete request.
        if (UserSession.getUserId().equals(item.userId)) {//删除动态
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setText("删除");
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(sActivity, 1);
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要删除这条记录?");
                    dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            MenuApi.deleteRecord(item.id, UserSession.getUserId(), "", item.areacode, new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject json, String msg, int extra) {
                                    if (code == 0) {
                                        // Removes by object, not by position, and refreshes the
                                        // whole list because every later row's position shifts by
                                        // one.
                                        friendList.remove(item);
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show(msg);
                                    }
                                }
                            });
                        }
                    });
                    dialog.setNegativeButton("取消", new ConfirmDialog.ConfirmDialogCancelListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }
        // The party branch name, when present, is appended after a dash, for example address "A"
        // and branch "B" show "A-B".
        if (StringUtils.isEmpty(item.address)) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.partyBranchname)) {
                holder.location.setText(item.address);
            } else {
                holder.location.setText(item.address + "-" + item.partyBranchname);
            }
        }
        // Opens the like, comment and share popup anchored at this post's button.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {//赞评
            @Override
            public void onClick(View v) {
                showActionPopup(holder.moreButton, holder, position);
            }
        });
        List<FriendListBean.PraiseListBean> list1;
        int praiseSize = 0;
        if (item.praiseList != null) {
            list1 = item.praiseList;
            praiseSize = list1.size();
        } else {
            praiseSize = 0;
        }
        bindComments(position, holder, item);
        // Removes likes without a userId from the post's own list, so the filtering persists on
        // the shared item.
        if (praiseSize > 0) {//过滤无效点赞信息
            list1 = item.praiseList;
            Iterator<FriendListBean.PraiseListBean> it = list1.iterator();
            while (it.hasNext()) {
                FriendListBean.PraiseListBean praise = it.next();
                if (StringUtils.isEmpty(praise.userId)) it.remove();
            }
        }
        // The likes line is shown only when valid likes remain after filtering, and it is shown in
        // summary mode with at most ten names.
        if (item.praiseList != null && item.praiseList.size() != 0) {//点赞人名
            holder.bottomLayout.setVisibility(View.VISIBLE);
            SpanBuilder spanBuilder = new SpanBuilder(AppApplication.getInstance(), holder.likeName);
            holder.likeName.setText(buildPraiseText(holder, spanBuilder, position, item.themealias, true));
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
        holder.villagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUserCenter(item.userId);//查看头像主人
            }
        });
        if ("1".equals(item.isPartyMember)) {
            holder.partyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.partyIcon.setVisibility(View.GONE);
        }
        // A new tag adapter is created on every bind from the post's villageJobs.
        VillageJobAdapter villageJobAdapter = new VillageJobAdapter(item.villageJobs);
        holder.tagLayout.setAdapter(villageJobAdapter);
    }

    /**
     * 多图九宫格
     */
    private void bindNineGrid(ViewHolders.VillageViewHolder holder, final FriendListBean item) {
        // Replaces the single image with the grid; a cell tap opens the picture viewer at that
        // index with all images.
        holder.villageImage.setVisibility(View.GONE);
        holder.villageGrid.setVisibility(View.VISIBLE);
        NineGridLayout.NineGridAdapter adapter = new NineGridLayout.NineGridAdapter(sActivity, item.content.imgs);
        holder.villageGrid.setAdapter(adapter);
        holder.villageGrid.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The cast requires item.content.imgs to be an ArrayList at runtime; another List
                // type would throw ClassCastException here.
                AppRouter.openPicList(position, (ArrayList) item.content.imgs);
            }
        });
    }

    /**
     * Binds an assistance record; taps on the body, share or grid open the detail screen, and the
     * comment button opens its comment list.
     */
    private void bindFupinItem(FriendFeedAdapter.FupinRecordHolder holder, int position) {
        if (friendList.size() == 0) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        holder.emptyLayout.setVisibility(View.GONE);
        final FriendListBean item = friendList.get(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openHelpDetail(sActivity, item.id, item.infotype);
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openHelpDetail(sActivity, item.id, item.infotype);
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openHelpComments(sActivity, item.id);
            }
        });
        holder.fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes are one-way here: once ispraise is 1 a tap only shows a toast, and a
                // successful request updates the icon and text without rebinding.
                if (UserSession.isLoggedIn()) {
                    if (item.ispraise != null && item.ispraise == 1) {
                        ToastUtils2.show("已点赞");
                    } else {
                        PovertyApi.givePraise("", "0", item.id, "", new NetCallback() {
                            @Override
                            public void onResponse(int code, JSONObject json, String msg, int extra) {
                                if (code == 0) {
                                    ToastUtils2.show("点赞成功");
                                    item.ispraise = 1;
                                    ImageLoader2.loadIcon(R.mipmap.icon_fabulous_2, sActivity, holder.fabulousIcon);
                                    holder.fabulousText.setTextColor(sActivity.getResources().getColor(R.color.nf_orange));
                                    holder.fabulousText.setText("已点赞");
                                } else {
                                    ToastUtils2.show(msg);
                                }
                            }
                        });
                    }
                } else {
                    AppRouter.requireLogin();
                }
            }
        });
        {
            // The helper block is always shown, with placeholder texts when the helper's name or
            // organisation is missing.
            holder.userView.setVisibility(View.VISIBLE);
            holder.phoneIcon.setVisibility(View.VISIBLE);
            if (item.headimg != null && item.headimg.length() > 0) {
                ImageLoader2.loadThumb(item.headimg, sActivity, holder.leaderPhoto);
            } else {
                ImageLoader2.loadPlaceholder(R.mipmap.default_face_man, sActivity, holder.leaderPhoto);
            }
            if (StringUtils.isEmpty(item.cadrename)) {
                holder.leaderName.setText("暂无帮扶人姓名信息");
            } else {
                holder.leaderName.setText(item.cadrename);
            }
            if (StringUtils.isEmpty(item.orgname)) {
                holder.leaderDepartment.setText("暂无帮扶人单位信息");
            } else {
                holder.leaderDepartment.setText(item.orgname);
            }
        }
//点赞图标
        if (item.ispraise != null && item.ispraise == 1) {
            // Recomputed on every bind from ispraise, so a recycled row never keeps the previous
            // record's liked state.
            ImageLoader2.loadIcon(R.mipmap.icon_fabulous_2, sActivity, holder.fabulousIcon);
            holder.fabulousText.setTextColor(sActivity.getResources().getColor(R.color.nf_orange));
            holder.fabulousText.setText("已点赞");
        } else {
            ImageLoader2.loadIcon(R.mipmap.icon_fabulous_1, sActivity, holder.fabulousIcon);
            holder.fabulousText.setTextColor(sActivity.getResources().getColor(R.color.resume_text9B));
            holder.fabulousText.setText("点赞");
        }

        // Dials only when a helper phone number exists; otherwise the tap does nothing.
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(item.helpmobile)) {
                    IntentNavigator.dialPhone(sActivity, item.helpmobile);
                }
            }
        });
        // addtime must be a numeric string; Long.parseLong throws on null or non-numeric input,
        // and nothing here catches it.
        holder.timeText.setText(DateUtils.formatTime(Long.parseLong(item.addtime)));
        // Both address texts are filled from helpaddress, but only when address has at least two
        // characters; otherwise both are cleared.
        if (item.address == null || item.address.length() < 2) {
            holder.siteText.setText("");
            holder.addressText.setText("");
        } else {
            holder.siteText.setText(item.helpaddress);
            holder.addressText.setText("驻村地点: " + item.helpaddress);
        }
        // infotype must be non-null here. Type "5" shows the address row, type "4" shows the site
        // text, and every other type hides both.
        if (item.infotype.equals("5")) {
            holder.addressText.setVisibility(View.VISIBLE);
            holder.addressLayout.setVisibility(View.VISIBLE);
        } else {
            holder.addressLayout.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
        }
        if (item.infotype.equals("4")) {
            holder.siteText.setVisibility(View.VISIBLE);
        } else {
            holder.siteText.setVisibility(View.GONE);
        }
        // Type "5" hides the label and shows only helpcontent; other types show the type name as a
        // label and also prefix it to the content.
        if (!StringUtils.isEmpty(item.infotypename) && !"5".equals(item.infotype)) {
            holder.labelText.setText(item.infotypename);
            holder.labelText.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setVisibility(View.GONE);
            holder.labelText.setText("");
        }
        if ("5".equals(item.infotype)) {
            holder.contentText.setText(item.helpcontent);
        } else {
            String text = StringUtils.nullToEmpty(item.infotypename) + item.helpcontent;
            holder.contentText.setText(text);
        }
        // Two or more attachments use the grid, one attachment uses the single image, and none
        // hides both.
        if (item.attachid != null && item.attachid.size() > 0) {
            if (item.attachid.size() > 1) {
                holder.singleImage.setVisibility(View.GONE);
                holder.nineGridLayout.setVisibility(View.VISIBLE);
                NineGridLayout.NineGridAdapter adapter = new NineGridLayout.NineGridAdapter(sActivity, item.attachid);
                holder.nineGridLayout.setAdapter(adapter);
                holder.nineGridLayout.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        PovertyNavigator.openHelpDetail(sActivity, item.id, item.infotype);
                    }
                });
            } else {
                holder.singleImage.setVisibility(View.VISIBLE);
                holder.nineGridLayout.setVisibility(View.GONE);
                String url = item.attachid.get(0);
                ImageLoader2.loadCover(sActivity, url, holder.singleImage);
            }
        } else {
            holder.nineGridLayout.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.GONE);
        }
    }

    /**
     * video business
     */
    private void bindVideoItem(ViewHolders.VillageViewHolder holder, final FriendListBean info) {
        // Shows the first image as a cover; callers ensure imgs has at least one entry before
        // calling.
        holder.villageImage.setVisibility(View.VISIBLE);
        holder.villageGrid.setVisibility(View.GONE);
        final String cover = info.content.imgs.get(0);
        ImageLoader2.loadVideoCover(cover, sActivity, holder.villageImage);
        holder.villageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a video a tap opens the cover image full screen; with one it plays the
                // first video with share data built from the post.
                if (info.content == null || info.content.videos == null || info.content.videos.size() <= 0) {
                    if (!StringUtils.isEmpty(cover)) {
                        AppRouter.openImage(cover);
                    }
                    return;
                }
                // Re-reads the first image as the player's thumbnail, falling back to an empty
                // string when there are no images.
                String imageUrl = "";
                if (info.content != null && info.content.imgs.size() > 0) {
                    imageUrl = info.content.imgs.get(0);
                }
                IntentNavigator.playVideoWithShare(sActivity, info.content.videos.get(0), info.textField, info.id, 2,
                        VideoShareModel.build(info.getShareTitle(), info.getShareContent(),
                                info.getShareUrl(), info.getShareImgUrl()), imageUrl);
            }
        });
    }

    /**
     * normal business
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindContent(final ViewHolders.VillageViewHolder holder, final FriendListBean item, final int position) {
        // Display name falls back from username to userNick and then to a fixed placeholder.
        if (StringUtils.isEmpty(item.username)) {
            if (StringUtils.isEmpty(item.userNick)) {
                holder.villageName.setText("无名");
            } else {
                holder.villageName.setText(item.userNick);
            }
        } else {
            holder.villageName.setText(item.username);
        }
        holder.villageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts of theme cunzhuangguihua added by user type "0" open the author's
                // page from the name; other names ignore taps.
                if (item.themealias.equals("cunzhuangguihua")) {
                    if ("0".equals(item.addusertype)) {
                        AppRouter.openUserCenter(item.userId);
                    }
                }
            }
        });
        if (StringUtils.isEmpty(item.textField)) {
            holder.villageContent.setVisibility(View.GONE);
        } else {
            // textSrategy.State is kept on the item so folding survives recycling: -1 means not
            // measured yet, 1 means six lines or fewer, 2 means folded to six lines, and 3 means
            // expanded.
            switch (item.textSrategy.State) {
                case -1: //未计算状态
                    ViewTreeObserver vto2 = holder.villageContent.getViewTreeObserver();
                    vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing itself first makes the measurement run once; the line count
                            // is read after layout but before drawing.
                            holder.villageContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = holder.villageContent.getLineCount(); //获取行数
                            if (lineCount > 6) {
                                holder.villageContent.setMaxLines(6);
                                holder.villageContent.setVisibility(View.VISIBLE);
                                holder.maxLineText.setText("全文");
                                item.textSrategy.State = 2; //设置状态为大于6行 6行已显示状态
                                holder.maxLineText.setVisibility(View.VISIBLE);
                            } else {
                                holder.maxLineText.setVisibility(View.GONE);
                                item.textSrategy.State = 1; //设置状态为小于等于6行
                            }
                            // Returning true lets the current frame draw; the new maxLines applies
                            // in the following layout pass.
                            return true;
                        }
                    });
                    // Unlimited lines must be set before the pre-draw pass so getLineCount reports
                    // the full length, not the count clamped by a recycled holder.
                    holder.villageContent.setMaxLines(Integer.MAX_VALUE);
                    break;
                case 2://超过6行 只显示6行
                    holder.villageContent.setMaxLines(6);
                    holder.villageContent.setVisibility(View.VISIBLE);
                    holder.maxLineText.setVisibility(View.VISIBLE);
                    holder.maxLineText.setText("全文");
                    break;
                case 3://超过6行 显示全部内容 的 处理
                    holder.villageContent.setMaxLines(Integer.MAX_VALUE);
                    holder.maxLineText.setVisibility(View.VISIBLE);
                    holder.maxLineText.setText("收起");
                    break;
                case 1: //1就是小于6行，不做处理
                    holder.maxLineText.setVisibility(View.GONE);
                    break;
            }
            // Toggling only changes state 2 to 3 and back; in states -1 and 1 a tap on the toggle
            // does nothing.
            holder.maxLineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.textSrategy.State) {
                        case 2://如果当前是6行已显示状态，点击之后变为 显示全部状态
                            holder.villageContent.setMaxLines(Integer.MAX_VALUE);
                            holder.maxLineText.setText("收起");
                            item.textSrategy.State = 3; //状态变为3
                            break;
                        case 3: //如果当前的状态是显示全部状态，点击时就变为6行已显示状态
                            holder.villageContent.setMaxLines(6);
                            holder.maxLineText.setText("全文");
                            item.textSrategy.State = 2;
                            break;
                    }
                }
            });

            holder.villageContent.setVisibility(View.VISIBLE);
            // Clears any click handler left by a previous post; the themed branches below may set
            // a new one.
            holder.villageContent.setOnClickListener(v -> {
            });
            if ("cunyouxishi".equals(item.themealias)) {
                // Adds the subject as a coloured #subject# prefix rendered through Html.fromHtml;
                // a tap opens the thread page only when fid is set and not "0".
                StringBuffer stringBuffer = new StringBuffer().append("<font color='#ff5d3b'>" + "#" + item.subject + "#" + "</font>").append(item.textField);
                holder.villageContent.setText(Html.fromHtml(stringBuffer.toString()));
                holder.villageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(item.fid) && !"0".equals(item.fid)) {
                            AppRouter.openUrl(ThreadUrls.buildThreadUrl(item.fid, UserSession.getUserId(), item.templateCode), "");
                        }
                    }
                });
            } else if ("operating_activities".equals(item.themealias)
                    || "zhiyuanzhe".equals(item.themealias)
                    || "xianfengluntan".equals(item.themealias)
                    || "zhexieweiyuanminqing".equals(item.themealias)) {
                // A leading hashtag is highlighted only when the post has a thread id. For
                // "#Topic#body", split("#") gives "", "Topic" and "body", so "#Topic#" is coloured
                // and "body" follows.
                if (item.textField.startsWith("#") && !StringUtils.isEmpty(item.fid) && !"0".equals(item.fid)) {
                    String[] arr = item.textField.split("#");
                    // Text such as "#Topic" without a closing hash splits into only two parts and
                    // is shown plain, with no tap handler.
                    if (arr.length >= 3) {
                        StringBuffer stringBuffer = new StringBuffer().append("<font color='#ff5d3b'>" + "#" + "</font>").append("<font color='#ff5d3b'>" + arr[1] + "</font>").append("<font color='#ff5d3b'>" + "#" + "</font>").append(item.textField.replace("#" + arr[1] + "#", ""));
                        holder.villageContent.setText(Html.fromHtml(stringBuffer.toString()));
                        holder.villageContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtils.isEmpty(item.fid) && !"0".equals(item.fid)) {
                                    // Each theme opens a different page for the same fid: a web
                                    // page for zhexieweiyuanminqing, a detail page for zhiyuanzhe
                                    // and xianfengluntan, and a web page with showBtn for
                                    // operating_activities.
                                    if ("zhexieweiyuanminqing".equals(item.themealias)) {
                                        String url = ActivityUrls.buildZhengXieUrl("zhengxieyun", item.fid, UserSession.getUserId()) + "&showBtn=true";
                                        ZhengXieLauncher.startWebUrl(sActivity, url, "");

                                    } else {
                                        if ("zhiyuanzhe".equals(item.themealias)
                                                || "xianfengluntan".equals(item.themealias)) {
                                            AppRouter.openPage(ActivityUrls.buildDetailUrl(item.fid), "");
                                        } else if ("operating_activities".equals(item.themealias)) {
                                            String url = ActivityUrls.buildOperatingUrl("operating_activities", item.fid, UserSession.getUserId()) + "&showBtn=true";
                                            WebLauncher.openWeb(sActivity, url, "");
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        holder.villageContent.setText(item.textField);
                    }
                } else {
                    holder.villageContent.setText(item.textField);
                }
            } else if ("cunzhuangguihua".equals(item.themealias) && !TextUtils.isEmpty(item.topicId)) {
                // Village-planning posts with a topic id get a highlighted text colour, and a tap
                // opens the topic.
                holder.villageContent.setHighlightText(item.textField, "#FF5D3B");
                holder.villageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.topicId)) {
                            return;
                        }
                        AppRouter.openTopic(item.topicId);
                    }
                });
            } else {
                holder.villageContent.setText(item.textField);
            }
            // The dialog is built on every bind with the text as displayed now, including any
            // hashtag formatting, so it always matches the bound post.
            CommentActionDialog dialog = new CommentActionDialog(sActivity, item.id, holder.villageContent.getText().toString(), "2");
            holder.villageContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dialog.show();
                    // Returns false, so the long press is reported to the view as not consumed.
                    return false;
                }
            });
        }

        // Avatars shorter than eight characters are treated as missing and replaced by the default
        // face.
        if (item.userAvatar != null && item.userAvatar.length() >= 8) {
            ImageLoader2.loadAvatar(sActivity, item.userAvatar, holder.villagePhoto);
        } else {
            holder.villagePhoto.setImageResource(R.mipmap.default_face_man);
        }
        //非本人
        if (!item.userId.equals(UserSession.getUserId())
                && ("xianfengluntan".equals(item.themealias) || "cunzhuangguihua".equals(item.themealias) || "jianyanxiance".equals(item.themealias))) {
            // The overflow menu appears only on other users' posts in three themes; clickPos
            // records the adapter item index so onAction can check it later.
            holder.moreImage.setVisibility(View.VISIBLE);
            holder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.clickPos = position;
                    FriendActions.showActionMenu(sActivity, item, FriendFeedAdapter.this);
                }
            });
        } else {
            holder.moreImage.setVisibility(View.GONE);
        }
        // timestamp is in seconds and is multiplied by 1000 for formatTime; a null or non-numeric
        // value throws here.
        String timeStr = DateUtils.formatTime(Long.parseLong(item.timestamp) * 1000);
        String themeTip = AppConfig.getTypeLabel(item.themealias);
        // With a classify value, the theme label, when enabled, prefixes the classify text;
        // without one it prefixes the time text instead.
        if (!StringUtils.isEmpty(item.classify)) {
            if (!StringUtils.isEmpty(themeTip) && SHOW_THEME_TAG) {
                holder.classifyText.setText(themeTip + "  " + item.classify);
            } else {
                holder.classifyText.setText(item.classify);
            }
            holder.classifyText.setVisibility(View.VISIBLE);
            holder.time.setText(timeStr);
        } else {
            holder.classifyText.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(themeTip) && SHOW_THEME_TAG) {
                holder.time.setText(themeTip + "  " + timeStr);
            } else {
                holder.time.setText(timeStr);
            }
        }
    }

    /**
     * activity business
     */
    public static class ActivityItemHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the activity card: background frame, cover image centred over it, title text
         * and a button row that bindActivityItem always hides.
         */
        public View root;
        public ImageView releaseIcon, bgImage;
        public TextView titleText;
        public TextView signText, readText;
        public LinearLayout btnLayout;

        public ActivityItemHolder(View itemView) {
            super(itemView);
            root = itemView;
            releaseIcon = (ImageView) itemView.findViewById(R.id.iv_release);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            signText = (TextView) itemView.findViewById(R.id.txt_1);
            readText = (TextView) itemView.findViewById(R.id.txt_2);
            btnLayout = (LinearLayout) itemView.findViewById(R.id.ll_btn);
        }
    }

    /**
     * Sizes the card from the screen width. On a 1080 px screen the frame is 972 x 684, the cover
     * 583 x 466 with a 136 px top margin, and the title 388 px wide with a 54 px top margin.
     */
    private void bindActivityItem(ActivityItemHolder holder, int position) {
        final FriendListBean item = friendList.get(position);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUrl(ThreadUrls.buildThreadUrl(item.id, UserSession.getUserId(), item.classify), "");
            }
        });
        //底板图
        FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) holder.bgImage.getLayoutParams();
        int framWidth = DensityUtils.screenWidth(sActivity) * 9 / 10;
        bgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Keeps a 750:528 aspect ratio; integer division truncates, so 972 * 528 / 750 gives 684.
        int framHeight = framWidth * 528 / 750;
        bgLayoutParams.width = framWidth;
        bgLayoutParams.height = framHeight;

        //覆盖图
        FrameLayout.LayoutParams releaseLayoutParams = (FrameLayout.LayoutParams) holder.releaseIcon.getLayoutParams();
        // The cover is three fifths of the frame width with a 5:4 ratio, and starts one fifth of
        // the way down the frame.
        releaseLayoutParams.width = framWidth * 3 / 5;
        releaseLayoutParams.height = releaseLayoutParams.width * 4 / 5;
        releaseLayoutParams.topMargin = framHeight / 5;
        releaseLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        List<String> imgList = item.attachid;
        // Only the first attachment is used as the cover; without attachments the image view keeps
        // whatever it showed before.
        if (imgList != null && imgList.size() > 0) {
            ImageLoader2.loadThumb(item.attachid.get(0), sActivity, holder.releaseIcon);
        }
        //标题
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) holder.titleText.getLayoutParams();
        titleLayoutParams.width = framWidth * 2 / 5;
        titleLayoutParams.topMargin = framHeight * 2 / 25;
        titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.titleText.setText(item.title);
        holder.btnLayout.setVisibility(View.GONE);
    }

    /**
     * With many rows in empty mode only position 4 shows the empty view; later positions hide
     * theirs.
     */
    private void bindEmpty(ViewHolders.EmptyViewHolder holder, int position) {
        if (position == EMPTY_POSITION) {
            holder.emptyView.setVisibility(View.VISIBLE);
            // Defaults are written back to the fields, so later binds reuse them unless a setter
            // replaces them.
            if (StringUtils.isEmpty(emptyHint)) {
                emptyHint = sActivity.getString(R.string.emptyadd_hint);
            }
            if (StringUtils.isEmpty(emptyButtonText)) {
                emptyButtonText = "我要发布";
            }
            holder.emptyView.setEmptyAddText(emptyHint);
            holder.emptyView.setButtonText(emptyButtonText);
            // A null listener leaves the view's existing click handler in place.
            if (emptyListener != null) {
                holder.emptyView.setEmptyOnclickListner(emptyListener);
            }
            holder.emptyView.setEmptyImageRes(emptyImageRes);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * loading
     */
    private void animateLoading(LoadHolder holder, int position) {
        // The refresh layout appears only when showFloatButton is set and the row is the first
        // feed row.
        if (showFloatButton && position == EMPTY_POSITION) {
            holder.refreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.refreshLayout.setVisibility(View.GONE);
        }
        // Every bind restarts the fade from 0.1 to 0.9 alpha over 600 ms.
        holder.root.setAlpha(0.1F);
        ViewCompat.animate(holder.root).alpha(0.9f).setDuration(600).start();
    }

    public static class LoadHolder extends RecyclerView.ViewHolder {
        public View root;
        public View refreshLayout;

        public LoadHolder(View itemView) {
            super(itemView);
            root = itemView;
            refreshLayout = itemView.findViewById(R.id.refresh_layout);
        }
    }

    /**
     * comment business
     */
    private void showActionPopup(View view, final ViewHolders.VillageViewHolder holder, final int position) {
        // Builds a focusable popup for the post with share, comment and like actions. When the
        // like state is unknown it is shown only after the server answers.
        final FriendListBean item = friendList.get(position);
        final View anchor = view;
        View popView = LayoutInflater.from(sActivity).inflate(R.layout.village_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popView);
        // A background drawable is set so the popup can be dismissed by touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final TextView likeText = (TextView) popView.findViewById(R.id.txt_village_like);
        final TextView commentText = (TextView) popView.findViewById(R.id.clicktxt_village_comment);
        popView.findViewById(R.id.clicktxt_village_ban).setVisibility(View.VISIBLE);
        popView.findViewById(R.id.clicktxt_village_ban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String imgUrl = "";
                if (item != null && item.content != null && item.content.imgs != null && item.content.imgs.size() > 0) {
                    imgUrl = item.content.imgs.get(0);
                }
                // Shares the first image, if any, with a share URL built from the post id, the
                // share title and the post text.
                String fxUrl = ApiUrls.shareUrl(item.id);
                ShareDialog shareDialog = new ShareDialog(sActivity, imgUrl, fxUrl, item.getShareTitle(), item.textField);
                shareDialog.show();
            }
        });
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Commenting needs a login and a non-empty nickname; on success the post is also
                // posted on the event bus before the editor opens.
                if (!UserSession.isLoggedIn()) {
                    AppRouter.requireLogin();
                } else if (UserSession.getNickname().equals("")) {
                    ToastUtils.showToast(sActivity, "请完善名称");
                } else {
                    QuestionRouter.openCommentEditor(sActivity, position, item.themealias);
                    EventBusUtils.post(friendList.get(position));
                }
            }
        });
        // Without a stored like id the server is asked whether this user liked the post; if it
        // did, the returned id is kept so "cancel" can delete it.
        if (StringUtils.isEmpty(item.PariseID)) {//未点赞，需要请求接口获取点赞id
            NflibApi.getByClassify(item.id, item.areacode, UserSession.getUserId(), new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int extra) {
                    if (code == 0) {
                        Integer dianzan_flag = json.getInteger("ispraise");
                        if (json.containsKey("id")) {
                            item.PariseID = json.getString("id");
                        }
                        // A missing ispraise field gives null here, and unboxing it in the
                        // comparison throws; in that case the popup is not shown.
                        if (dianzan_flag == 1) {
                            likeText.setText("取消");
                        } else {
                            likeText.setText("点赞");
                            item.PariseID = "";
                        }
                        // Shown only on code 0, so when the request fails the more button appears
                        // to do nothing.
                        showPopupAt(anchor, popView, commentText);
                    }
                }
            });
        } else {
            likeText.setText("取消");
            showPopupAt(anchor, popView, commentText);
        }
        likeText.setOnClickListener(new View.OnClickListener() {//点赞 取消赞
            @Override
            public void onClick(View v) {
                try {
                    if (!UserSession.isLoggedIn()) {
                        AppRouter.requireLogin();
                    } else {
                        // With a like id the tap deletes that like and removes the user's name
                        // locally on success; the popup closes right away without waiting for the
                        // reply.
                        if (!StringUtils.isEmpty(item.PariseID)) {
                            MenuApi.deleteComment(UserSession.getUserId(),
                                    item.PariseID, item.areacode, new NetCallback() {
                                        @Override
                                        public void onResponse(int code, JSONObject json, String msg, int extra) {
                                            if (code == 0) {
                                                item.PariseID = "";
                                                removePraise(position, holder, item.themealias);
                                            } else {
                                                ToastUtils.show(msg);
                                            }
                                        }
                                    });
                            popupWindow.dismiss();
                        } else {//未点赞，现在需要点赞
                            // Adding a like shows the loading dialog until the response comes
                            // back, then records the new id, appends the user locally and plays
                            // the heart animation at the anchor's position.
                            loadingDialog.show();
                            NflibApi.submitRemark("", UserSession.getUserId(), item.id, item.areacode
                                    , 0, item.themealias, new NetCallback() {
                                        @Override
                                        public void onResponse(int code, JSONObject json, String msg, int extra) {
                                            loadingDialog.dismiss();
                                            if (code == 0) {
                                                try {
                                                    String remarkid = "" + json.getJSONObject("remark").get("id");
                                                    item.PariseID = remarkid;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                addPraiseLocal(json, position, holder, item.themealias);
                                                holder.clickLike.addLove((int) anchor.getX(), (int) anchor.getY());
                                                popupWindow.dismiss();
                                            }
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * measure(0, 0) measures unconstrained, giving the popup's natural size. Negative offsets put
     * its right edge at the anchor's left and its bottom at the anchor's bottom.
     */
    private void showPopupAt(View v, View popView, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        popView.measure(0, 0);
        int p_width = popView.getMeasuredWidth();
        int p_height = popView.getMeasuredHeight();
        popupWindow.showAsDropDown(v, -p_width, -p_height);
    }

    public void showDropDown(View anchor, int xOffset) {
        // Reuses the last popup created by showActionPopup, shifted left by xOffset dp and up by
        // the anchor's height; calling it before any popup exists throws NullPointerException.
        this.popupWindow.showAsDropDown(anchor, -DensityUtils.dp2px(sActivity, xOffset), -anchor.getHeight());
    }

    final void removePraise(int position, ViewHolders.VillageViewHolder holder, String from) {
        // Only the current user's entry is removed; if the local list has none, nothing changes.
        FriendListBean.PraiseListBean praise = findPraiseBean(UserSession.getUserId(), position);
        if (praise == null) {
            return;
        }
        friendList.get(position).praiseList.remove(praise);
        SpanBuilder spanBuilder = new SpanBuilder(AppApplication.getInstance(), holder.likeName);
        // When the last like goes, the names line and bottom layout are hidden instead of showing
        // an empty count.
        if (friendList.get(position).praiseList.size() == 0) {
            holder.likeName.setText("");
            holder.likeName.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.likeName.setText(buildPraiseText(holder, spanBuilder, position, from, true));
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.likeName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan returning the first like whose userId matches; requires praiseList to be
     * non-null.
     */
    public FriendListBean.PraiseListBean findPraiseBean(String id, int posi) {
        /*
        寻找该用户对应的点赞
         */
        for (FriendListBean.PraiseListBean bean : friendList.get(posi).praiseList) {
            if (bean.userId.equals(id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 添加点赞
     *
     * @param json
     * @param themealias
     */
    final void addPraiseLocal(JSONObject json, int position, ViewHolders.VillageViewHolder holder, String themealias) {
        // Builds a local like entry for the current user so the names line updates without
        // reloading the feed.
        try {
            FriendListBean.PraiseListBean bean = new FriendListBean.PraiseListBean();
            bean.userId = UserSession.getUserId();
            bean.userNick = UserSession.getNickname();
            // The display name prefers the stored verifyname preference over the nickname, but
            // cunzhuangguihua posts always use the nickname.
            if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", ""))) {
                bean.userNick = UserSession.getNickname();
            } else {
                bean.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
            }
            if (themealias.equals("cunzhuangguihua")) {
                bean.userNick = UserSession.getNickname();
            }
            // Takes the id from the response's remark object; if it is missing the exception is
            // printed and the entry is not added, but the line is still re-rendered.
            bean.id = "" + json.getJSONObject("remark").get("id");
            friendList.get(position).praiseList.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpanBuilder spanBuilder = new SpanBuilder(AppApplication.getInstance(), holder.likeName);
        holder.likeName.setText(buildPraiseText(holder, spanBuilder, position, themealias, true));
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.likeName.setVisibility(View.VISIBLE);
    }

    /**
     * 多于10个点赞可以点开显示全部
     *
     * @param holder
     * @param spanBuilder
     * @param position
     */
    private void refreshPraise(final ViewHolders.VillageViewHolder holder, SpanBuilder spanBuilder, final int position, String from, boolean summary) {
        // Renders into a new SpanBuilder rather than the one passed in, using the given summary
        // flag.
        SpanBuilder spanBuilder1 = new SpanBuilder(AppApplication.getInstance(), holder.likeName);
        holder.likeName.setText(buildPraiseText(holder, spanBuilder1, position, from, summary));
    }

    /**
     * Builds the clickable list of names plus a count. In summary mode only indexes 0 to 9 are
     * rendered, so 12 likes show ten names followed by "...12" and a tappable suffix.
     */
    private SpannableStringBuilder buildPraiseText(final ViewHolders.VillageViewHolder holder, SpanBuilder sb, final int position, final String from, boolean summary) {
        try {
            List<FriendListBean.PraiseListBean> list = friendList.get(position).praiseList;
            int likeSize = list.size();
            for (int i = 0; i < likeSize; i++) {
                if (summary) {//总结模式
                    if (i > 9) {
                        continue;
                    }
                }
                // A non-empty username overwrites userNick on the stored bean itself, so the
                // change persists for later renders.
                if (!StringUtils.isEmpty(list.get(i).username)) {
                    list.get(i).userNick = list.get(i).username;
                }
                final int index = i;
                SpanBuilder likeSB = sb.add(new SpanText(list.get(i).userNick).setClickStyle(false, 0xffe6e6e6, new SpanClickListener() {
                    @Override
                    public void onClick(TextView textView, String s) {
                        FriendListBean item_bean = new FriendListBean();
                        // The tapped like is looked up again in friendList when the tap happens,
                        // using the captured position and index.
                        if (friendList.size() > 0 && position < friendList.size()) {
                            item_bean = friendList.get(position);
                        }
                        AppRouter.openUserCenter(item_bean.praiseList.get(index).userId);
                    }
                }).setTextColor(0xff556b94));
                // A comma follows every rendered name except the last in the list, including the
                // tenth name in summary mode.
                if (i != likeSize - 1) {
                    likeSB.append(",");
                }
            }
            if (likeSize > 0) {
                // More than ten likes make the suffix tappable, re-rendering the full list through
                // refreshPraise with summary off.
                if (likeSize > 10) {
                    sb.add(new SpanText("  ..." + likeSize).setClickStyle(false, 0xff3074d3, null).setTextColor(0xff3074d3))
                            .add(new SpanText("人点赞").setClickStyle(false, 0xffe6e6e6, new SpanClickListener() {
                                @Override
                                public void onClick(TextView textView, String s) {
                                    refreshPraise(holder, sb, position, from, false);
                                }
                            }).setTextColor(0xff556b94));
                } else {
                    sb.add(new SpanText("  " + likeSize).setClickStyle(false, 0xff3074d3, null).setTextColor(0xff3074d3))
                            .add(new SpanText("人点赞").setClickStyle(false, 0xffe6e6e6, null).setTextColor(0xff556b94));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions during building are printed and whatever spans were added so far are
        // returned.
        return sb.build();
    }

    /**
     * Shows the post's comments in a nested list and a link to the full comment page when the
     * server count exceeds ten.
     */
    private void bindComments(final int pos, ViewHolders.VillageViewHolder holder, final FriendListBean item) {
        final List<FriendListBean.CommentListBean> comments = item.commentList;
        if (comments == null) {
            holder.commentList.setVisibility(View.GONE);
            holder.moreComment.setVisibility(View.GONE);
            return;
        }
        if (comments.size() > 0) {//移除无效评论
            List<FriendListBean.CommentListBean> commentsBeans = item.commentList;
            for (int i = 0; i < commentsBeans.size(); i++) {
                // Removes entries missing a userId or a userNick from the post's own list; the
                // single | evaluates both checks.
                if (StringUtils.isEmpty(commentsBeans.get(i).userId) | StringUtils.isEmpty(commentsBeans.get(i).userNick)) {//userid为空
                    commentsBeans.remove(i);
                    // Stepping back after a removal keeps the next element from being skipped: for
                    // a bad first entry followed by a good one, i goes to -1 and then to 0 and
                    // checks the good entry.
                    i--;
                }
            }
        }
        // The adapter wraps the same list object, so removals made later in onCommentClick show
        // after its notifyDataSetChanged.
        final CommentAdapter commentAdapter = new CommentAdapter(sActivity, comments, item.themealias);
        holder.commentList.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(item.remarknum)) {
            try {
                // Strictly more than ten; exactly "10" hides the link.
                if (Long.valueOf(item.remarknum) > 10) {
                    holder.moreComment.setText("查看更多" + item.remarknum + "条评论");
                    holder.moreComment.setVisibility(View.VISIBLE);
                    holder.moreComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRouter.openCommentList(item.id, item.themealias, item.userId, item.areacode);
                        }
                    });
                } else {
                    holder.moreComment.setVisibility(View.GONE);
                }
            } catch (NumberFormatException nfe) {
                // A non-numeric remarknum leaves the link's visibility as it was from an earlier
                // bind.
                nfe.printStackTrace();
            }
        } else {
            holder.moreComment.setVisibility(View.GONE);
        }
        holder.commentList.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position2) {
                onCommentClick(position2, item.themealias, comments, pos, commentAdapter);
            }
        });
    }


    /**
     * Tapping one's own comment opens a delete confirmation prefilled with its text; tapping
     * someone else's opens the reply menu. Both require a login.
     */
    private void onCommentClick(final int position, String threadType, final List<FriendListBean.CommentListBean> comments, final int pos, final CommentAdapter commentAdapter) {
        if (!UserSession.isLoggedIn()) {
            AppRouter.requireLogin();
        } else {
            if (("" + comments.get(position).userId).equals(UserSession.getUserId())) {//删除评论
                final InputDialog inputDialog = new InputDialog(sActivity, true, false, true);
                inputDialog.setContent(friendList.get(pos).commentList.get(position).content);
                inputDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onConfirm() {
                        FriendListBean item = friendList.get(pos);
                        if (StringUtils.isEmpty(UserSession.getUserId())) {
                            return;
                        }
                        // Both branches send the same delete call for the comment at this index
                        // and, on code 0, remove it and refresh only the nested comment adapter.
                        if (threadType.equals("cunzhuangguihua")) {//村庄规划
                            MenuApi.deleteComment(UserSession.getUserId(), item.commentList.get(position).id, item.areacode, new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject json, String msg, int extra) {
                                    try {
                                        if (code == 0) {
                                            ToastUtils.show("删除成功");
                                            friendList.get(pos).commentList.remove(position);
                                            commentAdapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show("删除失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            MenuApi.deleteComment(UserSession.getUserId(), friendList.get(pos).commentList.get(position).id, item.areacode, new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject json, String msg, int extra) {
                                    try {
                                        if (code == 0) {
                                            ToastUtils.show("删除成功");
                                            friendList.get(pos).commentList.remove(position);
                                            commentAdapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show("删除失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The dialog closes as soon as the request is sent, before the server
                        // replies.
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
                inputDialog.setCanceledOnTouchOutside(true);
            } else {
                String commentid = "" + comments.get(position).id;
                // The post is put on the event bus before the reply menu opens, and the menu
                // receives both the post index and the comment index.
                EventBusUtils.post(friendList.get(pos));
                QuestionRouter.showCommentMenu(sActivity, pos, position, commentid, threadType);//回复
            }
        }
    }

    @Override
    public void onAction(int actionId, Object target) {
        // target must be a FriendListBean; any other object throws ClassCastException here.
        final FriendListBean item = (FriendListBean) target;
        switch (actionId) {
            // Codes 101 to 103 record an analytics event and hand the post to FriendActions for
            // report, follow or unfollow; codes not listed are ignored.
            case 101:
                MobclickAgent.onEvent(sActivity, "action_tip_off");
                FriendActions.reportFriend(item);
                break;
            case 102:
                MobclickAgent.onEvent(sActivity, "action_focus");
                FriendActions.focusUser(item);
                break;
            case 103:
                MobclickAgent.onEvent(sActivity, "action_cancel_focus");
                FriendActions.unfocusUser(item);
                break;
            case 104:
                // Local shielding blacklists the author and removes all of their posts from the
                // list, but only after the user confirms.
                FriendActions.confirmShield(sActivity, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        MobclickAgent.onEvent(sActivity, "action_shielding");
                        ValidUtils.addBlacklist(item.userId, item.userNick, item.headimg);
                        removeByUser(item.userId);
                    }
                });
                break;
            case 105:
                // Server-side shielding needs a login; on success the single post is removed,
                // provided its clickPos was set from the overflow menu.
                if (!UserSession.isLoggedIn()) {
                    AppRouter.requireLogin();
                    break;
                }
                FriendActions.shieldUser(sActivity, item, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject json, String msg, int extra) {
                        if (code == 0) {
                            if (item.clickPos != -1) {
                                ToastUtils.show("屏蔽成功");
                                friendList.remove(item);
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
            case 108:
                FriendActions.openFriendPage(sActivity, item);
                break;
        }
    }

    /**
     * Removes every post by the given user, comparing userId with equals, so each post's userId
     * must be non-null.
     */
    private void removeByUser(String id) {
        Iterator<FriendListBean> it = friendList.iterator();
        while (it.hasNext()) {
            FriendListBean item = it.next();
            if (item.userId.equals(id)) {
                it.remove();
            }
        }
        // Always refreshes the whole list, even when no post matched.
        notifyDataSetChanged();
    }


    /**
     * 首页政务信息流
     */
    public static class CmsHolder extends RecyclerView.ViewHolder {
        /**
         * Views of a news article row: title, single image or image grid, video marker, author,
         * time and area.
         */
        public View root;
        public TextView titleText;
        public ImageView singleImage;
        public CmsImageLayout gridLayout;
        public TextView nameText;
        public TextView timeText;
        public TextView areaText;
        public ImageView videoIcon;//视频
        public LinearLayout emptyLayout;

        public CmsHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
            gridLayout = (CmsImageLayout) itemView.findViewById(R.id.village_grid);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            areaText = (TextView) itemView.findViewById(R.id.tv_area);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
        }
    }

    /**
     * 绑定政务咨询
     */
    private void bindCmsItem(CmsHolder holder, int position) {
        // The empty layout covers the case of a CMS mode with no entries, where position 4 maps to
        // index 0.
        if (friendList.size() == 0) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        holder.emptyLayout.setVisibility(View.GONE);
        final FriendListBean item = friendList.get(position);
        // addtime, when present, must be numeric; Long.valueOf throws otherwise.
        if (!StringUtils.isEmpty(item.addtime)) {
            holder.timeText.setText(DateUtils.formatTime(Long.valueOf(item.addtime)));
        } else {
            holder.timeText.setText("");
        }
        // Three or more cover images use the grid. One or two show only the first image, so a
        // second cover is not displayed, and none hides both.
        if (item.coverimg != null && item.coverimg.size() > 2) {
            holder.singleImage.setVisibility(View.GONE);
            holder.gridLayout.setVisibility(View.VISIBLE);
            CmsImageLayout.ImageGridAdapter adapter = new CmsImageLayout.ImageGridAdapter(sActivity, item.coverimg);
            holder.gridLayout.setAdapter(adapter);
            holder.gridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppRouter.openUrl(ApiUrls.articleUrl(item.id), "");
                }
            });
        } else if (item.coverimg != null && (item.coverimg.size() == 1 || item.coverimg.size() == 2)) {
            holder.singleImage.setVisibility(View.VISIBLE);
            holder.singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.openUrl(ApiUrls.articleUrl(item.id), "");
                }
            });
            holder.gridLayout.setVisibility(View.GONE);
            ImageLoader2.loadCover(sActivity, item.coverimg.get(0), holder.singleImage);
        } else {
            holder.singleImage.setVisibility(View.GONE);
            holder.gridLayout.setVisibility(View.GONE);
        }
        // Only cmsinfotype "video" shows the play marker; the row still opens the article page,
        // like the image taps.
        if (!StringUtils.isEmpty(item.cmsinfotype) && item.cmsinfotype.equals("video")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // A missing author falls back to a fixed anonymous label, while a missing area or title is
        // shown as empty text.
        if (!StringUtils.isEmpty(item.addname)) {
            holder.nameText.setText(item.addname);
        } else {
            holder.nameText.setText("佚名");
        }
        if (!StringUtils.isEmpty(item.areaname)) {
            holder.areaText.setText(item.areaname);
        } else {
            holder.areaText.setText("");
        }
        if (!StringUtils.isEmpty(item.title)) {
            holder.titleText.setText(item.title);
        } else {
            holder.titleText.setText("");
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUrl(ApiUrls.articleUrl(item.id), "");
            }
        });
    }
}
