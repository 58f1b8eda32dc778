/*
 * Lists service columns and their entries in two rounds of requests: one fetch of the "servicenav"
 * columns, then one fetch per column for the first page of up to 20 entries in the manager's area.
 * Each column fills its own slot in serviceList, the same list the adapter was given, and redraws
 * the view when its entries arrive. The adapter's add button goes through a permission check for
 * camera and audio. A capture result returned with request code 1 is handed to ToastUtil.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import permissions.dispatcher.RuntimePermissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.BaseTitleGridBean;
import com.lanvatia.wubacountry.yicun.model.DiscoverMoreServiceBean;
import com.lanvatia.wubacountry.yicun.view.adapter.DiscoverServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--服务列表
 */
@RuntimePermissions
public class DiscoverMoreServiceActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private HeaderView headerView;
    private LoadingDialog loadingDialog;
    private ListView listView;
    private TextView emptyText;
    private DiscoverServiceAdapter adapter;
    private List<DiscoverMoreServiceBean> serviceList;
    /**
     * Paging values are kept as strings because the column-list request takes strings; every
     * column asks for page 1 only.
     */
    private final static String PAGE_NUMBER = "1";
    private final static String PAGE_SIZE = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discover_more);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        findViews();
        initHeader();
        initAdapter();
    }

    private void initAdapter() {
        // This call comes before the adapter is built because it assigns serviceList
        // synchronously. The adapter must receive that instance, which parseColumns later fills in
        // place.
        loadServiceNav();
        adapter = new DiscoverServiceAdapter(activity, serviceList);
        listView.setAdapter(adapter);
        // The empty text is shown whenever the adapter reports no items, which includes the time
        // before any column's entries have arrived.
        listView.setEmptyView(emptyText);
        adapter.setOnAddClickListener(new DiscoverServiceAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Camera opening is routed through the permission check, so per the annotations
                // below openCamera runs only once camera and audio access are granted, and a
                // refusal ends in one of the two toast handlers.
                ActivityPermissions.openCameraWithPermissionCheck(DiscoverMoreServiceActivity.this);
            }
        });
    }

    private void loadServiceNav() {
        loadingDialog.show();
        serviceList = new ArrayList<>();
        // The callback runs once the columns arrive; until then serviceList is empty and the
        // adapter shows nothing.
        ResumeApi.getColumns(ApiConfig.APP_CODE, "servicenav", new ResultCallback(true) {

            @Override
            public void onResult(int code, JSONObject object, String msg, int total) {
                loadingDialog.dismiss();
                switch (code) {
                    case 0:
                        parseColumns(object);
                        // Sends one request per kept column; responses can come back in any order,
                        // and each one writes only to its own index.
                        for (int j = 0; j < serviceList.size(); j++) {
                            loadServiceList(j);
                        }
                        break;
                    default:
                        loadingDialog.dismiss();
                        // On a nonzero code the server message is shown and no column requests are
                        // made.
                        ToastUtil.showToast(activity, msg);
                        break;
                }
            }
        });
    }

    private void parseColumns(JSONObject result) {
        // The list is cleared rather than replaced, so the adapter keeps pointing at the same
        // list.
        serviceList.clear();
        JSONArray colomns = result.getJSONArray("colomns");
        for (int i = 0; i < colomns.size(); i++) {
            DiscoverMoreServiceBean discoverServiceBean = new DiscoverMoreServiceBean();
            JSONObject jsonObject = colomns.getJSONObject(i);
            // A column whose alias is "recommend" is skipped, so list indexes follow only the
            // columns that remain.
            if (TextUtils.equals("recommend", jsonObject.getString("alias"))) {
                continue;
            }
            discoverServiceBean.name = jsonObject.getString("name");
            discoverServiceBean.id = jsonObject.getString("id");
            serviceList.add(discoverServiceBean);
        }
    }

    private void loadServiceList(final int index) {
        try {
            ResumeApi.getColumnList(PAGE_NUMBER, PAGE_SIZE, AppApplication.getManagerAreaCode(),
                    serviceList.get(index).id, "servicenav", ApiConfig.APP_CODE,
                    new ResultCallback(true) {
                        @Override
                        public void onResult(int code, JSONObject object, String msg, int total) {
                            if (code == 0) {
                                try {
                                    JSONArray array = object.getJSONArray("list");
                                    JSONObject jsonObject;
                                    BaseTitleGridBean baseTitleGridBean;
                                    // Each response replaces that column's entries with a new
                                    // list, so a repeated response does not add duplicates.
                                    serviceList.get(index).list = new ArrayList<>();
                                    for (int i = 0; i < array.size(); i++) {
                                        baseTitleGridBean = new BaseTitleGridBean();
                                        jsonObject = array.getJSONObject(i);
                                        baseTitleGridBean.TitleName = jsonObject.getString("title");
                                        // The entry's url is kept in itemscode.
                                        baseTitleGridBean.itemscode = jsonObject.getString("url");
                                        String coverimg = jsonObject.getString("coverimg");
                                        // coverimg is a JSON array held as a string, and its first
                                        // element becomes the icon. An empty array gives "", and a
                                        // missing or empty string leaves iconUrl unset.
                                        if (coverimg != null && coverimg.length() > 0) {
                                            JSONArray coverImgArray = com.alibaba.fastjson.JSON.parseArray(coverimg);
                                            if (coverImgArray.isEmpty()) {
                                                baseTitleGridBean.iconUrl = "";
                                            } else {
                                                baseTitleGridBean.iconUrl = coverImgArray.getString(0);
                                            }
                                        }
                                        serviceList.get(index).list.add(baseTitleGridBean);
                                    }
                                    // Each successful column response shows the list again, closes
                                    // the dialog and redraws, so the screen fills in column by
                                    // column.
                                    listView.setVisibility(View.VISIBLE);
                                    loadingDialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    // A malformed response is only logged, and that column keeps
                                    // whatever entries were added before the failure.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.lv);
        emptyText = (TextView) findViewById(R.id.txt_empty);
    }

    private void initHeader() {
        headerView.setTitle("发现");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so that the matching annotated handler below is invoked.
        ActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only when both camera and audio permissions are held.
     */
    @permissions.dispatcher.NeedsPermission(value = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void openCamera() {
        ToastUtil.openCamera(activity);
    }

    @permissions.dispatcher.OnPermissionDenied(value = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void onCameraDenied() {
        ToastUtils.showToast(activity, getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void onCameraNeverAskAgain() {
        ToastUtils.showToast(activity, getString(R.string.permission_never_ask_again));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored before the request code is checked.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // Only result_type 1 is acted on: its result_string is passed to ToastUtil for
                    // handling.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        ToastUtil.handleCaptureResult(activity, result);
                    } else if (bundle.getInt("result_type") == 2) {

                    }
                    break;
            }
        }
    }
}
