/*
 * Shows a four-day weather detail screen with a temperature chart drawn by a local HTML page in a
 * WebView. Calls must happen in order: requestLocation resolves the user's area and then calls
 * loadWeather. loadWeather parses the day list into weatherList, builds the min/max arrays, fills
 * the text and icon views, and then sets up the WebView. When the page finishes loading, the
 * arrays are passed to the page's weather_js function. On a failed or malformed weather response,
 * the loading layout is hidden and the content is shown anyway.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.WeatherDetailBean;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

@Route(path = "/comm/weather")
public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns true only when "errcode" is present and reads as the string "0". A null result or a
     * null errcode throws inside the try, and the method returns false.
     */
    public static boolean isSuccess(JSONObject result) {
        try {
            if (result.containsKey("errcode")) {
                if (result.getString("errcode").equals("0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private WebView chartWebView;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private TextView addressDateView;
    private TextView updateTimeView;
    private ImageView closeButton;
    private TextView currentTempView;
    private TextView temperatureView;
    private TextView windView;
    private TextView pm25View;
    private TextView weekOneView;
    private TextView weekTwoView;
    private TextView weekThreeView;
    private TextView weekFourView;

    private TextView weatherOneView;
    private TextView weatherTwoView;
    private TextView weatherThreeView;
    private TextView weatherFourView;

    private Activity activity;
    /**
     * Local asset page that draws the chart. It must define weather_js, which onPageFinished
     * calls.
     */
    private String htmlUrl = "file:///android_asset/WeatherDetail.htm";

    private String title;

    private ImageView weatherIcon1;
    private ImageView weatherIcon2;
    private ImageView weatherIcon3;
    private ImageView weatherIcon4;

    /**
     * JavaScript array literals built by buildChartData and read later by the delayed call in
     * onPageFinished.
     */
    private StringBuffer minTemps;
    private StringBuffer maxTemps;

    /**
     * Filled by loadWeather. Index 0 supplies the current-day details and indexes 0 to 3 the four
     * forecast columns.
     */
    private List<WeatherDetailBean> weatherList = new ArrayList<>();
    /**
     * Starts as the stored city name and is replaced by the province from requestLocation before
     * the weather request is sent.
     */
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_detail);
        activity = this;
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.skyblue1));
        }
        area = PreferenceHelper.getInstance().getStringPref("cityname", UserSession.defaultCityName);
        initView();
        requestLocation();// 请求城市信息,加载成功后再请求天气信息
    }

    String userId = "";
    String userName = "";

    class JsInterface {
        @JavascriptInterface
        public String getUserId() {
            return userId;
        }

        @JavascriptInterface
        public String getUserName() {
            return userName;
        }

        @JavascriptInterface
        public void showMessage(String message) {
            ToastUtils.show(activity, message);
        }
    }

    private void initView() {
        chartWebView = findViewById(R.id.web_chart);
        loadingLayout = findViewById(R.id.llayout_loading);
        contentLayout = findViewById(R.id.llayout_content);
        addressDateView = findViewById(R.id.weather_address_date);
        updateTimeView = findViewById(R.id.weather_updatetime);
        closeButton = findViewById(R.id.iv_cancle);
        currentTempView = findViewById(R.id.weather_currentrature);
        temperatureView = findViewById(R.id.weather_temperature_weather);
        windView = findViewById(R.id.weather_wind);
        pm25View = findViewById(R.id.weather_pm25);

        weekOneView = findViewById(R.id.weather_week_one);
        weekTwoView = findViewById(R.id.weather_week_two);
        weekThreeView = findViewById(R.id.weather_week_three);
        weekFourView = findViewById(R.id.weather_week_four);

        weatherOneView = findViewById(R.id.weather_one);
        weatherTwoView = findViewById(R.id.weather_two);
        weatherThreeView = findViewById(R.id.weather_three);
        weatherFourView = findViewById(R.id.weather_four);

        weatherIcon1 = findViewById(R.id.img_weather_1);
        weatherIcon2 = findViewById(R.id.img_weather_2);
        weatherIcon3 = findViewById(R.id.img_weather_3);
        weatherIcon4 = findViewById(R.id.img_weather_4);

        closeButton.setOnClickListener(this);
    }


    protected void requestLocation() {

        // Only a zero result code with a non-null "result" array continues to loadWeather. Other
        // responses end here without a weather request.
        AddressApi.getAreaByCode(UserSession.getAreaId(), new NetCallback() {
            @Override
            public void onResponse(int resultcode, JSONObject result, String resultmsg, int id) {
                if (resultcode == 0) {
                    JSONArray results = result.getJSONArray("result");
                    if (results != null) {
                        // Uses the first entry only. An empty array throws here, inside the
                        // callback.
                        final JSONObject addressComponent = results.getJSONObject(0);
                        String province = addressComponent.getString("area");
                        String city = addressComponent.getString("city");// 市
                        // title starts as city, then province, padded with spaces. loadWeather
                        // appends the first day's date.
                        title = city + "  " + province + "      ";
                        area = province;
                        loadWeather();
                    }
                }

            }
        });
    }

    private void loadWeather() {
        NflibApi.getWeather(area, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(activity, "天气信息加载失败");
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Expects a JSON body whose "data" array has one object per day. A response that
                // fails isSuccess gets no toast and no layout change.
                JSONObject weatherObject = JSON.parseObject(response);
                if (isSuccess(weatherObject)) {
                    try {
                        JSONArray weatherArray = weatherObject.getJSONArray("data");
                        Iterator<Object> iterator = weatherArray.iterator();
                        List<WeatherDetailBean> datas = new ArrayList<>();
                        while (iterator.hasNext()) {
                            WeatherDetailBean detail = new WeatherDetailBean();
                            JSONObject object = (JSONObject) iterator.next();
                            // "date" must have at least two space-separated parts: the first
                            // becomes the week label and the second the date.
                            detail.setWeek(object.getString("date").split(" ")[0]);
                            detail.setDate(object.getString("date").split(" ")[1]);
                            detail.setCurPm(object.getJSONObject("pm25").getString("curPm"));
                            detail.setQuality(object.getJSONObject("pm25").getString("quality"));
                            detail.setWeather(object.getString("weather"));
                            detail.setTemperature(object.getString("temperature"));
                            detail.setCurrentrature(object.getString("currentrature") + "°");
                            detail.setWind(object.getString("wind"));
                            detail.img = object.getString("dayPictureUrl");
                            // "temperature" is read as "max ~ min℃", e.g. "25 ~ 18℃" gives max 25
                            // and min 18. Any format mismatch throws, and the catch below skips
                            // the whole update, tells of it and hides the loading layout.
                            detail.setMax_temperature(Integer.parseInt(object.getString("temperature").split(" ~ ")[0]));
                            detail.setMin_temperature(Integer.parseInt(object.getString("temperature").split(" ~ ")[1].replace("℃", "")));
                            datas.add(detail);
                        }
                        // Entries are appended to any already in the list. Index 0 is the first
                        // parsed day only when the list was empty before.
                        weatherList.addAll(datas);
                        // Needs at least four days. With fewer, buildChartData throws
                        // IndexOutOfBoundsException, which the catch turns into the failure toast
                        // and hideLoading.
                        buildChartData();
                        title = title + weatherList.get(0).getDate();
                        fillViews();
                        setupWebView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(activity, "天气信息加载失败");
                        hideLoading();
                    }
                }
            }
        });

    }

    /**
     * 填充界面
     */
    private void fillViews() {
        // The update time is the device clock at the moment the views are filled, not a time from
        // the response.
        DateFormat format = new SimpleDateFormat("HH:mm");
        updateTimeView.setText("当地" + "  " + format.format(new Date()) + "  " + "更新");
        currentTempView.setText(weatherList.get(0).getCurrentrature());
        temperatureView.setText(weatherList.get(0).getTemperature() + "  " + weatherList.get(0).getWeather());
        pm25View.setText(weatherList.get(0).getCurPm() + "  空气" + weatherList.get(0).getQuality());
        windView.setText(weatherList.get(0).getWind());
        weekOneView.setText(weatherList.get(0).getWeek());
        weekTwoView.setText(weatherList.get(1).getWeek());
        weekThreeView.setText(weatherList.get(2).getWeek());
        weekFourView.setText(weatherList.get(3).getWeek());
        weatherOneView.setText(weatherList.get(0).getWeather());
        weatherTwoView.setText(weatherList.get(1).getWeather());
        weatherThreeView.setText(weatherList.get(2).getWeather());
        weatherFourView.setText(weatherList.get(3).getWeather());
        ImageLoader2.loadImage(weatherList.get(0).img, activity, weatherIcon1);
        ImageLoader2.loadImage(weatherList.get(1).img, activity, weatherIcon2);
        ImageLoader2.loadImage(weatherList.get(2).img, activity, weatherIcon3);
        ImageLoader2.loadImage(weatherList.get(3).img, activity, weatherIcon4);
        addressDateView.setText(title);
    }

    /**
     * 隐藏加载布局,显示图表和内容
     */
    private void hideLoading() {
        // Also called on every failure path, so the content area and chart are shown even when
        // data is missing.
        DensityUtils2.hide(loadingLayout);
        DensityUtils2.show(chartWebView);
        DensityUtils2.show(contentLayout);
    }

    /**
     * 设置webView
     */
    private void setupWebView() {
        WebSettings settings = chartWebView.getSettings();
        settings.setDomStorageEnabled(true);
        // JavaScript must be on both for the "native" interface and for the javascript: URL that
        // passes the chart data.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        // Registered before loadUrl so the page can reach "native" as it loads.
        chartWebView.addJavascriptInterface(new JsInterface(), "native");
        chartWebView.loadUrl(htmlUrl);
        chartWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Waits 500 ms after the page finishes and then calls weather_js with two array
                // literals, for example weather_js(['18','17','16','19'],['25','24','23','26']).
                // The loading layout is hidden at once and does not wait for this delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chartWebView.loadUrl("javascript:weather_js(" + String.valueOf(minTemps) + "," + String.valueOf(maxTemps) + ")");
                    }
                }, 500);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String url, final Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    /**
     * JS数据
     */
    private void buildChartData() {
        // Builds JS array literals of quoted numbers for four days. The bracket is closed when i+1
        // reaches four, so four days give "['18','17','16','19']".
        minTemps = new StringBuffer("[");
        maxTemps = new StringBuffer("[");
        // Reads exactly indexes 0 to 3, so weatherList must hold at least four days.
        for (int i = 0; i < 4; i++) {
            if ((i + 1) < 4) {
                minTemps.append("'" + weatherList.get(i).getMin_temperature() + "',");
                maxTemps.append("'" + weatherList.get(i).getMax_temperature() + "',");
            } else {
                minTemps.append("'" + weatherList.get(i).getMin_temperature() + "']");
                maxTemps.append("'" + weatherList.get(i).getMax_temperature() + "']");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled. Tapping it ends the activity.
        if (v.getId() == R.id.iv_cancle) {
            finish();
        }
    }
}
