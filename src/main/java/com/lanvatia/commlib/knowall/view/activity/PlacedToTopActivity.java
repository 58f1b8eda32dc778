/*
 * Lets the user pin one of their posts to the top for a chosen number of days, paid for with their
 * active score. onCreate reads the theme alias from the intent, then initView builds the header
 * and the grid of day options and starts loading the current score. The post is picked on a screen
 * opened with request code 0, and its result comes back through onActivityResult as circleId and a
 * title. The header's right button checks post, days and score in that order before calling
 * CircleApi.postCircleTheme. The contact row looks up a service phone number for the user's city
 * and opens the dialer.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.circle.api.CircleApi;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.release.grid.PlacedDayAdapter;
import com.lanvatia.commlib.knowall.model.PlacedDayBean;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.NoScrollGridView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 我要置顶
 */
public class PlacedToTopActivity extends BaseActivity {

    private TextView currentValueView;
    private MultiTextView placedContentView;
    private MultiTextView findJobView;
    private TextView consumptionValueView;
    /**
     * Stays null until a grid item is tapped, and the confirm handler refuses to submit while it
     * is null.
     */
    private PlacedDayBean selectedDay;
    /**
     * Set only from a successful selection result in onActivityResult.
     */
    private String circleId;
    /**
     * onCreate replaces the initial alias with the "themealais" extra, which is null if the extra
     * is missing. activeValue holds the score text from loadActiveValue and is null until that
     * response succeeds.
     */
    private String themeAlias="zhaoduixiang",activeValue;

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.header);
        headerView.setTitle("我要置顶");
        headerView.setRightSecondText("确定");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initView() {
        initHeader();
        NoScrollGridView gridLabel = findViewById(R.id.grid_lable);
        currentValueView = findViewById(R.id.tv_current_active_value);
        consumptionValueView = findViewById(R.id.tv_consumption_active_value);
        placedContentView = findViewById(R.id.mtv_placed_content);
        findJobView = findViewById(R.id.mtv_find_job);
        placedContentView.setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);

        List<PlacedDayBean> placedDays = PlacedDayBean.getPlacedDays();

        PlacedDayAdapter placedDayAdapter = new PlacedDayAdapter(this,placedDays);
        gridLabel.setAdapter(placedDayAdapter);
        gridLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is cleared first so that only the tapped day stays marked as selected
                // when the adapter redraws.
                PlacedDayBean item = (PlacedDayBean) placedDayAdapter.getItem(position);
                for (PlacedDayBean placedDayBean : placedDayAdapter.getList()) {
                    placedDayBean.isSelect=false;
                }
                selectedDay= item;
                item.isSelect=true;
                // The cost is the day count times 200; for example, 3 days shows 600.
                consumptionValueView.setText("消耗活跃值："+item.day*200);
                placedDayAdapter.notifyDataSetChanged();
            }
        });
        // The request is asynchronous, so activeValue can still be null if the user confirms
        // before the response arrives.
        loadActiveValue();
        // The comparisons call equals on the literal, so a null alias falls through and leaves the
        // label as the layout set it.
        if("zhaogongzuo".equals(themeAlias))
            findJobView.setContent("找工作");
        else if("zhaogongjiang".equals(themeAlias))
            findJobView.setContent("找工匠");
        else if("zhaonongji".equals(themeAlias))
            findJobView.setContent("找农机");
        else if("zhaofuwu".equals(themeAlias))
            findJobView.setContent("找九代");

    }


    /**
     * 获取用户活跃值 当前
     */
    public void loadActiveValue() {
        // Only code 0 with a non-empty object stores the score. It is kept in activeValue, cached
        // under the "activevalue" preference and shown on screen; any other response leaves
        // activeValue unchanged.
        ResumeApi.getActiveScore(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                if (0 == code && !jsonObject.isEmpty()){//成功
                    String value = jsonObject.getString("score");
                    activeValue = value;
                    PreferenceHelper.getInstance().putStringPref("activevalue", value);
                    currentValueView.setText("当前活跃值："+value);

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 0, which the content row starts, updates circleId and
        // the shown title.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            circleId = data.getStringExtra("circleid");
            placedContentView.setContent(data.getStringExtra("title"));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left){
            finish();
        }else if(id == R.id.mtv_placed_content){
            PhoneCaller.startSelectContent(mContext,themeAlias,0);
        }else if(id == R.id.ll_contact){
            //联系客服
            showLoading();
            // The dictionary is fetched under the "service_center" key. The callback is built with
            // true and 7*24*3600, which is 604800 seconds.
            NflibApi.getZiDian("service_center", new NetTypedCallback<ZiDian>(true, 7 * 24 * 3600) {
                @Override
                public void onResult(int code, ZiDian result, String msg, int id) {
                    dismissLoadingDialog();
                    if (0 == code){
                        //当前区域code
                        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                        if (null != result){
                            List<ResultBean> list = result.result;
                            if (null != list){
                                // The loop has no break, so each entry whose code matches the city
                                // starts its own dial intent. The entry's name field holds the
                                // number.
                                for (ResultBean itemBean : list){
                                    if (itemBean.code.equals(cityCode)){
                                        //该电话号码
                                        String phoneNum = itemBean.name;
                                        try {
                                            // ACTION_DIAL only fills in the dialer, so no call
                                            // starts without the user.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }catch (Exception e){
                                            ToastUtils.show("电话号码错误");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        // Any non-zero code shows the server's message instead.
                        ToastUtils.show(msg);
                    }

                }
            });

        }else if(id == R.id.txt_header_right){
            // Checks run in order, content, then days, then score, and the first failure shows its
            // toast and returns.
            if(StringUtils.isEmpty(circleId)){
                ToastUtils.show("请选择置顶内容");
                return;
            }
            if(null==selectedDay){
                ToastUtils.show("请选择置顶天数");
                return;
            }
            // value stays 0 when activeValue is null or not numeric, so any day count above zero
            // is refused. Example: 5 days cost 1000, so a score of 800 is not enough.
            int value=0;
            try {
                value=Integer.parseInt(activeValue);
            }catch (Exception e){

            }
            if(selectedDay.day*200>value){
                ToastUtils.show("您当前活跃值不够");
                return;
            }

            showLoading();
            // The day count is sent as a string. On code 0 the user is told the request awaits
            // review and the screen closes.
            CircleApi.postCircleTheme(themeAlias, circleId, UserSession.getUserId(), String.valueOf(selectedDay.day), new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                    dismissLoadingDialog();
                    if (0 == code){
                        ToastUtils.show("已提交，请耐心等待后台审核");
                        finish();
                    }else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_placed_top);
        // This must run before initView, which picks the label from themeAlias. The
        // content-selection click also passes it on.
        themeAlias= getIntent().getStringExtra("themealais");
        initView();
    }
}
