/*
 * Runs the daily sign-in screen: onCreate styles the status bar, looks up views, starts the wave
 * and progress-ring decorations, then fires several independent network loads. A sign-in request
 * is sent only when the cached day key differs from today's; otherwise, or after the sign-in
 * response, the month count and streak are fetched, and these drive the ring animation and score
 * text. The sign activity list and the daily share limit come from assistant dictionary lookups.
 * Tapping a list row checks the per-activity and total limits before a sign popup opens, and a
 * picked photo coming back with request 1001 is re-posted as an event.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.SignActivityAdapter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.fragment.SignPopFragment;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.commlib.signclock.model.SignChangePhotoEvent;
import com.lanvatia.commlib.signclock.model.SignCountModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AppBarOffsetListener;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.SpringProgressView;
import com.lanvatia.nflib.widget.WaveView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能 签到主页
 */
@Route(path = "/comm/signmain")
public class SignMainActivity extends BaseActivity {
    private TextView rightHeaderText;
    private TextView leftHeaderText;
    private TextView signDaysText;

    private TextView scoreText;
    /**
     * Cache key under which loadContinueSign stores the raw streak JSON string.
     */
    public static String cacheInfoKey = "cacheinfosign";
    /**
     * Cache key holding today's date string once sign-in succeeds or the server reports it was
     * already done; checkTodaySign compares against it to decide whether to call signIn.
     */
    public static String signTimeKey = "signtimekey";
    private NoScrollListView photoListView;
    /**
     * Value the ring animates to; loadMonthSignCount sets it from the month's list size and raises
     * it to at least 3.
     */
    private int signedDays = 1;
    private SignActivityAdapter signAdapter;
    List<ActivitySignInfo> signInfos = new ArrayList<>();
    private SpringProgressView progressView;
    private TextView monthEndText;
    /**
     * Static and defaulting to 30 until initMonthDays replaces it with the current month's length;
     * it is the ring maximum and the peak of the progress animation.
     */
    private static float monthDays = 30.0f;
    /**
     * Streak count from the last successful loadContinueSign response; because it is static, it
     * keeps its value across instances of this screen.
     */
    public static int continueCount;
    AppBarLayout appBar;
    LinearLayout topLayout;
    /**
     * 今日签到分享的总次数
     */
    private int totalShareLimit;
    /**
     * Deepest absolute app bar offset seen in the IDLE state, used as the denominator for the
     * header fade.
     */
    float maxScrollOffset;
    private WaveView waveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KitKat only gets a translucent status bar flag, while Lollipop and later draw behind a
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上修改状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.act_sign_main);
        // initView must run first because the wave, ring and app bar code use the views it looks
        // up.
        initView();
        initAppBarListener();
        initWaveView();
        initMonthDays();
        //检查今日签到
        checkTodaySign();
        //加载签到活动列表
        loadActivitySignList();
        //加载分享次数限制
        loadShareLimit();
    }

    private void loadShareLimit() {
        // Only the first dictionary entry is read, and its description must parse as an integer.
        // On a non-zero errorno the limit stays 0, which the row click treats as no total limit.
        NflibApi.getAssistantInfo("qiandaohuodong_zongshu", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int errorno, ZiDian resultType, String errorstr, int id) {
                if (errorno == 0) {
                    ResultBean bean = resultType.result.get(0);
                    totalShareLimit = Integer.parseInt(bean.description);
                }
            }
        });
    }

    private void initAppBarListener() {
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int verticalOffset) {
                // The collapsing offset arrives as zero or negative, so it is made positive before
                // comparing.
                verticalOffset = Math.abs(verticalOffset);
                if (state.equals(ExpandState.IDLE)) {
                    // While the offset keeps growing it is only recorded. The fade applies when
                    // scrolling back toward expanded: with a max of 300 and an offset of 150,
                    // alpha is (300-150)/300 = 0.5. The equality return also avoids dividing by
                    // zero when both are 0.
                    if (maxScrollOffset < verticalOffset) {
                        maxScrollOffset = verticalOffset;
                        return;
                    }
                    if (maxScrollOffset == verticalOffset) {
                        return;
                    }
                    float off = (maxScrollOffset - verticalOffset) / maxScrollOffset;
                    topLayout.setAlpha(off);
                }
                if (state.equals(ExpandState.COLLAPSED)) {// 完全不展开状态
                    topLayout.setAlpha(0f);
                }
                if (state.equals(ExpandState.EXPANDED)) {// 完全展开状态
                    topLayout.setAlpha(1f);
                }
            }
        });
    }

    /**
     * 初始化圆环
     */
    private void initMonthDays() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Days in the current month; in a 28-day February the ring max is 28 and the label reads
        // "28天".
        monthDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        progressView.setMaxCount(monthDays);
        monthEndText.setText((int) monthDays + "天");
    }

    /**
     * 初始化波浪控件
     */
    private void initWaveView() {
        waveView.setInitialRadius(110f);
        waveView.setDuration(6400L);
        waveView.setSpeed(900);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setStokeWidth(8f);
        waveView.setColor(ContextCompat.getColor(this, R.color.white));
        waveView.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
        waveView.start();
    }

    /**
     * 处理选图结果
     *
     * @param result
     */
    private void handlePhotoResult(Intent result) {
        // 图片选择结果回调
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result);
        if (selectList == null || selectList.size() <= 0) {
            return;
        }
        // Prefers the compressed path and falls back to the original path when the compressed one
        // is null or empty.
        String cutPath = selectList.get(0).getCompressPath();
        if (cutPath == null || "".equals(cutPath)) {
            cutPath = selectList.get(0).getPath();
        }
        EventBusUtils.post(new SignChangePhotoEvent(cutPath));
    }

    /**
     * 检查今日签到
     */
    private void checkTodaySign() {
        CalendarDay calendarDay = CalendarDay.today();
        String signTime = CacheUtils.get(signTimeKey);
        // The millisecond value of today's CalendarDay date, as a string, is what signIn caches
        // under signTimeKey, so a match means today was already handled.
        String timeStr = calendarDay.getDate().getTime() + "";
        // A missing or different cached value triggers signIn, which itself reloads the month
        // count and streak; otherwise those two loads run directly.
        if (!timeStr.equals(signTime)) {
            signIn(calendarDay.getDate().getTime());
        } else {//已经签到了
            loadMonthSignCount(CalendarDay.today());
            loadContinueSign();
        }
    }

    /**
     * 加载连续签到信息
     */
    private void loadContinueSign() {
        ResumeApi.getSignContinueInfo(new NetCallback() {
            @Override
            public void onResponse(int errorno, JSONObject jsonObject, String errorstr, int id) {
                if (errorno == 0 && jsonObject.containsKey("signContinueJson")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("signContinueJson");
                    // The nested object is cached as its raw string before the fields are read.
                    CacheUtils.put(jsonObject.getString("signContinueJson"), cacheInfoKey, -1);
                    if (jsonObject1.containsKey("signContinueCount")) {
                        continueCount = jsonObject1.getInteger("signContinueCount");
                    }
                    if (jsonObject1.containsKey("signContinueScore")) {
                        Integer av = jsonObject1.getInteger("signContinueScore");
                        // The score label only changes for a positive value; otherwise it keeps
                        // its layout text.
                        if (av > 0) {
                            scoreText.setText("活跃值+" + av);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载月签到统计
     *
     * @param calendarDay
     */
    public void loadMonthSignCount(CalendarDay calendarDay) {
        // CalendarDay months are zero-based, so month 0 is sent as "1" along with the year.
        ResumeApi.getMonthSignList((calendarDay.getMonth() + 1) + "", calendarDay.getYear() + "", new NetCallback() {
            @Override
            public void onResponse(int errorno, JSONObject jsonObject, String errorstr, int id) {
                if (errorno == 0 && jsonObject.containsKey("list")) {
                    // Each list entry counts as one signed day this month.
                    int signCount = jsonObject.getJSONArray("list").size();
                    signDaysText.setText("(累计签到" + signCount + "天)~");
                    SignMainActivity.this.signedDays = signCount;
                    // The floor of 3 affects only the ring; with 1 signed day the text says 1 but
                    // the ring animates to 3.
                    if (signedDays <= 3) {
                        signedDays = 3;
                    }
                    animateProgress();
                }
            }
        });
    }

    private void animateProgress() {
        // Animates 0 → signed → full month → signed over 2 s; with 5 days in a 31-day month the
        // ring fills to 5, sweeps to 31, then settles back at 5.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, signedDays, (int) monthDays, signedDays);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressView.setCurrentCount(value);
            }
        });
        valueAnimator.start();
    }

    private void initView() {
        progressView = findViewById(R.id.spring_progress_view);
        monthEndText = findViewById(R.id.tv_month_end);
        scoreText = findViewById(R.id.tv_score);
        photoListView = findViewById(R.id.list_photo);
        topLayout = findViewById(R.id.ll_top);
        leftHeaderText = findViewById(R.id.txt_header_left);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        // Shrinks the back icon's bounds by 5dp in each dimension before placing it on the left
        // only.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtil.dp2px(mContext, 5), drawable.getMinimumHeight() - DensityUtil.dp2px(mContext, 5));
        leftHeaderText.setCompoundDrawables(drawable, null, null, null);//只放左边
        rightHeaderText = findViewById(R.id.txt_header_right);
        rightHeaderText.setOnClickListener(this);
        leftHeaderText.setOnClickListener(this);
        waveView = findViewById(R.id.wave_view);
        signDaysText = findViewById(R.id.tv_sign_days);
        photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes signInfos, the same list handed to the adapter.
                ActivitySignInfo activitySignInfo = signInfos.get(position);
                if (!SignCountModel.canSign(activitySignInfo.topicid)) {
                    ToastUtils2.show("今日本活动签到次数已用完，去其他活动看看吧");
                    return;
                }
                // The total limit applies only when it loaded as positive and today's total is
                // non-zero; e.g. with a limit of 3 and 3 shares already made, the row is refused.
                if (totalShareLimit > 0 && SignCountModel.getToDayTotalCount() > 0 && SignCountModel.getToDayTotalCount() >= totalShareLimit) {
                    ToastUtils2.show("今日分享次数用完，明日再来叭~");
                    return;
                }
                // The popup receives the activity's code, name and topicid; the per-activity count
                // is checked against that topicid.
                SignPopFragment topicPopFragment = SignPopFragment.newInstance(activitySignInfo.code, activitySignInfo.name, activitySignInfo.topicid);
                topicPopFragment.show(getSupportFragmentManager(), "cardtag");
            }
        });
    }

    /**
     * 其他签到信息
     */
    private void loadActivitySignList() {
        NflibApi.getAssistantInfo("huiyuanqiandaohuodong", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int errorno, ZiDian resultType, String errorstr, int id) {
                if (errorno == 0) {
                    // The list is cleared and rebuilt on each success, and a fresh adapter is
                    // attached.
                    signInfos.clear();
                    for (ResultBean bean : resultType.result) {
                        // Rows without icons get an empty icon string.
                        String icStr = "";
                        if (bean.icon != null && bean.icon.size() > 0) {
                            icStr = bean.icon.get(0);
                        }
                        ActivitySignInfo signInfo = new ActivitySignInfo();
                        signInfo.name = bean.name;
                        signInfo.code = bean.code;
                        signInfo.icStr = icStr;
                        // topicid comes from the dictionary entry's description.
                        signInfo.topicid = bean.description;
                        signInfos.add(signInfo);
                    }
                    signAdapter = new SignActivityAdapter(mContext, signInfos);
                    photoListView.setAdapter(signAdapter);
                }
            }
        });
    }

    /**
     * 签到
     */
    public void signIn(long timeInt) {
        showLoading();
        ResumeApi.signToday(new NetCallback() {
            @Override
            public void onResponse(int errorno, JSONObject jsonObject, String errorstr, int id) {
                try {
                    dismissLoadingDialog();
                    // The month count and streak reload whatever the outcome, before the result is
                    // examined.
                    loadMonthSignCount(CalendarDay.today());
                    loadContinueSign();
                    if (errorno == 0) {
                        CacheUtils.put(timeInt + "", signTimeKey, -1);
                        ToastUtils2.show("签到成功");
                    } else {
                        // The server's already-signed message also caches today's key so the next
                        // visit skips signIn; any other error closes the screen and shows the
                        // message.
                        if ("您今天已经签过到了".equals(errorstr)) {
                            CacheUtils.put(timeInt + "", signTimeKey, -1);
                        } else {
                            finish();
                            ToastUtils2.show(errorstr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A null result is ignored for every request code.
        if (result == null) {
            return;
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            handlePhotoResult(result);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_right) {
            AppRouter.openSignRecord("签到记录");
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }
}
