/*
 * Shows one user's personal page: a list view with an inflated header holding a background, an
 * avatar and a name, filled page by page from one of two APIs chosen by the module alias. onCreate
 * binds the views, reads the intent extras, builds the adapter over the shared userList and
 * requests page 1. An idle scroll near the bottom increments pageNo and requests the next page,
 * and each response appends parsed UserHomeBean entries to userList before notifying the adapter.
 * The loading flag, pageNo and totalPages keep the scroll listener and the responses in step.
 * onResume reacts to flags in AppApplication, removing the last opened entry or refreshing the
 * list.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.UserHomeBean;
import com.lanvatia.wubacountry.village.view.adapter.MemberHomeAdapter;
import com.lanvatia.commlib.common.view.activity.ImglookActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class MemberHomeActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as the Context.
     */
    Activity activity;
    private ListView listView;// 主体展示
    private HeaderView headerView;
    private View headView;// 头部
    private View lineView;// 占位
    private ImageView bgImage;// 背景图片
    private ImageView faceImage;// 头像
    private TextView nameText;// 姓名
    private MemberHomeAdapter adapter;
    /**
     * The adapter is built over this same list reference, so appending here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private ArrayList<UserHomeBean> userList;// 存放listview的数据集合
    /**
     * "-1" means no user; loadNextPage refuses to request with it. initArguments replaces it with
     * the "userid" extra when one is given.
     */
    private String userId = "-1";// 默认为-1
    /**
     * One-based page number sent to the server; the scroll listener increments it before a request
     * and a failed response decrements it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String themeAlias;// 模块的Alias
    /**
     * String form of the list position last clicked; the header occupies position 0, so onResume
     * subtracts one to index userList.
     */
    private String deleteIndex = "";// 删除后更新的条目
    private boolean loading = false;
    /**
     * Taken from "totalpage" in the first-page response. With 3 pages, pageNo reaches 4 after page
     * 3 is loaded, which equals totalPages + 1, so the scroll listener stops requesting.
     */
    private int totalPages = 1;
    private int totalCount = 0;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_home);
        LayoutInflater inflaterTittle = getLayoutInflater();
        activity = this;
        //附加布局
        headView = inflaterTittle.inflate(R.layout.village_head, null);
        lineView = inflaterTittle.inflate(R.layout.line, null);

        // Runs before initArguments because that method sets the header title and the name text on
        // the bound views.
        bindViews();

        // Creates userList and resolves userId and themeAlias, all of which the adapter
        // constructor receives, so it must come before the adapter is built.
        initArguments();

        // 适配器
        adapter = new MemberHomeAdapter(activity, userList, themeAlias, userId + "");

        // The header takes list position 0, which is why item clicks and deletions shift positions
        // by one.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        // 第一次加载
        loadFirstPage();

        // 标题栏返回键
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);

        // 设置监听
        setListeners();

    }

    /**
     * 参数初始化
     */
    private void initArguments() {
        // Resets the "iscomment" flag in AppApplication to false each time this page is created.
        AppApplication.putBoolean("iscomment", false);
        userList = new ArrayList<>();
        // Keeps the "-1" default when no "userid" extra is given.
        userId = getIntent().getStringExtra("userid") != null ? getIntent().getStringExtra("userid") : userId;// 传入的用户的ID
        themeAlias = getIntent().getStringExtra("themealias");// 传入的模块
        userName = getIntent().getStringExtra("username");// 传入的用户的姓名

        // A missing or empty alias falls back to "cunli", so the later equals calls on themeAlias
        // never see null.
        if ((themeAlias == null) || themeAlias.equals("")) {
            themeAlias = "cunli";// 默认为村里
        }

        // The title is "我的意见" only for the session user's own page outside "xianfengluntan"; the
        // own id with "xianfengluntan", or any other user, gets "个人列表".
        if ((userId.equals(UserSession.getUserId()) == true) && (themeAlias.equals("xianfengluntan") == false)) {
            headerView.setTitle("我的意见");
        } else {
            headerView.setTitle("个人列表");
        }

        // Any exception from setting the name is printed and ignored, so onCreate continues.
        try {
            nameText.setText(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听设置
     */
    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header and is ignored. Clicking position 3 stores "3" and
                // opens entry userList[2], so onResume knows which entry to drop if a deletion is
                // reported.
                if (position != 0) {
                    deleteIndex = position + "";
                    ToastUtil.startInfoDetail(activity, userList.get(position - 1).id, themeAlias);

                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        if (!loading) {
                            // getCount includes the header: with a header and 10 items the count
                            // is 11, so a load starts once the last visible position is 9 or more.
                            if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                                // Set before the request so further idle events cannot start a
                                // second load; only a response callback clears it.
                                loading = true;
                                pageNo++;
                                // When this check skips the request, loading stays true, so later
                                // idle events start no further loads.
                                if (pageNo != totalPages + 1) {
                                    loadNextPage();
                                }
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Clears the flag before the first request so the scroll listener can start paging.
        loading = false;

        // "jianyanxiance" is served by PartyMemberApi and every other alias by VillageApi; both
        // receive the same alias, user, page and size strings.
        if (themeAlias.equals("jianyanxiance")) {
            PartyMemberApi.getUserHomeList(themeAlias, userId + "", pageNo + "", pageSize + "", new ResultCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    // Code 0 is treated as success; any other code shows the "获取数据失败" toast and
                    // leaves the list empty.
                    if (code == 0) {
                        try {

                            // In this branch, all parsing happens only for a non-null, non-empty
                            // result.
                            if ((result != null) && (result.isEmpty() == false)) {
                                // 背景图片
                                bgImage.setImageResource(R.mipmap.user_home_top_bg);

                                // 获取总的页面数和总的条目数
                                if (result.getString("totalpage") != null) {
                                    // parseInt on the server's string; a non-numeric value throws
                                    // into the catch below and skips the rest of the parsing.
                                    totalPages = Integer.parseInt(result.getString("totalpage"));
                                }

                                if (result.getString("total") != null) {
                                    totalCount = Integer.parseInt(result.getString("total"));
                                }
                                // The avatar is handled only when "userNick" is present; with a
                                // nick but no avatar, the default face is shown and its click
                                // handler removed.
                                if (result.getString("userNick") != null) {
                                    if (result.getString("userAvatar") != null) {
                                        // Final so the click listener can capture it; a click here
                                        // opens ToastUtil.startImagePreview, while the VillageApi
                                        // branch uses openImageViewer.
                                        final String userSafeAvatar = result.getString("userAvatar");
                                        // 头像
                                        ImageLoader2.loadImage(userSafeAvatar, activity, faceImage);
                                        faceImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ToastUtil.startImagePreview(activity, userSafeAvatar);
                                            }
                                        });

                                    } else {
                                        faceImage.setImageResource(R.mipmap.default_face_man);
                                        faceImage.setOnClickListener(null);
                                    }
                                }


                                // Each element becomes a UserHomeBean with its content.imgs copied
                                // into a string list; an exception partway leaves the earlier
                                // items in userList but skips notifyDataSetChanged.
                                if (result.getJSONArray("list") != null) {
                                    JSONArray jA = result.getJSONArray("list");
                                    JSONObject json;

                                    for (int i = 0; i < jA.size(); i++) {
                                        json = (JSONObject) jA.get(i);
                                        UserHomeBean umodel = new UserHomeBean();

                                        umodel.addtime = json.getString("addtime");
                                        umodel.id = json.getString("id");
                                        umodel.textField = json.getString("textField");
                                        JSONObject content = json.getJSONObject("content");
                                        JSONArray imgArray = content.getJSONArray("imgs");
                                        List<String> imglist = new ArrayList<>();
                                        for (int j = 0; j < imgArray.size(); j++) {
                                            imglist.add(imgArray.getString(j));
                                        }
                                        umodel.imgList = imglist;
                                        userList.add(umodel);
                                    }
                                    // In this branch the adapter is refreshed only when a "list"
                                    // array was present.
                                    adapter.notifyDataSetChanged();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } else {
                        ToastUtil.showToast(activity, "获取数据失败");
                    }
                }
            });

        } else
            VillageApi.getUserHomeList(themeAlias, userId + "", pageNo + "", pageSize + "", new ResultCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    if (code == 0) {
                        try {

                            // Unlike the other branch, only the background image depends on this
                            // check; the parsing below runs either way.
                            if ((result != null) && (result.isEmpty() == false)) {
                                // 背景图片
                                bgImage.setImageResource(R.mipmap.user_home_top_bg);

                            }
                            // 获取总的页面数和总的条目数
                            if (result.getString("totalpage") != null) {
                                // Same parsing as the first branch; a bad number throws into the
                                // catch and stops the remaining steps.
                                totalPages = Integer.parseInt(result.getString("totalpage"));
                            }

                            if (result.getString("total") != null) {
                                totalCount = Integer.parseInt(result.getString("total"));
                            }

                            if (result.getString("userNick") != null) {
                                if (result.getString("userAvatar") != null) {
                                    // 头像
                                    ImageLoader2.loadImage(result.getString("userAvatar"), activity, faceImage);
                                    // Wraps the single avatar URL in a list so openImageViewer can
                                    // show it at index 0.
                                    final ArrayList<String> images = new ArrayList<String>();
                                    images.add(result.getString("userAvatar"));
                                    faceImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            openImageViewer(0, images);
                                        }
                                    });
                                } else {
                                    faceImage.setImageResource(R.mipmap.default_face_man);
                                    faceImage.setOnClickListener(null);
                                }

                            }
                            if (result.getJSONArray("list") != null) {
                                JSONArray jA = result.getJSONArray("list");
                                JSONObject json;

                                for (int i = 0; i < jA.size(); i++) {
                                    json = (JSONObject) jA.get(i);
                                    UserHomeBean umodel = new UserHomeBean();
                                    umodel.addtime = json.getString("addtime");
                                    umodel.id = json.getString("id");
                                    umodel.textField = json.getString("textField");
                                    // Only the VillageApi branches fill state; entries from
                                    // PartyMemberApi leave it unset.
                                    umodel.state = json.getString("state");
                                    JSONObject content = json.getJSONObject("content");
                                    JSONArray imgArray = content.getJSONArray("imgs");
                                    List<String> imglist = new ArrayList<>();
                                    for (int j = 0; j < imgArray.size(); j++) {
                                        imglist.add(imgArray.getString(j));
                                    }
                                    umodel.imgList = imglist;
                                    userList.add(umodel);
                                }
                            }

                            // Here the refresh runs after any parse that completes, even when no
                            // "list" array came back.
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        ToastUtil.showToast(activity, "获取数据失败");
                    }
                }
            });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        if (themeAlias.equals("jianyanxiance")) {
            // A "-1" user shows a toast instead of a request; loading is not cleared on this path.
            if (!userId.equals("-1")) {
                PartyMemberApi.getUserHomeList(themeAlias, userId + "", pageNo + "", pageSize + "", new ResultCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int requestId) {
                        if (code == 0) {
                            // loading is cleared for any code; the adapter is refreshed for any
                            // code.
                            loading = false;
                            // 设置头像
                            if (result.getString("userAvatar") != null) {
                                // Later pages refresh the avatar image but set no new click
                                // handler.
                                ImageLoader2.loadImage(result.getString("userAvatar"), activity, faceImage);
                            }

                            // 添加到列表中
                            JSONArray jA = result.getJSONArray("list");
                            JSONObject json;

                            // This parsing sits outside any try block, unlike the first-page
                            // parsing.
                            for (int i = 0; i < jA.size(); i++) {
                                json = (JSONObject) jA.get(i);
                                UserHomeBean umodel = new UserHomeBean();

                                umodel.addtime = json.getString("addtime");
                                umodel.id = json.getString("id");
                                umodel.textField = json.getString("textField");
                                JSONObject content = json.getJSONObject("content");
                                JSONArray imgArray = content.getJSONArray("imgs");
                                List<String> imglist = new ArrayList<>();
                                for (int j = 0; j < imgArray.size(); j++) {
                                    imglist.add(imgArray.getString(j));
                                }
                                umodel.imgList = imglist;
                                userList.add(umodel);
                            }
                        } else {
                            // Rolling back pageNo makes the next idle scroll request the same page
                            // again.
                            pageNo--;
                            loading = false;
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                ToastUtil.showToast(activity, "获取数据失败");
            }
        } else
        if (!userId.equals("-1")) {
            // 调数据接口
            VillageApi.getUserHomeList(themeAlias, userId + "", pageNo + "", pageSize + "", new ResultCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    if (code == 0) {
                        loading = false;
                        // 设置头像
                        if (result.getString("userAvatar") != null) {
                            ImageLoader2.loadImage(result.getString("userAvatar"), activity, faceImage);
                        }

                        // 添加到列表中
                        JSONArray jA = result.getJSONArray("list");
                        JSONObject json;

                        for (int i = 0; i < jA.size(); i++) {
                            json = (JSONObject) jA.get(i);
                            UserHomeBean umodel = new UserHomeBean();

                            umodel.addtime = json.getString("addtime");
                            umodel.id = json.getString("id");
                            umodel.textField = json.getString("textField");
                            // Records the entry's state, as the VillageApi first-page parsing
                            // does.
                            umodel.state = json.getString("state");
                            JSONObject content = json.getJSONObject("content");
                            JSONArray imgArray = content.getJSONArray("imgs");
                            List<String> imglist = new ArrayList<>();
                            for (int j = 0; j < imgArray.size(); j++) {
                                imglist.add(imgArray.getString(j));
                            }
                            umodel.imgList = imglist;
                            userList.add(umodel);
                        }
                    } else {
                        // Rolls back the page so a retry asks for the same one.
                        pageNo--;
                        loading = false;
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Reached only when no user id was given; the request is skipped.
            ToastUtil.showToast(activity, "获取数据失败");

        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // The list and title bar come from the activity layout, the other three views from the
        // inflated header.
        listView = findViewById(R.id.list_userhome);
        headerView = findViewById(R.id.head_userhome);
        bgImage = headView.findViewById(R.id.img_user_bg);
        faceImage = headView.findViewById(R.id.img_user_face);
        nameText = headView.findViewById(R.id.txt_user_name);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Only the title bar's left item is handled, closing the page; onCreate registers this
        // activity as the title bar's click listener.
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The "delectinfo" flag is reset first, so each time it is set to true the removal runs
        // once.
        if (AppApplication.getBoolean("delectinfo", false)) {
            AppApplication.putBoolean("delectinfo", false);
            if (userList != null && !deleteIndex.equals("")) {
                // deleteIndex "3" removes userList index 2, matching the position shift caused by
                // the header.
                userList.remove(Integer.parseInt(deleteIndex) - 1);
                Intent intent_delet = new Intent();
                // Broadcasts the "villagedelet" action so any receiver registered for it can react
                // to the removal.
                intent_delet.setAction("villagedelet");
                sendBroadcast(intent_delet);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }

        // An "isput" value of 0 is handled once and reset to -1; it reloads the first page when no
        // adapter exists, otherwise it only refreshes the current rows.
        if (AppApplication.getInt("isput", -1) == 0) {
            AppApplication.putInt("isput", -1);
            if (adapter == null) {
                loadFirstPage();
            } else {
                adapter.notifyDataSetChanged();
            }


        }
        // The superclass call comes after the flag handling.
        super.onResume();
    }

    /**
     * Passes the whole URL list as the "url" extra and the starting index as "position" to
     * ImglookActivity.
     */
    protected void openImageViewer(int position, ArrayList<String> imageUrls) {
        Intent i = new Intent(activity, ImglookActivity.class);
        i.putExtra("url", imageUrls);
        i.putExtra("position", position);
        startActivity(i);
    }

}
