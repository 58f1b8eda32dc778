/*
 * Drives the form for publishing a "find craftsman" post, built through newInstance with a
 * classify name and code. onCreateView inflates the layout once, then initData fills defaults from
 * UserSession and initPresenter asks FindJobPresenter for the area name and two dictionaries,
 * which come back through onAreaSelected and onDictResult. The salary picker, experience picker,
 * tag taps and the area picker result each store a choice in a field, and refreshTitle rebuilds
 * the title from those fields. Submission starts only when a PutFindJobEvent reaches doSubmit over
 * EventBus; submit validates the form, calls MenuApi.publishFindJob and, on success, may share to
 * the circle, posts RefreshEvent and finishes the host activity.
 */
package com.lanvatia.commlib.findfriend.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.PutFindJobEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import com.lanvatia.commlib.findfriend.contract.FindJobContract;
import com.lanvatia.commlib.findfriend.presenter.FindJobPresenter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：找工匠发布页
 */
public class PutFindCraftsmanFragment extends BaseFragment implements View.OnClickListener, FindJobContract.DictView {

    /**
     * Inflated view kept across onCreateView calls, so the layout and its listeners are built only
     * once per fragment instance.
     */
    View rootView;
    private TagFlowLayout tagLayout;
    private TextView salaryText;
    private TextView experienceText;
    private TextView areaText;
    private EditText titleEdit;
    private EditText authorNameEdit;
    private TipsEditText contentEdit;
    private EditText authorPhoneEdit;
    private UploadImageGridView imageGrid;
    private CheckBox circleCheckBox;
    /**
     * Replaced by the "zhaogongjianggongzi" dictionary in onDictResult; until then
     * showSalaryDialog has no entries to offer.
     */
    ZiDian salaryData = new ZiDian();
    ZiDian categoryData = new ZiDian();
    /**
     * Empty names drop out of refreshTitle; salaryId stays null until a salary is picked, which
     * submit rejects.
     */
    String salaryName = "";
    String salaryId;
    String experienceName = "";
    /**
     * Starts with an empty result list; the first "zhaogongjiangleibie" dictionary replaces it,
     * and each entry's isSelect flag is the tag selection state.
     */
    ZiDian tagData = new ZiDian();
    /**
     * Set from the hometown code in initData and overwritten by the area picker result in
     * onActivityResult.
     */
    String areaCode = "";
    String areaName = "";
    String userAreaCode;
    String classify;
    String classifyCode;
    FindJobPresenter presenter;

