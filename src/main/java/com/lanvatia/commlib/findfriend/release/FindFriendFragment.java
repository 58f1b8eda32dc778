/*
 * Runs a form for publishing a find-a-partner post. Profile values come from UserSession and
 * PreferenceHelper, gender and birthday edits are saved to the server, a server dictionary
 * supplies selectable tags that rewrite the content text, and photos are uploaded through an image
 * grid. The event bus is registered for the fragment's whole lifetime, and a FindFriendEvent
 * starts publish, which validates the form in a fixed order before calling MenuApi.releaseInfo.
 * The view is built once and cached, while the user info is reloaded on every resume.
 */
package com.lanvatia.commlib.findfriend.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authen.api.AuthenApi;
import com.lanvatia.commlib.knowall.model.event.FindFriendEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.BirthdayPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFriendFragment extends BaseFragment {

    /**
     * Cached across onCreateView calls so the form, its tag selections and uploaded images survive
     * when the fragment's view is recreated.
     */
    View rootView;
    private UploadImageGridView gridView;
    private TipsEditText contentEdit;
    private TagFlowLayout tagLayout;
    private CheckBox circleCheck;
    private TextView realNameView, homeView, phoneView, birthdayView;
    private ImageView maleIcon, femaleIcon, sampleIcon;
    private EditText titleEdit;
    /**
     * Mirrors the current visibility of the sample text so the ll_show_sample click can invert it.
     */
    private boolean showSample = true;
    /**
     * "1" means male and any other non-empty value is shown as female, as in onClick, which writes
     * "0"; an empty string means no gender is stored.
     */
    private String sex;
    /**
     * Starts as an empty dictionary so refreshContentText and publish can loop over result before
     * the server reply arrives; loadTagOptions replaces it only while it is still empty.
     */
    ZiDian labels = new ZiDian();
    /**
     * Stays null until the "zhaoduixiang" dictionary loads; publish refuses to send without it.
     */
    private ZiDian idealTypes;
    /**
     * Filled from UserSession.getHomeTownCode() in loadUserInfo and passed to releaseInfo;
     * saveBirthday and saveSex use their own local userId from UserSession.getUserId() instead.
     */
    String userId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets doRelease receive events even while
        // the cached view is detached.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume so values changed while the fragment was paused, such as by
        // the screens opened in onClick, are shown again.
        loadUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The form is built only on the first call; later calls reuse rootView, so initView must
        // run before loadUserInfo, which writes to the views it looks up.
        if (rootView == null) {
            mActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_friend, null);
            initView();
            loadUserInfo();
            setupUploadGrid();
            loadTagOptions();
        }

        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned; otherwise adding it again would throw.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    private void setupUploadGrid() {
        gridView = rootView.findViewById(R.id.grid_view);
        gridView.setupGrid(9, "我要找对象", false);
        // Closes the "正在上传图片" loading dialog that onActivityResult opens before calling
        // uploadImages.
        gridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoading();
            }
        });
    }

    private void initView() {
        circleCheck = rootView.findViewById(R.id.cb_circle);
        contentEdit = rootView.findViewById(R.id.tet_content);
        titleEdit = rootView.findViewById(R.id.et_title);
        realNameView = rootView.findViewById(R.id.txt_realname);
        homeView = rootView.findViewById(R.id.txt_home);
        phoneView = rootView.findViewById(R.id.txt_phone);
        birthdayView = rootView.findViewById(R.id.tv_birthday);
        maleIcon = rootView.findViewById(R.id.cb_nan);
        femaleIcon = rootView.findViewById(R.id.cb_nv);
        sampleIcon = rootView.findViewById(R.id.cb_show_sample);
        tagLayout = rootView.findViewById(R.id.tfl_grid);
        // All seven clickable rows are routed to this fragment's onClick, which tells them apart
        // by view id.
        rootView.findViewById(R.id.ll_woman).setOnClickListener(this);
        rootView.findViewById(R.id.ll_man).setOnClickListener(this);
        rootView.findViewById(R.id.ll_birthday).setOnClickListener(this);
        rootView.findViewById(R.id.ll_show_sample).setOnClickListener(this);
        rootView.findViewById(R.id.llayout_modify_realname).setOnClickListener(this);
        rootView.findViewById(R.id.llayout_modify_home).setOnClickListener(this);
        rootView.findViewById(R.id.ll_modify_phone).setOnClickListener(this);

    }

    /**
     * Reads name, hometown and phone from UserSession, and sex and birthday from preferences. Name
     * and hometown overwrite their views only when non-empty, while phone is always set. An empty
     * stored birthday triggers loadBirthday, which fills the view later. Each call also forces the
     * sample visible and regenerates the content text, replacing whatever the content field held.
     */
    private void loadUserInfo() {
        userId = UserSession.getHomeTownCode();
        String realName = UserSession.getNickname();
        String home = UserSession.getHomeTownName();
        String phone = UserSession.getMobile();
        if (!StringUtils.isEmpty(realName)) {
            realNameView.setText(realName);
        }
        phoneView.setText(phone);
        sex = PreferenceHelper.getInstance().getString("sex", "");
        // An empty stored sex leaves both radio icons unchecked rather than defaulting to either
        // gender.
        if (sex.equals("")) {
            clearGenderSelection();
        } else {
            updateGenderView(sex);
        }

        String birthday = PreferenceHelper.getInstance().getString("birthday", "");
        if (StringUtils.isEmpty(birthday)) {
            loadBirthday();
        } else {
            birthdayView.setText(birthday);
        }
        if (!StringUtils.isEmpty(home)) {
            homeView.setText(home);
        }
        setSampleVisible(true);
        refreshContentText();
    }

    /**
     * Only "1" selects male; every other value, including "0" and unexpected codes, selects
     * female.
     */
    private void updateGenderView(String gendar) {
        if (gendar.equals("1")) {
            selectMale();
        } else {
            selectFemale();
        }
    }

    private void selectMale() {
        maleIcon.setBackgroundResource(R.mipmap.icon_danxuan_yes);
        femaleIcon.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    private void selectFemale() {
        maleIcon.setBackgroundResource(R.mipmap.icon_danxuan_no);
        femaleIcon.setBackgroundResource(R.mipmap.icon_danxuan_yes);
    }

    private void clearGenderSelection() {
        maleIcon.setBackgroundResource(R.mipmap.icon_danxuan_no);
        femaleIcon.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    /**
     * Rebuilds the content field from profile values and the tags currently selected. For example,
     * nickname 张三, sex "1", birthday 1990-01-02, hometown X and tags A and B give
     * "姓名：张三、性别：男、生日：1990-01-02、家乡：X，希望找一个A、B的另一半". If the nickname is empty, the text begins with
     * "、".
     */
    private void refreshContentText() {
        StringBuffer buffer = new StringBuffer();
        String realName = UserSession.getNickname();
        String home = UserSession.getHomeTownName();
        if (!StringUtils.isEmpty(realName)) {
            buffer.append("姓名：");
            buffer.append(realName);
        }
        // Re-reads sex from preferences, so an unsaved choice held in the field is replaced by the
        // stored value and the icons are redrawn to match it.
        sex = PreferenceHelper.getInstance().getString("sex", "");
        if (!sex.equals("")) {
            updateGenderView(sex);
            buffer.append("、");
            buffer.append("性别：");
            buffer.append(sex.equals("1") ? "男" : "女");
        }
        String birthday = PreferenceHelper.getInstance().getString("birthday", "");
        if (!StringUtils.isEmpty(birthday)) {
            buffer.append("、");
            buffer.append("生日：");
            buffer.append(birthday);
        }

        if (!StringUtils.isEmpty(home)) {
            buffer.append("、");
            buffer.append("家乡：");
            buffer.append(home);
        }
        // Tags are appended in dictionary order; the first selected tag opens the clause and later
        // ones are joined with "、".
        boolean hasLabel = false;
        for (ResultBean bean : labels.result) {
            if (bean.isSelect) {
                if (!hasLabel) {
                    hasLabel = true;
                    buffer.append("，希望找一个");
                    buffer.append(bean.name);
                } else {
                    buffer.append("、" + bean.name);
                }
            }
        }
        // The closing phrase is added only when at least one tag is selected, so with none the
        // text ends after the hometown.
        if (hasLabel) {
            buffer.append("的另一半");
        }

        contentEdit.setText(buffer.toString());
    }

    /**
     * Needs the fragment arguments to carry a "type" key naming the tag dictionary. Two
     * independent requests go out, and their replies can arrive in either order.
     */
    private void loadTagOptions() {
        String type = getArguments().getString("type");
        NflibApi.getDictionary(type, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int status, ZiDian zidian, String msg, int id) {
                if (status == 0 && zidian != null && zidian.result.size() > 0) {
                    // When this runs a second time (publish re-calls it after a failed load), the
                    // existing labels are kept, so the user's selections survive and only the
                    // adapter is rebuilt.
                    if (labels.result.size() == 0) {
                        labels = zidian;
                    }
                    tagLayout.setAdapter(new TagAdapter<ResultBean>(labels.result) {
                        @Override
                        public View getView(FlowLayout parent, int position, ResultBean bean) {
                            View contentView = View.inflate(mActivity, R.layout.item_car_label, null);
                            bindTagView(contentView, bean, this);
                            return contentView;
                        }
                    });
                }
            }
        });
        // Loads the list of post types; findTargetType later picks one entry from it by code.
        NflibApi.getDictionary("zhaoduixiang", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int status, ZiDian zidian, String msg, int id) {
                if (status == 0 && zidian != null && zidian.result.size() > 0) {
                    idealTypes = zidian;
                }
            }
        });
    }

    /**
     * The selection state lives in bean.isSelect, not in the view, so it survives adapter rebuilds
     * and is what publish and refreshContentText read.
     */
    private void bindTagView(View contentView, ResultBean bean, TagAdapter adapter) {
        TextView label = contentView.findViewById(R.id.tv_label);
        label.setText(bean.name);
        if (bean.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
        }
        // The label is restyled at once for immediate feedback; then the flag is flipped, the
        // content text is regenerated and the adapter is told to redraw from the updated beans.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(mActivity.getResources().getColor(R.color.white));
                }

                bean.isSelect = !bean.isSelect;
                refreshContentText();
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Checks run in order: title, tags, content, photos, then the type dictionary. The first
     * failure shows a toast and stops. category comes from the FindFriendEvent, and 0 selects the
     * male-partner type in findTargetType.
     */
    private void publish(int category) {
        String title = titleEdit.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show("请填写你的爱情宣言");
            return;
        } else if (StringUtils.containsEmoji(title)) {
            ToastUtils.show("爱情宣言不能包含表情字符");
            return;
        }
        List<Integer> selectedTagIds = new ArrayList<>();
        for (ResultBean bean : labels.result) {
            if (bean.isSelect) {
                selectedTagIds.add(Integer.valueOf(bean.id));
            }
        }
        if (selectedTagIds.size() == 0) {
            ToastUtils2.show("请选择理想对象类型");
            return;
        }
        // Reads the content through TipsEditText.getContent, so it may differ from the text set by
        // refreshContentText if the user edited it.
        String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请填写你的个人简介");
            return;
        } else if (StringUtils.containsEmoji(content)) {
            ToastUtils.show("个人简介不能包含表情字符");
            return;
        }

        // The grid adapter's captions are what gets sent as the image list; a null or empty list
        // blocks publishing.
        List<String> images = gridView.adapter.getCaptions();
        if (images == null || images.size() == 0) {
            ToastUtils.show("请上传你的本人照片");
            return;
        }
        // Re-requests both dictionaries and asks the user to try again; publish itself does not
        // retry once they arrive.
        if (idealTypes == null) {
            ToastUtils.show("获取找对象类型失败,重新获取");
            loadTagOptions();
            return;
        }
        ResultBean typeBean = findTargetType(category);
        // Returns without a toast when the dictionary lacks the required code, so nothing visible
        // happens.
        if (typeBean == null) return;
        showLoadingWithMessage("正在发布");
        // Sends the chosen type's name and code, the hometown code held in userId, title, content,
        // the current user id, photos and the selected tag ids.
        MenuApi.releaseInfo("zhaoduixiang", typeBean.name, typeBean.code, "", userId, title, content, UserSession.getUserId(), images, null,
                selectedTagIds, new NetCallback() {
                    @Override
                    public void onResponse(int resultcode, JSONObject result, String resultMsg, int id) {
                        dismissLoading();
                        if (resultcode == 0) {
                            StringBuilder showMessage = new StringBuilder("发布成功");
                            // Adds the activity bonus from remark.recommondStatistics when it is
                            // non-zero; for example, 5 gives "发布成功，恭喜获得活跃值+5".
                            if (result.containsKey("remark")) {
                                JSONObject remark = result.getJSONObject("remark");
                                if (remark.containsKey("recommondStatistics")) {
                                    int activity = remark.getIntValue("recommondStatistics");
                                    if (activity != 0) {
                                        showMessage.append("，恭喜获得活跃值+" + activity);
                                    }
                                }
                            }

                            if (circleCheck.isChecked()) {//分享到圈子
                                String cc = "";
                                // Uses the first tag reported by the grid adapter, or "" if none,
                                // and the posted content's id, or "" if the response has no
                                // content object.
                                if (gridView.adapter.getTags().size() > 0) {
                                    cc = gridView.adapter.getTags().get(0);
                                }
                                String contentId = "";
                                if (result.getJSONObject("content") != null) {
                                    JSONObject content1 = result.getJSONObject("content");
                                    contentId = content1.getString("id");
                                }
                                DensityUtils2.shareToCircle(getActivity(), 2, cc, contentId, content);
                            }

                            ToastUtils2.show(showMessage.toString());
                            // Posts RefreshEvent so subscribers can reload, then closes the
                            // hosting activity, which ends the form.
                            EventBusUtils.post(new RefreshEvent());
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Returns the first entry whose code matches: "zhaonanpengyou" when category is 0 and
     * "zhaonvpengyou" for any other value. It returns null if there is no match.
     */
    private ResultBean findTargetType(int category) {
        for (ResultBean bean : idealTypes.result) {
            if (category == 0 && "zhaonanpengyou".equals(bean.code)) {
                return bean;
            }
            if (category != 0 && "zhaonvpengyou".equals(bean.code)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Delivered on the main thread because publish reads and updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRelease(FindFriendEvent event) {
        publish(event.type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is treated as picked images; an empty or null selection starts no
        // upload and shows no dialog.
        if (requestCode == 101) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                gridView.uploadImages(result);
            }
        }
    }

    /**
     * Fetches the user's detail and, if it has a birthday, formats it with DateUtils.formatDate,
     * shows it and caches it so later loadUserInfo calls skip the request. Missing fields throw
     * inside the try and are only printed; failures leave the view unchanged.
     */
    private void loadBirthday() {
        ResumeApi.getUserDetail(UserSession.getUserId(), new NetCallback(true) {
            @Override
            public void onResponse(int resultcode, JSONObject data, String resultMsg, int id) {
                if (resultcode == 0) {
                    try {
                        JSONObject result = data.getJSONObject("result");
                        String birthday = result.getString("birthday");
                        if (!StringUtils.isEmpty(birthday)) {
                            birthday = DateUtils.formatDate(birthday);
                            birthdayView.setText(birthday);
                            PreferenceHelper.getInstance().putString("birthday", birthday);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the date already written into birthdayView by the picker. The preference is updated
     * only on success, so after a failure the view shows the new date while the next loadUserInfo
     * restores the stored one.
     */
    private void saveBirthday() {
        showLoadingWithDefaultMessage();
        String userId = UserSession.getUserId();
        String birthday = birthdayView.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("birthday", birthday);

        ResumeApi.updateUserInfo(map, new NetCallback() {

            @Override
            public void onResponse(int resultcode, JSONObject result, String resultMsg, int id) {
                dismissLoading();
                if (resultcode == 0) {
                    PreferenceHelper.getInstance().putString("birthday", birthday);
                    ToastUtils.show("更新成功");
                } else {
                    ToastUtils.show(resultMsg);
                }
            }
        });

    }

    /**
     * Sends the sex field already set by onClick. The preference changes only on success, so after
     * a failure refreshContentText or loadUserInfo will redraw the icons from the old stored
     * value.
     */
    private void saveSex() {
        showLoadingWithDefaultMessage();
        String userId = UserSession.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("sex", sex);
        ResumeApi.updateUserInfo(map, new NetCallback() {

            @Override
            public void onResponse(int resultcode, JSONObject result, String resultMsg, int id) {
                dismissLoading();
                if (resultcode == 0) {
                    PreferenceHelper.getInstance().putString("sex", sex);
                    ToastUtils.show("更新成功");
                } else {
                    ToastUtils.show(resultMsg);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayout_modify_realname) {
            AccountNavigator.openRealName(mActivity);
        } else if (id == R.id.llayout_modify_home) {
            // Only when APP_SOURCE is "android_yueyang" does changing the hometown depend on the
            // real-name status; other builds open the region picker directly.
            if (AppConfig.APP_SOURCE.equals("android_yueyang")) {
                showLoadingWithDefaultMessage();
                AuthenApi.getAuthenStatus(UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int resultcode, JSONObject result, String resultMsg, int id) {
                        dismissLoading();
                        if (resultcode == 0) {
                            // Stays -1 when the reply lacks verifyStatus, which falls through to
                            // the region picker like any status other than 0 or 1.
                            int authen = -1;
                            if (result != null && !result.isEmpty() && result.containsKey("verifyStatus")) {
                                authen = result.getInteger("verifyStatus");
                            }
                            if (authen == 1) {
                                ToastUtils.show("您好！实名认证的市民要修改家乡请到认证中心重新认证。");
                            } else if (authen == 0) {
                                ToastUtils.show("您提交了实名认证申请，不能修改家乡。");
                            } else {
                                AppRouter.toSelectRegion(mActivity, "HomeTown", "选择家乡");
                            }
                        } else {
                            ToastUtils.show(resultMsg);
                        }
                    }
                });
            } else {
                AppRouter.toSelectRegion(mActivity, "HomeTown", "选择家乡");
            }
        } else if (id == R.id.ll_modify_phone) {
            AccountNavigator.openPhone(mActivity);
        } else if (id == R.id.ll_birthday) {
            showBirthdayPicker(birthdayView);
        } else if (id == R.id.ll_woman) {
            // The icons change before the request, and saveSex then persists the value only if the
            // server accepts it.
            selectFemale();
            sex = "0";
            saveSex();
        } else if (id == R.id.ll_man) {
            sex = "1";
            selectMale();
            saveSex();
        } else if (id == R.id.ll_show_sample) {
            setSampleVisible(!showSample);
        }
    }

    /**
     * The "00" pattern zero-pads the month and day; for example, 1990, 3 and 7 become
     * "1990-03-07". The text is set before saveBirthday because that method reads it back from the
     * view.
     */
    private void showBirthdayPicker(final TextView view) {
        DecimalFormat df = new DecimalFormat("00");
        BirthdayPickerDialog datePickerWindow = new BirthdayPickerDialog(mActivity);
        datePickerWindow.setOnDateSetListener(new BirthdayPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String birthday = year + "-" + df.format(month) + "-" + df.format(day);
                view.setText(birthday);
                saveBirthday();
            }
        });
        datePickerWindow.show();
    }

    /**
     * Toggles the radio icon and the tv_sample text together so the two always agree; loadUserInfo
     * forces the sample visible on every call.
     */
    private void setSampleVisible(boolean visible) {
        showSample = visible;
        if (visible) {
            sampleIcon.setBackgroundResource(R.mipmap.icon_danxuan_yes);
            rootView.findViewById(R.id.tv_sample).setVisibility(View.VISIBLE);
        } else {
            sampleIcon.setBackgroundResource(R.mipmap.icon_danxuan_no);
            rootView.findViewById(R.id.tv_sample).setVisibility(View.GONE);
        }
    }
}
