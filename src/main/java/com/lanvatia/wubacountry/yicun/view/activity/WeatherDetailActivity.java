/*
 * Shows a four-day weather forecast for the stored city, with a temperature chart drawn by a local
 * HTML page in a WebView. onCreate binds the views and calls loadWeather; its callback parses each
 * day into a WeatherDetailBean and appends it to weatherList. buildChartData then turns the first
 * four days into JavaScript array strings, fillWeatherViews fills the text and icons, and
 * setupWebView loads the page. When the page finishes loading, those arrays are passed to the
 * page's weather_js function and the loading view gives way to the content. The chart strings must
 * therefore be built before setupWebView runs.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.commlib.common.model.WeatherDetailBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;

    /**
     * Local asset page on which onPageFinished calls weather_js with the two temperature arrays.
     */
    private String pageUrl = "file:///android_asset/WeatherDetail.htm";
    /**
     * Returned to the page's script through the WeatherJsBridge getters.
     */
    String userId = "";
    String userName = "";
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private TextView addressDateView;
    private ImageView weatherIconOne;
    private ImageView weatherIconTwo;
    private ImageView weatherIconThree;
    private ImageView weatherIconFour;
    /**
     * Filled by parseWeather; index 0 feeds the header rows, and indexes 0 to 3 feed the forecast
     * row and the chart.
     */
    private List<WeatherDetailBean> weatherList = new ArrayList<>();
    /**
     * JavaScript array literals built by buildChartData and pasted as-is into the javascript: URL
     * in onPageFinished.
     */
    private StringBuffer minTemperatures;
    private StringBuffer maxTemperatures;
    private TextView weekOneView;
    private TextView weekTwoView;
    private TextView weekThreeView;
    private TextView weekFourView;
    private TextView weatherOneView;
    private TextView weatherTwoView;
    private TextView weatherThreeView;
    private TextView weatherFourView;
    private String cityName = "";
    private TextView updateTimeView;
    private TextView currentTemperatureView;
    private TextView weatherTextView;
    private TextView windView;
    private TextView pm25View;
    private LinearLayout loadingLayout;
    private WebView chartWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_detail);
        activity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏的颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.skyblue1));
        }
        // "益阳" is used when no city name is stored.
        cityName = AppApplication.getPref("cityname", "益阳");
        bindViews();
        //加载天气
        loadWeather();
    }

    private void bindViews() {
        chartWebView = (WebView) findViewById(R.id.web_chart);
        loadingLayout = (LinearLayout) findViewById(R.id.llayout_loading);
        contentLayout = (LinearLayout) findViewById(R.id.llayout_content);
        addressDateView = (TextView) findViewById(R.id.weather_address_date);
        updateTimeView = (TextView) findViewById(R.id.weather_updatetime);
        closeButton = (ImageView) findViewById(R.id.iv_cancle);
        currentTemperatureView = (TextView) findViewById(R.id.weather_currentrature);
        weatherTextView = (TextView) findViewById(R.id.weather_temperature_weather);
        windView = (TextView) findViewById(R.id.weather_wind);
        pm25View = (TextView) findViewById(R.id.weather_pm25);
        //未来四天的星期数
        weekOneView = (TextView) findViewById(R.id.weather_week_one);
        weekTwoView = (TextView) findViewById(R.id.weather_week_two);
        weekThreeView = (TextView) findViewById(R.id.weather_week_three);
        weekFourView = (TextView) findViewById(R.id.weather_week_four);
        //未来四天天气
        weatherOneView = (TextView) findViewById(R.id.weather_one);
        weatherTwoView = (TextView) findViewById(R.id.weather_two);
        weatherThreeView = (TextView) findViewById(R.id.weather_three);
        weatherFourView = (TextView) findViewById(R.id.weather_four);
        //图标
        weatherIconOne = (ImageView) findViewById(R.id.img_weather_1);
        weatherIconTwo = (ImageView) findViewById(R.id.img_weather_2);
        weatherIconThree = (ImageView) findViewById(R.id.img_weather_3);
        weatherIconFour = (ImageView) findViewById(R.id.img_weather_4);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * JavaScript must be on both for the "native" bridge object and for the weather_js call made
     * after loading.
     */
    private void setupWebView() {
        WebSettings webSettings = chartWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        chartWebView.addJavascriptInterface(new WeatherJsBridge(), "native");
        chartWebView.loadUrl(pageUrl);
        chartWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error also reveals the content, so the loading view does not stay up.
                showContent();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // weather_js can only be called once the page has loaded. With the arrays built,
                // the URL looks like
                // javascript:weather_js(['18','17','16','15'],['25','24','23','22']).
                chartWebView.loadUrl("javascript:weather_js(" + minTemperatures + "," + maxTemperatures + ")");
                showContent();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Its methods are reachable from the page's script as native.showMessage, native.getUserId and
     * native.getUserName.
     */
    class WeatherJsBridge {
        @JavascriptInterface
        public void showMessage(String msg) {
            ToastUtil.showToast((Context) activity, msg);
        }

        @JavascriptInterface
        public String getUserId() {
            return userId;
        }

        @JavascriptInterface
        public String getUserName() {
            return userName;
        }


    }

    /**
     * 加载天气
     */
    private void loadWeather() {
        ApiClient.getWeather(cityName, new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, int id) {
                ToastUtil.showToast((Context) activity, "天气信息加载失败");
                showContent();
            }

            @Override
            public void onResponse(Object response, int id) {
                // The callback hands back an Object, which is cast to String before parsing.
                parseWeather((String) response, id);
            }

            // Every step runs inside one try block. A missing field, a non-numeric temperature or
            // fewer than four days stops the whole update: a toast tells of it and the loading view
            // gives way.
            public void parseWeather(String response, final int id) {
                JSONObject resultJson = JSON.parseObject(response);

                // Only a reply that AppApplication.isSuccess accepts is parsed.
                if (AppApplication.isSuccess(resultJson)) {
                    try {
                        Iterator<Object> iterator = resultJson.getJSONArray("data").iterator();
                        List<WeatherDetailBean> list = new ArrayList<WeatherDetailBean>();
                        while (iterator.hasNext()) {
                            WeatherDetailBean detailBean = new WeatherDetailBean();
                            JSONObject jsonObject = (JSONObject) iterator.next();
                            // The date field is split on a space: the first part becomes the week
                            // and the second the date, so "周一 X" gives week "周一" and date "X".
                            detailBean.setWeek(jsonObject.getString("date").split(" ")[0]);
                            detailBean.setDate(jsonObject.getString("date").split(" ")[1]);
                            detailBean.setCurPm(jsonObject.getJSONObject("pm25").getString("curPm"));
                            detailBean.setQuality(jsonObject.getJSONObject("pm25").getString("quality"));
                            detailBean.setWeather(jsonObject.getString("weather"));
                            detailBean.setTemperature(jsonObject.getString("temperature"));
                            // A degree sign is appended here, so the header shows it without
                            // further formatting.
                            detailBean.setCurrentrature(jsonObject.getString("currentrature") + "°");
                            detailBean.setWind(jsonObject.getString("wind"));
                            detailBean.img = jsonObject.getString("dayPictureUrl");

                            //表格数据
                            detailBean.setMax_temperature(Integer.parseInt(jsonObject.getString("temperature").split(" ~ ")[0]));
                            // A temperature such as "25 ~ 18℃" splits on " ~ " into max 25 and,
                            // after "℃" is removed, min 18; any other shape throws and ends in the
                            // catch below.
                            detailBean.setMin_temperature(Integer.parseInt(jsonObject.getString("temperature").split(" ~ ")[1].replace("℃", "")));

                            list.add(detailBean);
                        }
                        // Days are appended only after the whole loop succeeds, so a failure
                        // partway through leaves weatherList untouched.
                        weatherList.addAll(list);
                        //构建天气图数据
                        buildChartData();
                        //填充天气数据
                        fillWeatherViews();
                        //更新WEB
                        setupWebView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast((Context) activity, "天气信息加载失败");
                        showContent();
                    }
                }

            }
        });
    }

    /**
     * 填充天气数据
     */
    private void fillWeatherViews() {
        DateFormat dftime = new SimpleDateFormat("HH:mm");
        // The address line, update time, current temperature, wind and PM2.5 all come from day 0;
        // the update time is the device clock in HH:mm, not a value from the reply.
        addressDateView.setText(cityName + "      " + weatherList.get(0).getDate());
        updateTimeView.setText("当地  " + dftime.format(new Date()) + "  更新");
        currentTemperatureView.setText(weatherList.get(0).getCurrentrature());
        weatherTextView.setText(weatherList.get(0).getTemperature() + "  " + weatherList.get(0).getWeather());
        pm25View.setText(weatherList.get(0).getCurPm() + "  空气" + weatherList.get(0).getQuality());
        windView.setText(weatherList.get(0).getWind());
        weekOneView.setText(weatherList.get(0).getWeek());
        // Fixed indexes 0 to 3 need at least four days in weatherList; fewer throw inside
        // parseWeather's try.
        weekTwoView.setText(weatherList.get(1).getWeek());
        weekThreeView.setText(weatherList.get(2).getWeek());
        weekFourView.setText(weatherList.get(3).getWeek());

        weatherOneView.setText(weatherList.get(0).getWeather());
        weatherTwoView.setText(weatherList.get(1).getWeather());
        weatherThreeView.setText(weatherList.get(2).getWeather());
        weatherFourView.setText(weatherList.get(3).getWeather());

        // Icons load from each day's dayPictureUrl.
        ImageLoader.loadImage(weatherList.get(0).img,activity,weatherIconOne);
        ImageLoader.loadImage(weatherList.get(1).img,activity,weatherIconTwo);
        ImageLoader.loadImage(weatherList.get(2).img,activity,weatherIconThree);
        ImageLoader.loadImage(weatherList.get(3).img,activity,weatherIconFour);
    }

    /**
     * 构建天气图数据
     *
     */
    private void buildChartData() {
        // Builds JS array literals from the first four entries, with values quoted as strings. The
        // closing bracket goes after the entry where i+1 reaches four. Four entries with
        // mins 18,17,16,15 give ['18','17','16','15'].
        minTemperatures = new StringBuffer("[");
        maxTemperatures = new StringBuffer("[");
        for (int i = 0; i < 4; i++) {
            if (i + 1 < 4) {
                minTemperatures.append("'" + weatherList.get(i).getMin_temperature() + "',");
                maxTemperatures.append("'" + weatherList.get(i).getMax_temperature() + "',");
            } else {
                minTemperatures.append("'" + weatherList.get(i).getMin_temperature() + "']");
                maxTemperatures.append("'" + weatherList.get(i).getMax_temperature() + "']");
            }
        }
    }

    /**
     * Called on success, on a WebView error and on a failed request or parse, and it is the only
     * step that hides the loading layout.
     */
    private void showContent() {
        MenuUtils.hideView(loadingLayout);
        MenuUtils.showView(chartWebView);
        MenuUtils.showView(contentLayout);
    }

}
