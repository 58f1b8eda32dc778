/*
 * Shows one villager's home page: a header card with name, post and avatar, a chat button, and a
 * vertical list of section items. onCreate reads the userid and isparty intent extras. It then
 * binds the views, seeds the section list and builds the adapter. Last, it creates the presenter
 * and hands it the same userId, isParty and homeList instance the adapter renders. The contract
 * callbacks showUserInfo and refreshAdapter fill in the header and redraw that shared list.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.contract.VillageFriendHomeContract;
import com.lanvatia.wubacountry.village.model.VillageFriendHome;
import com.lanvatia.wubacountry.village.presenter.VillageFriendHomePresenter;
import com.lanvatia.wubacountry.village.view.adapter.VillageFriendHomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class VillageFriendHomeActivity extends BaseActivity implements View.OnClickListener,
        VillageFriendHomeContract.VillageFriendHomeView {
    private HeaderView headerView;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvAddress;
    private RecyclerView recyclerView;
    Button imButton;
    Activity activity;
    VillageFriendHomePresenter presenter;
    /**
     * Holds the userid extra; onClick calls equals on it, so the extra has to be present for the
     * chat button to work.
     */
    String userId;
    String userName = "";
    String userAvatar = "";
    VillageFriendHomeAdapter adapter;
    List<VillageFriendHome> homeList;
    /**
     * Overwritten in onCreate by the isparty extra, which addHomeItems calls equals on; only the
     * value "1" adds the third section.
     */
    String isParty = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_vfriendhome);
        userId = getIntent().getStringExtra("userid");
        isParty = getIntent().getStringExtra("isparty");
        // The order is fixed. initViews binds the recyclerView that initAdapter uses, and
        // initAdapter creates homeList, which createPresenter passes on. Swapping any two steps
        // hands a null reference to the next one.
        initViews();
        initAdapter();
        createPresenter();
    }

    private void initAdapter() {
        homeList = new ArrayList<>();
        LinearLayoutManager llManager = new LinearLayoutManager(activity);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        addHomeItems();
        // userName is still its empty default here: showUserInfo is the only place that changes
        // it, and the presenter is created only after this call in onCreate.
        adapter = new VillageFriendHomeAdapter(activity,homeList,userId,userName);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Seeds homeList with placeholder sections, each with an empty photoList. Two are always
     * added, plus a third of type xianfengluntan when isParty equals "1", so the list holds two or
     * three items.
     */
    private void addHomeItems(){
        VillageFriendHome baoshitong = new VillageFriendHome();
        baoshitong.itemTitle = "百事通　";
        baoshitong.type = "bst";
        baoshitong.photoList = new ArrayList<>();
        homeList.add(baoshitong);

        VillageFriendHome zuimei = new VillageFriendHome();
        zuimei.itemTitle = "最美家乡";
        zuimei.type = "zmjx";
        zuimei.photoList = new ArrayList<>();
        homeList.add(zuimei);

        if(isParty.equals("1")) {
            VillageFriendHome partyAffairs = new VillageFriendHome();
            partyAffairs.itemTitle = "群动态　";
            partyAffairs.type = "xianfengluntan";
            partyAffairs.photoList = new ArrayList<>();
            homeList.add(partyAffairs);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.btn_doIm:
                // Compares against the signed-in id from UserSession; a user viewing their own
                // page gets a toast instead of a chat.
                if(userId.equals(UserSession.getUserId())){
                    ToastUtils.show(activity,"不支持发消息给自己.");
                }else {
                    ChatNavigator.getInstance().openChat(activity, userId);
                }
                break;
            case R.id.iv_leader_photo:
                // userAvatar stays empty until showUserInfo receives a non-empty avatar, so
                // tapping the photo before then, or for a user without one, does nothing.
                // Otherwise the preview opens on a one-item list at index 0.
                if (!StringUtils.isEmpty(userAvatar)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(userAvatar);
                    ToastUtil.openImagePreview(activity, 0, list);
                }
                break;
            default:
                break;
        }
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("个人中心");
        headerView.setClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        initHeader();
        ivPhoto = findViewById(R.id.iv_leader_photo);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        recyclerView = findViewById(R.id.rv_list);
        imButton = findViewById(R.id.btn_doIm);

        imButton.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
    }

    @Override
    public void createPresenter() {
        presenter = new VillageFriendHomePresenter(this,userId,isParty,homeList);
    }

    @Override
    public void refreshAdapter() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示出个人信息
     */
    @Override
    public void showUserInfo(String name, String postName, String avatar) {
        if (!StringUtils.isEmpty(name)) {
            tvName.setText(name);
            userName = name;
        }
        if (!StringUtils.isEmpty(postName)) {
            tvAddress.setText(postName);
        }
        if (StringUtils.isEmpty(avatar)) {
            ivPhoto.setImageResource(R.mipmap.default_face_man);
        } else {
            userAvatar = avatar;
            ImageLoader2.loadImage(avatar, activity, ivPhoto);
        }
    }
}
