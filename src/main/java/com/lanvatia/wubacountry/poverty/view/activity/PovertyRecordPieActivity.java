/*
 * Shows a statistics screen for a chosen area and year. It sends five typed requests to PovertyApi
 * and turns their JSON maps of label to count into two pie charts, drawn by local HTML pages
 * inside WebViews, and two lists with totals and percentages. The area picker, the year picker and
 * the header all lead to onClick or to picker listeners, which update areaId, selectedYear and
 * showAllYears and then call loadAllCharts again, so each reload reads those three fields when the
 * requests are sent. Each chart response is walked twice over the same entry set, first for
 * labels, counts and colours and then for percentages, and the results go to a grid or list
 * adapter. Empty or unparsable data falls back to blank views.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ChartColorUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.view.adapter.PieBlankGridAdapter;
import com.lanvatia.wubacountry.poverty.view.adapter.PieLegendGridAdapter;
import com.lanvatia.wubacountry.poverty.view.adapter.PieLegendListAdapter;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.wubacountry.widget.YearPickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles clicks for the address row, the year row and the header's back item.
 */
public class PovertyRecordPieActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;

    private View addressView;
    private View yearView;
    private TextView addressText;
    private TextView yearText;
    private List<String> pieValues1;
    private List<String> pieValues3;
    private List<String> pieLabels3;
    /**
     * Rebuilt from scratch on each type 2 response, together with labels2; the type 3 handler does
     * the same with percentLabels3 and pieLabels3.
     */
    private List<String> percentLabels2;
    private List<String> labels2;

    private AreaPickerDialog addressPicker;
    private YearPickerDialog yearPicker;
    private Activity activity;

    private WebView pieWebView2;
    private WebView pieWebView3;

    private NoScrollGridView pieGridView2;
    private NoScrollGridView pieGridView3;

    private LoadingDialog loadingDialog;
    /**
     * favorPieUrl is the page that draws real data through favorPie(...) in loadFavorPieView2 and
     * loadFavorPieView3; pieUrl is the page loadPieView uses for a chart with no data.
     */
    private final String favorPieUrl = "file:///android_asset/FavorPie.htm";
    private final String pieUrl = "file:///android_asset/Pie.htm";

    private NoScrollListView visitListView1;
    private NoScrollListView visitListView2;

    private TextView averageText;
    private TextView emptyText1, emptyText2;
    /**
     * Display width in dp rather than pixels, computed once in onCreate; both chart pages receive
     * it as the first width argument.
     */
    private int screenWidth;
    private TextView totalText1, totalText2;


    /**
     * When true, every request sends an empty string as the year and selectedYear is ignored.
     */
    private boolean showAllYears;
    /**
     * The 2017 default matches the year picker's lower bound and only matters after a year has
     * been picked.
     */
    private int selectedYear = 2017;

    /**
     * Area code sent with every request; onCreate overwrites it from the stored "areaid" value and
     * the area picker overwrites it later.
     */
    private String areaId = "430900000000";



    private List<String> percentLabels3;

    /**
     * Keeps at most one fractional digit, using DecimalFormat's default HALF_EVEN rounding, so
     * 100/3 = 33.333... formats as "33.3".
     */
    private DecimalFormat percentFormat = new DecimalFormat(".#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        addressPicker = new AreaPickerDialog(activity);
        yearPicker = new YearPickerDialog(activity, 0);
        // The picker's all button turns off year filtering and reloads. It is wired once here,
        // while the per-year listener is set again on each click of the year row.
        yearPicker.setAllButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearPicker.dismiss();
                yearText.setText("全部");
                showAllYears = true;
                loadAllCharts();
            }
        });
        loadingDialog = new LoadingDialog(activity);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Pixel width divided by density gives dp, e.g. 1080 px at density 3.0 gives 360.
        screenWidth = (int) (windowManager.getDefaultDisplay().getWidth() / activity.getResources().getDisplayMetrics().density);
        // setContentView must run before initViews, and initViews before the yearText and
        // addressText calls below, since those fields stay null until findViewById runs.
        setContentView(R.layout.act_poverty_pie);
        initViews();
        initHeader();
        // Starts with no year filter; the area name and code come from the values stored in
        // AppApplication, or the given defaults when none were saved.
        showAllYears = true;
        yearText.setText("全部");
        String currentAddress = AppApplication.getString("address", "益阳市");
        areaId = AppApplication.getString("areaid", "430900000000");
        addressText.setText(currentAddress);
        loadAllCharts();
    }

    /**
     * Fires one request for each chart type from 1 to 5. The responses arrive independently and
     * each case updates only its own views, so their order does not matter.
     */
    private void loadAllCharts() {
        loadPieData(1);
        loadPieData(2);
        loadPieData(3);
        loadPieData(4);
        loadPieData(5);
    }

    private void initHeader() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("统计分析");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_address:
                // Clears the previous selection before showing the picker; a fresh select listener
                // is attached on each click.
                addressPicker.resetArea(null, null, null);
                addressPicker.showAt(addressView);
                addressPicker.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelected(String name, String code) {
                        // Concatenating with "" means a null code becomes the string "null" rather
                        // than null.
                        areaId = "" + code;
                        addressText.setText(name);
                        loadAllCharts();
                        addressPicker.dismiss();
                    }
                });
                break;
            case R.id.view_year:
                // The upper bound is the device's current year, read again on each click.
                yearPicker.setYearRange(2017, Calendar.getInstance().get(Calendar.YEAR));
                yearPicker.show(yearView);
                yearPicker.setOnYearSelectedListener(new YearPickerDialog.OnYearSelectedListener() {
                    @Override
                    public void onYearSelected(int year, int monthOfYear, int dayOfMonth) {
                        // Picking a year turns off the all-years mode that onCreate and the all
                        // button turn on.
                        selectedYear = year;
                        yearText.setText(selectedYear + "");
                        showAllYears = false;
                        loadAllCharts();
                    }
                });
                break;
            // Header clicks arrive here because initHeader passes this activity as the header's
            // click listener.
            case R.id.txt_header_left:
                finish();
                break;
        }

    }

    /**
     * Requests one statistics type for the current area and year filter; the callback reads the
     * response as a map from label to Integer count. An ApiException thrown while sending is only
     * logged. A non-zero errCode only dismisses the loading dialog, so that chart's views keep
     * their previous content.
     */
    private void loadPieData(final int type) {
        try {
            // The year goes out as an empty string in all-years mode, otherwise as the digits of
            // selectedYear.
            PovertyApi.getPieStatistics("" + type, showAllYears ? "" : "" + selectedYear, areaId, new ResultCallback() {
                @Override
                public void onResponse(int errCode, JSONObject datas, String message, int id) {
                    loadingDialog.dismiss();
                    if (errCode == 0) {
                        // Types 2 and 3 fill the pie charts, 4 and 5 the visit lists
                        switch (type) {
                            case 2:
                                // No data: draws the plain Pie page and an empty legend grid,
                                // replacing the previous chart.
                                if (datas == null || datas.isEmpty()) {
                                    loadPieView(pieWebView2, 240);
                                    resetGrid(pieGridView2);
                                    return;
                                }
                                try {
                                    List<String> pieValues = new ArrayList<>();
                                    percentLabels2 = new ArrayList<String>();
                                    List<String> colors = new ArrayList<>();
                                    labels2 = new ArrayList<String>();
                                    // Six fixed slots are padded with blanks and a fully
                                    // transparent colour, so the chart page always gets six
                                    // entries and slots past the returned data stay invisible. A
                                    // seventh entry makes set throw IndexOutOfBoundsException, and
                                    // the catch below then shows the blank chart.
                                    for (int i = 0; i < 6; i++) {
                                        pieValues.add(" ");
                                        percentLabels2.add(" ");
                                        colors.add("#00000000");
                                    }
                                    Set<Map.Entry<String, Object>> sets = datas.entrySet();
                                    int index = 0;
                                    double sum = 0;
                                    for (Map.Entry<String, Object> item :
                                            sets) {
                                        // An entry with an empty key is listed under 其他.
                                        if (StringUtils.isEmpty(item.getKey())) {
                                            labels2.add("其他");
                                        } else {
                                            labels2.add(item.getKey());
                                        }
                                        // Values must be Integer; any other type throws
                                        // ClassCastException and falls through to the catch.
                                        int nums = (Integer) item.getValue();
                                        pieValues.set(index, nums + "");
                                        // Fetches the colour resource by its 1-based slot number
                                        // and masks it to the RGB bits, dropping alpha, so an
                                        // opaque 0xFFFF0000 becomes "#FF0000".
                                        colors.set(index, String.format("#%06X", 0xFFFFFF & activity.getResources().getColor(ChartColorUtil.getColor(index + 1))));
                                        sum += nums;
                                        index++;
                                    }

                                    // A second pass over the same entry set, so each percentage
                                    // lines up by index with the labels, counts and colours from
                                    // the first pass. Counts 3 and 5 give a sum of 8, so 37.5% and
                                    // 62.5%. Parsing the formatted text back to double turns a
                                    // whole 50 into "50.0%".
                                    Set<Map.Entry<String, Object>> sets2 = datas.entrySet();
                                    int index2 = 0;
                                    for (Map.Entry<String, Object> item : sets2) {
                                        int nums = (Integer) item.getValue();
                                        double percent = nums / sum * 100;
                                        percentLabels2.set(index2, Double.parseDouble(percentFormat.format(percent)) + "%");
                                        index2++;
                                    }

                                    // The percent labels go as the first list and the raw counts
                                    // as the second; 240 becomes favorPie's second width argument.
                                    loadFavorPieView2(percentLabels2, pieValues, colors, 240);
                                    // The legend uses the same percentages, labels and colours, in
                                    // the same order as the chart; the type 3 grid passes 1 as the
                                    // last argument instead of 0.
                                    PieLegendGridAdapter adapter = new PieLegendGridAdapter(activity, percentLabels2, labels2, colors, 0);
                                    pieGridView2.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadPieView(pieWebView2, 240);
                                    resetGrid(pieGridView2);
                                }
                                break;
                            // Same parsing as type 2, but it fills the percentLabels3 and
                            // pieLabels3 fields and draws into pieWebView3 and pieGridView3.
                            case 3:
                                if (datas == null || datas.isEmpty()) {
                                    loadPieView(pieWebView3, 240);
                                    resetGrid(pieGridView3);
                                    return;
                                }
                                try {
                                    percentLabels3 = new ArrayList<>();
                                    List<String> pieValues = new ArrayList<>();
                                    List<String> colors = new ArrayList<>();
                                    pieLabels3 = new ArrayList<String>();
                                    for (int i = 0; i < 6; i++) {
                                        pieValues.add(" ");
                                        percentLabels3.add(" ");
                                        colors.add("#00000000");
                                    }
                                    Set<Map.Entry<String, Object>> sets = datas.entrySet();
                                    int index = 0;
                                    double sum = 0;
                                    for (Map.Entry<String, Object> item :
                                            sets) {
                                        if (StringUtils.isEmpty(item.getKey())) {
                                            pieLabels3.add("其他");
                                        } else {
                                            pieLabels3.add(item.getKey());
                                        }
                                        int nums = (Integer) item.getValue();
                                        pieValues.set(index, nums + "");
                                        colors.set(index, String.format("#%06X", 0xFFFFFF & activity.getResources().getColor(ChartColorUtil.getColor(index + 1))));
                                        sum += nums;
                                        index++;
                                    }

                                    Set<Map.Entry<String, Object>> sets2 = datas.entrySet();
                                    int index2 = 0;
                                    for (Map.Entry<String, Object> item : sets2) {
                                        int nums = (Integer) item.getValue();
                                        double percent = nums / sum * 100;
                                        percentLabels3.set(index2, Double.parseDouble(percentFormat.format(percent)) + "%");
                                        index2++;
                                    }

                                    loadFavorPieView3(percentLabels3, pieValues, colors, 240);
                                    PieLegendGridAdapter adapter = new PieLegendGridAdapter(activity, percentLabels3, pieLabels3, colors, 1);
                                    pieGridView3.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadPieView(pieWebView3, 240);
                                    resetGrid(pieGridView3);
                                }
                                break;
                            case 4:
                                // No data: clears the list and shows zero in both count fields.
                                if (datas == null || datas.isEmpty()) {
                                    resetList(visitListView1);
                                    totalText1.setText("0");
                                    averageText.setText("0");
                                    return;
                                }
                                // Unlike the pie types there is no six-slot limit; the list gets
                                // one row per entry.
                                try {
                                    List<String> percentValues = new ArrayList<>();
                                    List<String> values = new ArrayList<>();
                                    List<String> labels = new ArrayList<String>();
                                    Set<Map.Entry<String, Object>> sets = datas.entrySet();
                                    int index = 0;
                                    double sum = 0;
                                    for (Map.Entry<String, Object> item :
                                            sets) {
                                        if (StringUtils.isEmpty(item.getKey())) {
                                            labels.add("其他");
                                        } else {
                                            labels.add(item.getKey());
                                        }
                                        int nums = (Integer) item.getValue();
                                        values.add(nums + "");
                                        sum += nums;
                                        index++;
                                    }
                                    // Both totalText1 and averageText show the sum. The (int) cast
                                    // turns the double back into a whole number, so 12.0 displays
                                    // as "12".
                                    totalText1.setText((int) sum + "");
                                    averageText.setText((int) sum + "");

                                    Set<Map.Entry<String, Object>> sets2 = datas.entrySet();
                                    int index2 = 0;
                                    for (Map.Entry<String, Object> item : sets2) {
                                        int nums = (Integer) item.getValue();
                                        double percent = nums / sum * 100;
                                        // Percentages are appended in entry order, matching the
                                        // labels and values lists row for row.
                                        percentValues.add(Double.parseDouble(percentFormat.format(percent)) + "%");
                                        index2++;
                                    }
                                    // The three lists have equal length because each loop adds one
                                    // item per entry.
                                    PieLegendListAdapter adapter = new PieLegendListAdapter(activity, labels, values, percentValues);
                                    visitListView1.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resetList(visitListView1);
                                    totalText1.setText("0");
                                    averageText.setText("0");
                                }
                                break;
                            // Same as type 4, but for the second list, and it updates only
                            // totalText2.
                            case 5:
                                if (datas == null || datas.isEmpty()) {
                                    resetList(visitListView2);
                                    totalText2.setText("0");
                                    return;
                                }
                                try {
                                    List<String> percentValues = new ArrayList<>();
                                    List<String> values = new ArrayList<>();
                                    List<String> labels = new ArrayList<String>();
                                    Set<Map.Entry<String, Object>> sets = datas.entrySet();
                                    int index = 0;
                                    double sum = 0;
                                    for (Map.Entry<String, Object> item :
                                            sets) {
                                        if (StringUtils.isEmpty(item.getKey())) {
                                            labels.add("其他");
                                        } else {
                                            labels.add(item.getKey());
                                        }
                                        int nums = (Integer) item.getValue();
                                        values.add(nums + "");
                                        sum += nums;
                                        index++;
                                    }
                                    totalText2.setText((int) sum + "");

                                    Set<Map.Entry<String, Object>> sets2 = datas.entrySet();
                                    int index2 = 0;
                                    for (Map.Entry<String, Object> item : sets2) {
                                        int nums = (Integer) item.getValue();
                                        double percent = nums / sum * 100;
                                        percentValues.add(Double.parseDouble(percentFormat.format(percent)) + "%");
                                        index2++;
                                    }
                                    PieLegendListAdapter adapter = new PieLegendListAdapter(activity, labels, values, percentValues);
                                    visitListView2.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resetList(visitListView2);
                                    totalText2.setText("0");
                                }
                                break;
                        }
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view once after setContentView. Touch blocking and web settings are applied
     * here, before any chart response loads a page into the two WebViews.
     */
    private void initViews() {
        addressView = findViewById(R.id.view_address);
        yearView = findViewById(R.id.view_year);
        addressText = findViewById(R.id.txt_address);
        yearText = findViewById(R.id.txt_year);
        emptyText1 = findViewById(R.id.txt_enptyview);
        emptyText2 = findViewById(R.id.txt_enptyview2);
        visitListView1 = findViewById(R.id.list_zoufang1);
        visitListView2 = findViewById(R.id.list_zoufang2);
        averageText = findViewById(R.id.txt_pingkun);
        totalText1 = findViewById(R.id.txt_allnum1);
        totalText2 = findViewById(R.id.txt_allnum2);
        pieWebView2 = findViewById(R.id.pie2);
        pieWebView3 = findViewById(R.id.pie3);
        pieGridView2 = findViewById(R.id.grid_pie2);
        pieGridView3 = findViewById(R.id.grid_pie3);
        headerView = findViewById(R.id.header);
        disableWebTouch(pieWebView2);
        setupWebSettings(pieWebView2);
        disableWebTouch(pieWebView3);
        setupWebSettings(pieWebView3);
        // Both picker rows route their clicks to onClick.
        addressView.setOnClickListener(this);
        yearView.setOnClickListener(this);
    }

    /**
     * Returning true consumes every touch, so the WebView never handles one and the chart cannot
     * be scrolled or zoomed.
     */
    private void disableWebTouch(WebView pieWebView) {
        pieWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * JavaScript must stay enabled, because the charts are drawn only by the javascript:favorPie
     * calls injected after each page loads.
     */
    private void setupWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Geolocation data is kept in the app-private directory that getDir returns for
        // "database".
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
    }

    /**
     * values receives the percent labels and datas the counts, as the type 2 handler passes them.
     * The screenWidth parameter shadows the field: inside,
     * PovertyRecordPieActivity.this.screenWidth is the display width in dp, and plain screenWidth
     * is the value passed in, 240 at the shown calls.
     */
    private void loadFavorPieView2(final List<String> values, final List<String> datas, final List<String> colors, final int screenWidth) {
        pieWebView2.loadUrl(favorPieUrl);
        // Setting a new client replaces the previous one, so the injected call uses the lists from
        // the latest response.
        pieWebView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // StringUtils.listToString turns each list into text, which is spliced directly
                // into the JavaScript call.
                final String val = StringUtils.listToString(values);
                final String data = StringUtils.listToString(datas);
                final String color = StringUtils.listToString(colors);
                pieWebView2.loadUrl("javascript:" + "favorPie(" + val + "," + data + "," + color + "," + PovertyRecordPieActivity.this.screenWidth + "," + screenWidth + ")");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Same as loadFavorPieView2, but for pieWebView3 and the type 3 data.
     */
    private void loadFavorPieView3(final List<String> values, final List<String> datas, final List<String> colors, final int screenWidth) {
        pieWebView3.loadUrl(favorPieUrl);
        pieWebView3.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                final String val = StringUtils.listToString(values);
                final String data = StringUtils.listToString(datas);
                final String color = StringUtils.listToString(colors);
                pieWebView3.loadUrl("javascript:" + "favorPie(" + val + "," + data + "," + color + "," + PovertyRecordPieActivity.this.screenWidth + "," + screenWidth + ")");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Loads the blank Pie page for a chart with no data and calls favorPie with only the two
     * widths.
     */
    private void loadPieView(final WebView pieView, final int screenWidth) {
        pieView.loadUrl(pieUrl);
        pieView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link the page follows loads in the same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                pieView.loadUrl("javascript:" + "favorPie(" + PovertyRecordPieActivity.this.screenWidth + "," + screenWidth + ")");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Replaces the previous legend with an empty one through PieBlankGridAdapter; a single empty
     * list serves as all three arguments.
     */
    private void resetGrid(NoScrollGridView gridView) {
        List<String> emptyList = new ArrayList<>();
        PieBlankGridAdapter adapter = new PieBlankGridAdapter(activity, emptyList, emptyList, emptyList);
        gridView.setAdapter(adapter);
    }

    /**
     * Empties a list by giving it a PieLegendListAdapter built on one shared empty list.
     */
    private void resetList(ListView listView) {
        List<String> emptyList = new ArrayList<>();
        PieLegendListAdapter adapter = new PieLegendListAdapter(activity, emptyList, emptyList, emptyList);
        listView.setAdapter(adapter);
    }

}
