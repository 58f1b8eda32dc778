/*
 * Lists one user's posts in a paged ListView below a header view that shows the user's avatar and
 * name. onCreate inflates that header view, wires the views, reads the user id, theme alias and
 * name from the Intent, attaches the adapter to homeList and loads page 1. A scroll listener loads
 * the next page when the list comes to rest near its end. onResume reacts to flags in
 * AppApplication: after a delete it removes the post that was opened last, and when a refresh is
 * pending it updates the list. homeList, pageIndex, totalPages and loading are the state these
 * steps share.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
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
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.model.UserHomeBean;
import com.lanvatia.wubacountry.village.view.adapter.MemberHomeAdapter;
import com.lanvatia.commlib.common.view.activity.ImglookActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * List items are offset by one because of the header view: list position p shows homeList[p - 1].
 */
public class JyxcHomeActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private HeaderView headerView;
    private ImageView faceImage;
    private TextView nameText;
    private View headView;
    private MemberHomeAdapter adapter;
    /**
     * Backing list handed to the adapter; it is assigned once in initData and afterwards only
     * appended to or removed from, so the adapter keeps seeing the same list.
     */
    private ArrayList<UserHomeBean> homeList;
    private String userId;
    /**
     * One-based page number sent to the server; it is raised before each next-page request.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * List position of the last opened item, stored as text, or empty if no item has been opened;
     * onResume turns it back into an index.
     */
    private String deleteIndex;//删除的标志
    /**
     * True while a next-page request is pending, so idle scroll events don't start another one.
     */
    private boolean loading;
    /**
     * Page count from the server's "totalpage" field, read only with the first page; it starts at
     * 1.
     */
    private int totalPages;
    private int scrollPosition;
    /**
     * Set from the first post that carries a userAvatar, then used for both the header image and
     * its preview.
     */
    String avatarUrl;
    private String themeAlias;
    Activity activity;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = "-1";
        pageIndex = 1;
        pageSize = 10;
        deleteIndex = "";
        loading = false;
        totalPages = 1;
        scrollPosition = 0;
        setContentView(R.layout.act_user_home);
        LayoutInflater inflater = getLayoutInflater();
        activity = this;
        // Inflated before initViews, which looks up the face and name views inside it.
        headView = inflater.inflate(R.layout.village_head, null);
        initViews();
        initData();
        // Built after initData, which creates homeList and reads userId and themeAlias.
        adapter = new MemberHomeAdapter(activity, homeList, themeAlias, userId + "");
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        loadFirstPage();
        initListeners();
    }

    private void initData() {
        // Resets the shared "iscomment" flag each time this screen opens.
        AppApplication.putBoolean("iscomment", false);
        homeList = new ArrayList<UserHomeBean>();
        userId = getIntent().getStringExtra("userid");
        themeAlias = getIntent().getStringExtra("themealias");
        userName = getIntent().getStringExtra("username");
        try {
            nameText.setText(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }


        headerView.setTitle("发布列表");
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Position 0 is the header view and opens nothing.
                if (position == 0) {
                    return;
                }
                // Stored so onResume can remove this item if the detail screen reports a delete.
                deleteIndex = position + "";
                ToastUtil.startInfoDetail(activity, homeList.get(position - 1).id, themeAlias);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // With 10 posts, getCount is 11 including the header, so loading starts
                        // once the last visible position reaches 9.
                        if (!loading
                                && listView.getLastVisiblePosition() >= listView
                                .getCount() - 2) {
                            loading = true;
                            // pageIndex is raised before the check; once it reaches totalPages +
                            // 1, no request is sent and loading stays true, so later scrolls send
                            // nothing. With totalPages at 3, the scroll after page 3 moves
                            // pageIndex to 4 and stops there.
                            pageIndex++;
                            if ((pageIndex) != (totalPages + 1)) {
                                loadNextPage();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void loadFirstPage() {
        // Cleared up front because this call does not go through the scroll path, which is what
        // sets loading.
        loading = false;
        PartyMemberApi.getUserFriends(themeAlias, userId + "", pageIndex + "",
                pageSize + "", new ResultCallback() {

                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int requestId) {
                        if (code == 0) {
                            try {
                                // totalpage is read only when the field is present; otherwise
                                // totalPages keeps its current value.
                                if (result.getString("totalpage") != null) {
                                    totalPages = result.getIntValue("totalpage");
                                }
                                JSONArray peopleArray = result.getJSONArray("friends");
                                int length = peopleArray.size();
                                for (int i = 0; i < length; i++) {
                                    JSONObject subObj = peopleArray.getJSONObject(i);
                                    // The avatar is taken from the first post that has one and
                                    // loaded once; later posts skip this step while avatarUrl is
                                    // non-empty.
                                    if (subObj.getString("userAvatar") != null && StringUtils.isEmpty(avatarUrl)) {
                                        avatarUrl = subObj.getString("userAvatar");
                                        ImageLoader2.loadImage(avatarUrl, activity, faceImage);
                                    }

                                    UserHomeBean bean = new UserHomeBean();
                                    bean.userNick = subObj.getString("userNick");
                                    bean.id = subObj.getString("id");
                                    bean.addtime = subObj.getString("timestamp");
                                    bean.textField = subObj.getString("textField");
                                    bean.state = subObj.getString("state");
                                    JSONObject itemSubObj = subObj.getJSONObject("content");
                                    // Every bean gets an image list here, which is empty when imgs
                                    // has no entries.
                                    JSONArray array = itemSubObj.getJSONArray("imgs");
                                    List<String> imgList = new ArrayList<>();
                                    if (array.size() > 0) {
                                        for (int j = 0; j < array.size(); j++) {
                                            imgList.add(array.getString(j));
                                        }
                                    }
                                    bean.imgList = imgList;
                                    homeList.add(bean);
                                }
                                // An exception while parsing ends the loop and skips this notify;
                                // it is only printed.
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // A non-zero code shows the server's message and leaves the list
                            // unchanged.
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    private void loadNextPage() {
        PartyMemberApi.getUserFriends(themeAlias, userId + "", pageIndex + ""
                , pageSize + "", new ResultCallback() {

                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int requestId) {
                        // Cleared first on every response, whether it succeeds or fails, so
                        // scrolling can request again.
                        loading = false;
                        if (code == 0) {
                            try {
                                JSONArray peopleArray = result.getJSONArray("friends");
                                int length = peopleArray.size();
                                for (int i = 0; i < length; i++) {
                                    JSONObject subObj = peopleArray.getJSONObject(i);
                                    // Next-page items leave out state and the avatar, and they get
                                    // imgList only when imgs is non-empty.
                                    UserHomeBean bean = new UserHomeBean();
                                    bean.userNick = subObj.getString("userNick");
                                    bean.id = subObj.getString("id");
                                    bean.addtime = subObj.getString("timestamp");
                                    bean.textField = subObj.getString("textField");
                                    JSONObject itemSubObj = subObj.getJSONObject("content");
                                    JSONArray array = itemSubObj.getJSONArray("imgs");
                                    if (array.size() > 0) {
                                        List<String> imgList = new ArrayList<>();
                                        for (int j = 0; j < array.size(); j++) {

                                            imgList.add(array.getString(j));
                                        }
                                        bean.imgList = imgList;
                                    }
                                    homeList.add(bean);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    private void initViews() {
        listView = this.findViewById(R.id.list_userhome);
        headerView = this.findViewById(R.id.head_userhome);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        // The face and name views live in the list header view, not in the activity layout.
        faceImage = headView.findViewById(R.id.img_user_face);
        faceImage.setImageResource(R.mipmap.default_face_man);
        nameText = headView.findViewById(R.id.txt_user_name);


        faceImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // avatarUrl stays null until a loaded post supplies one.
                ToastUtil.startImagePreview(activity, avatarUrl);
            }
        });
    }

    /**
     * 查看大图
     *
     * @param positon
     * @param urls
     */
    protected void openImageViewer(int positon, ArrayList<String> urls) {
        // Passes the whole url list together with the index of the image to show first.
        Intent intent = new Intent(activity, ImglookActivity.class);
        intent.putExtra("url", urls);
        intent.putExtra("position", positon);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }


    /**
     * 在Resume中更新数据
     */
    @Override
    protected void onResume() {
        // The "delectinfo" flag is cleared before acting so the removal runs once per delete.
        if (AppApplication.getBoolean("delectinfo", false)) {
            AppApplication.putBoolean("delectinfo", false);
            if (homeList != null && !deleteIndex.equals("")) {
                // deleteIndex is a list position, so one is subtracted for the header: position 3
                // removes homeList[2]. The "villagedelet" broadcast then notifies any registered
                // receivers.
                homeList.remove(Integer.parseInt(deleteIndex) - 1);
                Intent intent = new Intent();
                intent.setAction("villagedelet");
                sendBroadcast(intent);
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
        // An "isput" value of 0 means a refresh is pending; it is reset to -1 so the refresh is
        // handled only once.
        if (AppApplication.getInt("isput", -1) == 0) {
            AppApplication.putInt("isput", -1);
            if (null == adapter) {
                loadFirstPage();
            } else {
                adapter.notifyDataSetChanged();
            }
        }


        super.onResume();
    }
}