    /**
     * The bundle keys "classify" and "classifycode" must match the ones initData reads back.
     */
    public static PutFindCraftsmanFragment newInstance(String classify, String classifyCode) {
        PutFindCraftsmanFragment mFragment = new PutFindCraftsmanFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("classify", classify);
        mBundle.putString("classifycode", classifyCode);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    // 选择工资要求
    private void showSalaryDialog() {
        // Opens nothing while the salary dictionary has no entries yet.
        if (salaryData != null && salaryData.result.size() > 0) {
            final List<String> fragments = new ArrayList<>();
            int length = salaryData.result.size();
            for (int i = 0; i < length; i++) {
                fragments.add(salaryData.result.get(i).name);
            }
            OptionPickerDialog pickDialog = new OptionPickerDialog(mActivity, fragments);
            pickDialog.show();

            pickDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int position) {
                    // Position indexes both lists, since fragments was built from
                    // salaryData.result in the same order.
                    salaryText.setText(fragments.get(position));
                    salaryId = salaryData.result.get(position).id + "";
                    salaryName = salaryData.result.get(position).name;
                    refreshTitle();
                }
            });
        }
    }

    //选择经验
    private void showExperienceDialog() {
        // Fixed options with no ids; only the chosen text is kept, and it is used only in the
        // title.
        final List<String> options = new ArrayList<>();
        options.add("1年以上");
        options.add("2-5年");
        options.add("5-10年");
        options.add("10年以上");
        OptionPickerDialog pickDialog = new OptionPickerDialog(mActivity, options);
        pickDialog.show();

        pickDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                experienceText.setText(options.get(position));
                experienceName = options.get(position);
                refreshTitle();
            }
        });
    }

    /**
     * 获取信息
     */
    private void initData() {
        // Runs on every onCreateView, so each call re-reads the arguments, resets areaCode and the
        // author fields from the session, and builds a new presenter.
        classify = getArguments().getString("classify");
        classifyCode = getArguments().getString("classifycode");
        // Level 4 matches the level passed to AppRouter.selectArea, so the default and a picked
        // area have the same granularity.
        areaCode = StringUtils.getAreaCodeByLevel(UserSession.getHomeTownCode(), 4);
        userAreaCode = UserSession.getHomeTownCode();
        authorNameEdit.setText(UserSession.getNickname());
        authorPhoneEdit.setText(UserSession.getMobile());
        contentEdit.setPhonesGetListener(new TipsEditText.PhonesGetListener() {
            @Override
            public void onPhonesGet(List<String> value) {
                // The first phone number found in the content replaces the contact phone.
                if (value != null && value.size() > 0) {
                    authorPhoneEdit.setText(value.get(0));
                }
            }
        });
        initPresenter();
    }

    /**
     * Draws one tag from its isSelect flag and makes a click single-select across the shared list.
     */
    private void bindTagView(View view, final ResultBean bean, final TagAdapter adapter, final List<ResultBean> list) {
        final TextView tagView = view.findViewById(R.id.tv_label);
        tagView.setText(bean.name);
        if (bean.isSelect) {
            tagView.setBackgroundResource(R.drawable.nf_orange_bg);
            tagView.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            tagView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tagView.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
        }
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every entry, including bean itself when it is in list, so the branch
                // below always sees false and a click always leaves exactly this tag selected.
                // With A selected, clicking A again keeps A selected.
                if (list != null && list.size() > 0) {
                    for (ResultBean resultBean : list) {
                        resultBean.isSelect = false;
                    }
                }
                if (bean.isSelect) {
                    tagView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    tagView.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
                } else {
                    tagView.setBackgroundResource(R.drawable.nf_orange_bg);
                    tagView.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
                bean.isSelect = !bean.isSelect;
                // Asks the adapter to redraw; getView in onDictResult also calls refreshTitle, so
                // this is how a tag choice reaches the title.
                adapter.notifyDataChanged();
            }
        });
    }

    private void initView() {
        circleCheckBox = rootView.findViewById(R.id.cb_circle);
        tagLayout = rootView.findViewById(R.id.gv_type);
        salaryText = rootView.findViewById(R.id.tv_salary);
        salaryText.setOnClickListener(this);
        experienceText = rootView.findViewById(R.id.tv_experience);
        experienceText.setOnClickListener(this);
        areaText = rootView.findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);
        titleEdit = rootView.findViewById(R.id.et_title);
        contentEdit = rootView.findViewById(R.id.et_content);
        authorNameEdit = rootView.findViewById(R.id.et_author_name);
        authorPhoneEdit = rootView.findViewById(R.id.et_author_phone);
        imageGrid = rootView.findViewById(R.id.gv_upload);
        imageGrid.setup(9, "找工作上传图片", false);
        // Closes the loading dialog that onActivityResult opens before uploading the picked
        // images.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoading();
            }
        });
    }

    /**
     * Builds the title from the stored choices. For area "A", salary "S", experience "2-5年" and
     * tag "T" selected, code "zhaogongjiang" gives "A | S 找 2-5年经验 T ", and code "zhaogongcheng"
     * gives "A | 2-5年经验 T 找工程".
     */
    private void refreshTitle() {
        //标题
        StringBuffer titleStrBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(areaName)) {
            titleStrBuffer.append(areaName);
            titleStrBuffer.append(" | ");
        }
        // 找工匠
        if ("zhaogongjiang".equals(classifyCode)) {
            titleStrBuffer.append(salaryName);
            if (!StringUtils.isEmpty(experienceName)) {
                titleStrBuffer.append(" 找 " + experienceName + "经验");
            }
        } else {
            //工匠
            if (!StringUtils.isEmpty(experienceName)) {
                titleStrBuffer.append(experienceName + "经验");
            }
        }
        for (ResultBean bean : tagData.result) {
            if (bean.isSelect) {
                titleStrBuffer.append(" " + bean.name + " ");
            }
        }
        if ("zhaogongcheng".equals(classifyCode)) {
            titleStrBuffer.append("找工程");
        }
        titleEdit.setText(titleStrBuffer.toString());
        // Moves the cursor to the end so the user can keep typing after the generated text.
        titleEdit.setSelection(titleStrBuffer.toString().length());
    }

    /**
     * 提交内容
     */
    private void submit() {
        // Checks run in a fixed order and stop at the first failure with its toast; tags are
        // single-select, so at most one id is collected and only ids.get(0) is sent.
        List<Integer> ids = new ArrayList<>();
        for (ResultBean bean : tagData.result) {
            if (bean.isSelect) {
                ids.add(bean.id);
            }
        }
        if (ids.size() == 0) {
            ToastHelper.show("请选择工匠类别");
            return;
        }
        if (StringUtils.isEmpty(salaryId)) {
            ToastHelper.show("请选择工资要求");
            return;
        }
        if (StringUtils.isEmpty(areaCode)) {
            ToastHelper.show("请选择工作地区");
            return;
        }
        String title = titleEdit.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastHelper.show("请输入标题");
            return;
        }
        String detail = contentEdit.getContent();
        if (StringUtils.isEmpty(detail)) {
            ToastHelper.show("请输入详细介绍");
            return;
        }
        // Image captions are sent as the images list; the share below uses getTags instead.
        List<String> images = imageGrid.adapter.getCaptions();
        // An empty classify ends submission silently, with no toast and no loading dialog.
        if (!StringUtils.isEmpty(classify)) {
            showLoadingWithDefaultMessage();

            // The type argument is always "zhaogongjiang", whatever classifyCode is.
            MenuApi.publishFindJob("zhaogongjiang", classify, classifyCode, "", areaCode, title, detail, UserSession.getUserId(),
                    images, null, ids.get(0) + "", salaryId,
                    null, null, authorNameEdit.getText().toString(),
                    authorPhoneEdit.getText().toString(), new NetCallback() {
                        @Override
                        public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject objects, String errorStr, int requestId) {
                            dismissLoading();
                            if (errorNo == 0) {
                                //活跃值
                                StringBuilder recomond = new StringBuilder();
                                recomond.append("发布成功");
                                // Adds the bonus only when remark.recommondStatistics is present
                                // and non-zero; for 5 the toast reads "发布成功，恭喜获得活跃值+5".
                                if (objects.containsKey("remark") && objects.getJSONObject("remark").containsKey("recommondStatistics")) {
                                    int num = objects.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (num != 0) {
                                        recomond.append("，恭喜获得活跃值+" + num);
                                    }
                                }
                                ToastHelper.show(recomond.toString());

                                //调用圈子发朋友圈
                                if (circleCheckBox.isChecked()) {
                                    String shareImage = "";
                                    // Shares the first image tag if there is one, plus the new
                                    // post id from the response's content.id and the detail text.
                                    if (imageGrid.adapter.getTags().size() > 0) {//如果有图片
                                        shareImage = imageGrid.adapter.getTags().get(0);
                                    }
                                    String id = objects.getJSONObject("content").getString("id");
                                    DensityUtils2.shareToCircle(getActivity(), 3, shareImage, id, detail);
                                }
                                // Posted before the activity finishes so listening screens can
                                // reload the list.
                                EventBusUtils.post(new RefreshEvent());
                                getActivity().finish();
                            } else {
                                ToastUtils.show(errorStr);
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so doSubmit receives events for the fragment's
        // whole lifetime, not just while its view exists.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            mActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_craftsman, null);
            initView();
        }
        // A cached view may still be attached to its previous container, and returning it without
        // removing it first makes the container throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDictResult(String code, ZiDian ziDian) {
        // Keeps the existing list if it already has entries, so tag selections survive the reload
        // that follows each initData.
        if ("zhaogongjiangleibie".equals(code)) {
            if (tagData.result.size() == 0) {
                tagData = ziDian;
            }
            // The adapter and bindTagView share tagData.result, so selection flags set on clicks
            // are what refreshTitle and submit read.
            tagLayout.setAdapter(new TagAdapter<ResultBean>(tagData.result) {
                @Override
                public View getView(FlowLayout parent, int position, ResultBean resultBean) {
                    View tabView = View.inflate(mActivity, R.layout.item_car_label, null);
                    bindTagView(tabView, resultBean, this, tagData.result);
                    refreshTitle();
                    return tabView;
                }
            });
        } else if ("zhaogongjianggongzi".equals(code)) {
            salaryData = ziDian;
        } else if ("zhaogongjiangfenlei".equals(code)) {
            categoryData = ziDian;
        }
    }

    /**
     * Reports whether the "share to circle" box is ticked.
     */
    public boolean isCircleChecked(){
        if(circleCheckBox.isChecked()){
            return true;
        }else{
            return false;
        }

    }
    /**
     * The values last only until the next onCreateView, because initData reloads them from the
     * arguments.
     */
    public void setClassify(String classify, String classifyCode) {
        this.classify = classify;
        this.classifyCode = classifyCode;
    }

    @Override
    public void onAreaSelected(String area) {
        areaName = area;
        areaText.setText(area);
    }

    @Override
    public void initPresenter() {
        presenter = new FindJobPresenter(this);
        presenter.loadAreaName(areaCode);
        presenter.loadDict("zhaogongjiangleibie");
        presenter.loadDict("zhaogongjianggongzi");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubmit(PutFindJobEvent event) {
        submit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 101 uploads newly picked images under a loading dialog that the upload
                // finish listener closes; request 104 only passes the returned list to
                // updateImages.
                case 101:// 获取图片文件的方式为列表
                    List<LocalMedia> selectMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectMedia != null && selectMedia.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.uploadImages(selectMedia);
                    }
                    break;
                case 104:
                    List<LocalMedia> selectMedia2 = PictureSelector.obtainMultipleResult(data);
                    imageGrid.updateImages(selectMedia2);
                    break;
            }
        } else if (resultCode == 10 && requestCode == 10) {
            areaCode = data.getStringExtra("id");
            areaName = data.getStringExtra("name");
            areaText.setText(areaName);
            refreshTitle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_salary) {
            showSalaryDialog();
        } else if (id == R.id.tv_area) {
            // Opens the area picker at level 4; its result arrives in onActivityResult under code
            // 10.
            AppRouter.selectArea(mActivity, "asset", "选择地区", 4);
        } else if (id == R.id.tv_experience) {
            showExperienceDialog();
        }
    }

}
