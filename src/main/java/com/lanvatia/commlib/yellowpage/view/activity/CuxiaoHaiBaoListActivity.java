/*
 * Shows promotion posters in a horizontal carousel and lets the user share the centred one.
 * onCreate builds the views, then the adapter, then starts two loads: the poster list for the
 * column named in the intent, and the shop info for the "serviceid" extra. The cmsInfos list is
 * handed to the adapter and filled by the load. The carousel's current position picks the poster
 * for sharing, reporting and title edits. Sharing switches the adapter to share mode, captures the
 * centred item's view, uploads the image, reports the promotion if shop info has arrived,
 * publishes a post with the uploaded key, then opens the system share sheet and closes.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.CenterSnapHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.shop.ui.adapter.AddressAdapter;
import com.lanvatia.commlib.signclock.model.SignChangeTextEvent;
import com.lanvatia.wubacountry.village.model.CMSinfoben;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.ShareUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.BitmapUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CuxiaoHaiBaoListActivity extends BaseActivity {

    /**
     * Built in initAdapter over cmsInfos. Every change to the list below is followed by
     * notifyDataSetChanged on this adapter.
     */
    AddressAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Poster entries passed to the adapter. Only initData adds to it. A carousel position indexes
     * into it when a poster is shared, reported or retitled.
     */
    List<CMSinfoben> cmsInfos = new ArrayList<>();

    private TextView headerLeftView;
    /**
     * Stays null until loadShopInfo succeeds. reportPromotion does nothing while it is null.
     */
    private ShopBusinesses shopBusinesses;
    private ScaleLayoutManager scaleLayoutManager;
    /**
     * Read from the "serviceid" extra before initAdapter runs, so the QR code decision sees it. It
     * can be null if the extra is absent.
     */
    private String serviceId;

    /**
     * Fetches the shop for serviceId. On success it maps the "info" object to ShopBusinesses and
     * hands it to the adapter. The loading dialog closes on every response, success or not.
     */
    private void loadShopInfo() {
        showLoading();
        YellowPageApi.getShopInfo(new String[]{serviceId}, new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int id) {
                dismissLoadingDialog();
                // A non-zero errorNo, a null body or an empty body leaves shopBusinesses null and
                // the adapter untouched.
                if (errorNo == 0 && jsonObject != null && !jsonObject.isEmpty()) {
                    shopBusinesses = jsonObject.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                    adapter.bindShop(shopBusinesses);
                }
            }
        });
    }

    /**
     * Runs two chained requests. The first fetches the columns and finds the one whose "alias"
     * equals the "column" intent extra. The second fetches that column's first page of items. The
     * loading dialog is closed on each exit path: an error, an empty column array, no matching
     * alias, or the inner response.
     */
    private void initData() {
        String alias = getIntent().getStringExtra("column");

        showLoading();
        CommentApi.getColumns("cunlifx", "guangaocuxiao", new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int requestId) {
                if (errorNo == 0) {
                    if (jsonObject.containsKey("colomns")) {
                        JSONArray colums = jsonObject.getJSONArray("colomns");
                        int size = colums.size();
                        if (size == 0) {
                            dismissLoadingDialog();
                            return;
                        }
                        // The first column with a matching alias wins. The return after the inner
                        // request skips the dismissal below, because the inner callback closes the
                        // dialog itself.
                        for (int i = 0; i < size; i++) {
                            JSONObject tem = colums.getJSONObject(i);
                            if (alias.equals(tem.getString("alias"))) {
                                String cid = tem.getString("id");
                                // Asks for page 1 with 20 items per page. No further page is ever
                                // requested, so at most the first page is shown.
                                CommentApi.getColumnList("430900000000", cid, "guangaocuxiao", "cunlifx", "430900000000",
                                        1, 20, new NetCallback() {
                                            @Override
                                            public void onResponse(int errorNo, JSONObject object, String errorMsg, int id) {
                                                dismissLoadingDialog();
                                                if (errorNo == 0) {
                                                    if (object.containsKey("totalpage")) {
                                                        String totalPage = object.getString("totalpage");
                                                    }
                                                    if (object.containsKey("list")) {
                                                        JSONArray array = object.getJSONArray("list");
                                                        int listSize = array.size();
                                                        if (listSize == 0) {
                                                            dismissLoadingDialog();
                                                            return;
                                                        }
                                                        for (int i = 0; i < listSize; i++) {
                                                            JSONObject tem = array.getJSONObject(i);
                                                            CMSinfoben menu = new CMSinfoben();
                                                            menu.title = tem.getString("title");
                                                            // coverimg arrives as a JSON array encoded inside a
                                                            // string, so it is parsed a second time into a list
                                                            // of image URLs.
                                                            menu.coverimg = JSON.parseArray(tem.getString("coverimg"), String.class);
                                                            cmsInfos.add(menu);
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    } else {
                                                        dismissLoadingDialog();
                                                    }
                                                }
                                            }
                                        });
                                // Leaves the outer callback without dismissing the dialog, since
                                // the request just started is still running.
                                return;
                            }
                        }
                    }
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }
            }
        });

    }

    /**
     * Looks up the list and header views and sets up the carousel. It must run before initAdapter,
     * which sets the adapter on recyclerView.
     */
    private void initView() {
        recyclerView = findViewById(R.id.rv_list);

        // 绑定列表滚动辅助类
        new CenterSnapHelper().attachToRecyclerView(recyclerView);
        // Lays the items out horizontally. With a minimum scale of 0.9, items away from the centre
        // shrink to 90% of full size.
        ScaleLayoutManager.Builder builder = new ScaleLayoutManager.Builder(mContext, RecyclerView.HORIZONTAL);
        builder.setMinScale(0.9f);
        scaleLayoutManager = builder.build();
        recyclerView.setLayoutManager(scaleLayoutManager);
        new CenterSnapHelper().attachToRecyclerView(recyclerView);

        headerLeftView = findViewById(R.id.txt_header_left);
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        // setCompoundDrawables draws nothing unless the bounds are set. Each side is shrunk by 5
        // dp; for example, a 72×72 px icon at density 3 loses 15 px and is drawn at 57×57.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth() - DensityUtil.dp2px(mContext, 5), drawableLeft.getMinimumHeight() - DensityUtil.dp2px(mContext, 5));
        headerLeftView.setCompoundDrawables(drawableLeft, null, null, null);
        // Both the back text and the share icon send clicks to this activity's onClick.
        headerLeftView.setOnClickListener(this);
        findViewById(R.id.iv_shareActivity).setOnClickListener(this);
    }

    /**
     * Creates the adapter over cmsInfos. Only when serviceId is non-empty does it also make a
     * 300×300 px QR code of the share URL, with the app_logo bitmap as its logo, and give it to
     * the adapter.
     */
    private void initAdapter() {
        adapter = new AddressAdapter(cmsInfos, mContext);
        if (!StringUtils.isEmpty(serviceId)) {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), ResourceUtils.getDrawableId("app_logo"));
            Bitmap qrCode = CodeUtils.createImage(
                    ApiUrls.getShareUrl(
                            serviceId)
                    , 300, 300, icon);
            adapter.setQrCode(qrCode);
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.iv_shareActivity) {
            // With no posters there is no item view to capture, so the share tap is ignored.
            if (cmsInfos.isEmpty()) {
                return;
            }
            showLoading();
            // Share mode is turned on and the items are rebound, so the captured view is drawn in
            // its share layout.
            adapter.setShareMode(true);
            adapter.notifyDataSetChanged();
            // The 500 ms delay gives the RecyclerView time to redraw in share mode before the view
            // is turned into a bitmap.
            headerLeftView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The current time in milliseconds makes each capture file name unique. The
                    // same path is passed on to submitShare, which shares that file.
                    final String path = CacheCleaner.getCachePath() + "/" + System.currentTimeMillis() + "cuxiao.jpg";
                    // Captures the view stored on the centred entry, chosen by the layout
                    // manager's current position.
                    Bitmap bitmap = BitmapUtils.getViewBitmap(cmsInfos.get(scaleLayoutManager.getCurrentPosition()).view,
                            path);
                    NflibApi.uploadBitmap(bitmap, 1, "促销海报图片", path, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject object = JSON.parseObject(response);
                            // The response has the form {errcode, data:{data:{imageKey,…}}}. The
                            // key is read from the inner data object.
                            int errorNo = object.getInteger("errcode");
                            if (errorNo == 0) {
                                String imageKey = object.getJSONObject("data").getJSONObject("data").getString("imageKey");
                                object.getJSONObject("data").getJSONObject("data").getString("imageUrl");
                                // The promotion report is sent without waiting for its result. The
                                // dialog stays open until submitShare's request answers.
                                reportPromotion();
                                submitShare(imageKey, path);
                            } else {
                                // On a failed upload, share mode is turned off and the items are
                                // rebound, so the carousel returns to normal.
                                dismissLoadingDialog();
                                adapter.setShareMode(false);
                                adapter.notifyDataSetChanged();
                                ToastUtils.show("图片上传失败");
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Publishes a post carrying the uploaded image key and the centred poster's title, in the
     * session's area and under its user. On success it logs an analytics event, posts
     * ReleaseSucEvent, shares the local file together with the title, and finishes. On any error
     * it only shows errorMsg and the activity stays open.
     */
    private void submitShare(String key, final String path) {
        List<String> uploadKeys = new ArrayList<>();
        uploadKeys.add(key);
        final String userId = UserSession.getUserId();
        final String areaId = UserSession.getAreaId();
        int index = scaleLayoutManager.getCurrentPosition();
        final String title = cmsInfos.get(index).title;
        MenuApi.publishInfo("", "", "", areaId, title, userId, uploadKeys, null, "", "", "", "", "", new NetCallback() {

            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int id) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    Analytics.onEvent("cuxiaohaibao","促销海报");
                    ToastUtils.show("分享成功");
                    dismissLoadingDialog();
                    EventBusUtils.post(new ReleaseSucEvent());
                    ShareUtils.share(mContext, title, path);
                    setResult(0);
                    finish();
                } else if (errorNo == NetCallback.UNLAWFUL_CODE) {
                    ToastUtils.show(errorMsg);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    /**
     * Sends the centred poster's title with the shop's promotionid, the user and serviceId. The
     * response is ignored. Nothing is sent until loadShopInfo has filled shopBusinesses.
     */
    private void reportPromotion() {
        if (shopBusinesses == null) {
            return;
        }
        int index = scaleLayoutManager.getCurrentPosition();
        final String title = cmsInfos.get(index).title;
        final String userId = UserSession.getUserId();
        YellowPageApi.savePromotion(shopBusinesses.promotionid, title, userId, serviceId, new NetCallback() {

            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int id) {
            }
        });
    }

    /**
     * Receives title edits over EventBus and writes the text into the centred poster. The index
     * check stops an out-of-range write: with an empty list, position 0 is not less than size 0,
     * so nothing is changed.
     */
    @Subscribe
    public void SignChangeTextEvent(SignChangeTextEvent event) {
        if (event != null && !StringUtils.isEmpty(event.text)) {
            int index = scaleLayoutManager.getCurrentPosition();
            if (index < cmsInfos.size())
                cmsInfos.get(index).title = event.text;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cuxiaohaibaolist);
        // On API 19 to 20 only, the status bar is made translucent through the window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, content is laid out behind the status bar and the bar is made
            // transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Must be paired with the unregister in onDestroy, so events do not reach a destroyed
        // activity.
        EventBusUtils.register(this);
        serviceId = getIntent().getStringExtra("serviceid");
        initView();
        // initAdapter must come before initData and loadShopInfo, because their callbacks use the
        // adapter.
        initAdapter();
        initData();
        loadShopInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
