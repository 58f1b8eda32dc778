/*
 * Shows a full-screen dialog of sign-in activity cards and lets the user edit a card's photo and
 * text, then publish it as a topic post and share it. onCreateView inflates the layout and calls
 * initView, which wires the adapter and its click handler, then calls loadSignData. loadSignData
 * fetches the column list, finds the column whose alias matches the "column" argument, and loads
 * one page of that column's entries into cmsInfos, which is shuffled and shown. Photo and text
 * edits arrive as EventBus events that update the adapter. Sharing renders the adapter's share
 * view to a bitmap, uploads it, and then publishSign posts the topic; on success it shares the
 * local file and finishes the host activity.
 */
package com.lanvatia.commlib.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.SignListAdapter;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.signclock.model.SignChangePhotoEvent;
import com.lanvatia.commlib.signclock.model.SignChangeTextEvent;
import com.lanvatia.commlib.signclock.model.SignCountModel;
import com.lanvatia.wubacountry.village.model.CMSinfoben;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.utils.BitmapUtils;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ShareUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

/**
 * desc   签到分享
 */
public class SignPopFragment extends DialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    Context context;
    SignListAdapter adapter;
    View rootView;
    /**
     * The same list instance is handed to the adapter, so loadSignData fills the adapter's data by
     * adding here; if it is empty when the adapter reports a change, the back stack is popped.
     */
    List<CMSinfoben> cmsInfos = new ArrayList<>();
    NFRefreshLayout refreshLayout;
    /**
     * Created anew on each share tap; it is dismissed on upload error, on a non-zero upload
     * errcode, or once the publish request answers.
     */
    LoadingDialog shareDialog;
    /**
     * Both values come from the arguments; subject wraps the posted text as "#subject#...", and
     * topicId is the topic the post and the sign statistics go to.
     */
    private String topicId = "";
    private String subject = "";
    /**
     * Read from the matching column's "desc" and reported through SignCountModel.signStatistics
     * after publishing; it stays 0 when the key is absent or not an integer.
     */
    private int signDesc;


    /**
     * Request code handed to the image selector when the card photo is tapped.
     */
    public static final int REQUEST_PHOTO = 1001;

    /**
     * Fragments need a public no-arg constructor for re-creation; callers pass data through
     * newInstance instead.
     */
    public SignPopFragment() {
    }

    /**
     * Must run after rootView is inflated and before loadSignData, which uses refreshLayout,
     * adapter and cmsInfos.
     */
    private void initView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // The refresh layout only serves as a loading indicator; pulling is switched off once the
        // page response arrives.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        // Horizontal scrolling is refused, so a swipe does not move between cards.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // This local copy shadows the field; both read the same argument, and the local one is
        // what the adapter receives.
        String subject = getArguments().getString("subject", "");
        topicId = getArguments().getString("topicid", "");
        this.subject = getArguments().getString("subject", "");
        adapter = new SignListAdapter(context, cmsInfos, subject);
        // One listener serves all clickable child views inside the cards and branches on the view
        // id.
        adapter.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.iv_shareActivity) {         // 分享
                    shareDialog = new LoadingDialog(context);
                    shareDialog.show();
                    adapter.notifyDataSetChanged();
                    // The view is rendered into a file named with the current time; the name built
                    // on the next line uses its own timestamp and is the path later shared.
                    Bitmap bitmap = BitmapUtils.getViewBitmap(adapter.getShareView(),
                            CacheCleaner.getCachePath() + System.currentTimeMillis() + "activity.jpg");
                    String fileName = CacheCleaner.getCachePath() + System.currentTimeMillis() + "activity.jpg";
                    // Upload type 1; on success the server's errcode is 0 and the key and URL sit
                    // under data.data.
                    NflibApi.uploadBitmapImage(bitmap, 1, "签到活动图片", fileName,
                            new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    shareDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    JSONObject data = JSON.parseObject(response);
                                    // Comparing from the constant side means a missing errcode
                                    // gives null and counts as failure instead of throwing.
                                    if (Integer.valueOf(0).equals(data.getInteger("errcode"))) {
                                        JSONObject dateObj = data.getJSONObject("data").getJSONObject("data");
                                        String imageKey = dateObj.getString("imageKey");
                                        String imagePath = dateObj.getString("imageUrl");
                                        // The loading dialog stays open here; publishSign's
                                        // callback dismisses it.
                                        publishSign(adapter.getCurrentItem(), imageKey, imagePath, fileName);
                                    } else {
                                        shareDialog.dismiss();
                                    }
                                }
                            });
                } else if (viewId == R.id.iv_close) {          // 关闭
                    Analytics.onEventValue("sign_close", "签到活动关闭");
                    dismiss();
                } else if (viewId == R.id.iv_next) {           // 下一个
                    dismiss();
                } else if (viewId == R.id.iv_ad_img) {         // 编辑照片
                    Analytics.onEventValue("sign_photo", "签到编辑图片");
                    // Picks one image; photo changes are applied when a SignChangePhotoEvent
                    // arrives.
                    AppRouter.openImageSelect(getActivity(), 1, REQUEST_PHOTO);
                } else if (viewId == R.id.tv_content) {        // 文字
                    Analytics.onEventValue("sign_edittext", "签到编辑文字");
                    QuestionRouter.openSignTextEdit(context);
                } else if (viewId == R.id.ll_edit) {
                    Analytics.onEventValue("sign_edittext", "签到编辑文字");
                    QuestionRouter.openSignTextEdit(context);
                }
            }
        });
        // Whenever the data set is reported changed while the list is empty, the fragment is
        // popped off the back stack.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (cmsInfos.size() == 0) {
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    // 获取签到数据
    private void loadSignData() {
        String cmscolnom = "cunlifx";
        String module = "huiyuanqiandaohuodong";
        final String column = getArguments().getString("column", "");
        // Per-column preference key; for column "abc" it is "abcsignpageindex".
        final String sp = column + "signpageindex";
        String index = PreferenceHelper.getInstance().getStringPref(sp, "1");
        // The stored value must parse as an integer; values below 1 count as 1. The page is
        // drawn evenly from 1..n, so with "5" stored, pages 1–5 come out. With the default "1",
        // it is always page 1.
        int ids = new Random().nextInt(Math.max(1, Integer.valueOf(index))) + 1;
        // Stored in the field because the nested callback reads it when building the page request.
        pageIndex = ids;
        refreshLayout.startRefresh();
        // The first request lists columns under the "colomns" key; only the first column whose
        // alias equals the column argument is used, thanks to the break below.
        CommentApi.getColumnsByTag(cmscolnom, module, "", new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                if (errorCode == 0) {
                    if (response.containsKey("colomns")) {
                        JSONArray array = response.getJSONArray("colomns");
                        int temp = array.size();
                        // An empty column array closes the dialog.
                        if (temp != 0) {
                            for (int i = 0; i < temp; i++) {
                                JSONObject o1 = array.getJSONObject(i);
                                if (column.equals(o1.getString("alias"))) {
                                    // The try keeps a non-integer "desc" from stopping the load;
                                    // signDesc just keeps its old value.
                                    try {
                                        if (o1.containsKey("desc")) {
                                            signDesc = o1.getIntValue("desc");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Requests page pageIndex, 20 entries per page, from the
                                    // matched column's id.
                                    CommentApi.getColumnInfoList(pageIndex + "", "20", "430900000000", o1.getString("id"), module, cmscolnom,
                                            new NetCallback() {
                                                @Override
                                                public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                                                    // Stops the spinner and disables pull-to-refresh, so
                                                    // no further manual reload is possible.
                                                    refreshLayout.finishRefreshing();
                                                    refreshLayout.setEnableRefresh(false);
                                                    if (errorCode == 0) {
                                                        if (response.containsKey("totalpage")) {
                                                            String totalpage = response.getString("totalpage");
                                                            // Saves the page count for the next opening; with
                                                            // "4" saved, the next random page falls in 1 to 4.
                                                            PreferenceHelper.getInstance().putStringPref(sp, totalpage);
                                                        }
                                                        if (response.containsKey("list")) {
                                                            JSONArray list = response.getJSONArray("list");
                                                            int temp = list.size();
                                                            // A page with no entries, or a response without
                                                            // "list", closes the dialog.
                                                            if (temp == 0) {
                                                                dismiss();
                                                            } else {
                                                                for (int j = 0; j < temp; j++) {
                                                                    JSONObject object = list.getJSONObject(j);
                                                                    CMSinfoben cmSinfoben = new CMSinfoben();
                                                                    cmSinfoben.title = object.getString("title");
                                                                    // "coverimg" holds a JSON array encoded as a string,
                                                                    // parsed into a list of image strings.
                                                                    cmSinfoben.coverimg = JSON.parseArray(object.getString("coverimg"), String.class);
                                                                    cmsInfos.add(cmSinfoben);
                                                                }
                                                                // Shuffling gives a different card order each time
                                                                // the same page comes back.
                                                                Collections.shuffle(cmsInfos);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        } else {
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                            });
                                    break;
                                }
                            }
                        } else {
                            dismiss();
                        }
                    }

                } else {
                    // A failed column request only stops the spinner; the dialog stays open.
                    refreshLayout.finishRefreshing();
                }

            }


        });

    }


    /**
     * The keys "column", "subject" and "topicid" set here are the ones initView and loadSignData
     * read back.
     */
    public static SignPopFragment newInstance(String column, String subject, String topicid) {

        SignPopFragment fragment = new SignPopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column", column);
        bundle.putString("subject", subject);
        bundle.putString("topicid", topicid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches may close it; MyDialog is given as both style and theme.
        setCancelable(true);
        setStyle(R.style.MyDialog, R.style.MyDialog);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Cached first because initView builds the layout manager and adapter with it.
        context = getContext();
        // The title feature has to be requested before the dialog's content is set, which is why
        // it happens here, before the dialog is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Inflated against the window's content view for layout params, but not attached.
        rootView = inflater.inflate(R.layout.act_sign_pop, (ViewGroup) window.findViewById(android.R.id.content), false);
        initView();
        // Forces the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        loadSignData();
        // Registered so the photo and text events below reach this instance; onDestroy unregisters
        // it.
        EventBusUtils.register(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cards on each resume, for example after returning from the image selector or
        // the text editor.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /* 发布签到活动 */
    private void publishSign(CMSinfoben b, String imageKey, String imagePath, String fileName) {
        List<String> images = new ArrayList<>();
        images.add(imageKey);
        final String path = fileName;
        // Uses the global area code, falling back to the session's area id when it is empty.
        String areacode = UserSession.getGlobalAreaCode();
        if (StringUtils.isEmpty(areacode)) {
            areacode = UserSession.getAreaId();
        }
        // The edited text wins over the card title; subject "Sign" with no edit and title
        // "Morning" gives "#Sign#Morning".
        String name = "#" + subject + "#" + (StringUtils.isEmpty(adapter.getContentText()) ? b.title : adapter.getContentText());
        final String finalName = name;
        final String finalAreacode = areacode;
        MenuApi.publishTopic("",
                "", "", areacode, name, UserSession.getUserId(), images, null, "",
                "", "", topicId, "", new NetCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                        // Statistics are sent whatever the publish result is, and the loading
                        // dialog closes in both cases.
                        SignCountModel.signStatistics(topicId, signDesc);
                        shareDialog.dismiss();
                        if (errorCode == 0) {
                            Analytics.onEventValue("sign_put", "签到活动发布");
                            ToastUtils.show("分享成功");
                            // On success it closes the dialog, posts ReleaseSucEvent, opens the
                            // system share with the text and image file, opens the area home and
                            // finishes the host activity.
                            dismiss();
                            EventBusUtils.post(new ReleaseSucEvent());
                            ShareUtils.share(context, finalName, path);
                            AppRouter.openAreaHome(finalAreacode, UserSession.getGlobalAreaName(), null);
                            if (getActivity() != null)
                                getActivity().finish();
                        } else {
                            // On failure the server's message is shown and the dialog stays open
                            // for another try.
                            if (errorCode == NetCallback.UNLAWFUL_CODE)
                            {
                                ToastUtils.show(msg);
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                });
    }

    // 更换照片
    @Subscribe
    public void SignChangePhotoEvent(SignChangePhotoEvent event) {
        // A null event or an empty path is ignored, leaving the current photo.
        if (event != null && !StringUtils.isEmpty(event.photopath)) {
            adapter.setPhotoPath(event.photopath);
        }
    }

    // 更换文本
    @Subscribe
    public void SignChangeTextEvent(SignChangeTextEvent event) {
        // A null event or empty text is ignored, leaving the current text.
        if (event != null && !StringUtils.isEmpty(event.text)) {
            adapter.setContentText(event.text);
        }
    }


    /**
     * Overwritten by loadSignData with the random page before any page request is sent.
     */
    private int pageIndex = 1;


}
