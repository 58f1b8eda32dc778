/*
 * Runs a form for posting a job-seeking entry. onCreate registers the fragment on the event bus.
 * onCreateView builds the view once, pre-fills the contact fields from UserSession and asks
 * FindJobPresenter for the area name and four dictionaries. Those results come back through
 * onDictResult and onAreaSelected and fill the tag layouts, the salary picker and the category
 * name and code. The isSelect flags inside the dictionaries hold the user's choices, and both
 * updateTitleText and submit read them. A PutFindJobEvent of type 1 starts submit, which checks
 * the form, sends it through MenuApi.putInfo and, on success, may share it, posts a RefreshEvent
 * and closes the activity.
 */
package com.lanvatia.commlib.findfriend.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.findfriend.contract.FindJobContract;
import com.lanvatia.commlib.findfriend.presenter.FindJobPresenter;
import com.lanvatia.commlib.knowall.model.event.PutFindJobEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布找工作
 */
public class PutFindJobFragment extends BaseFragment implements View.OnClickListener, FindJobContract.DictView {

    /**
     * Kept across onCreateView calls so the layout is inflated and initView runs only once per
     * fragment instance.
     */
    View rootView;
    FindJobPresenter presenter;
    String userId;
    String areaCode;
    String areaName;
    String categoryName;
    String categoryCode;
    /**
     * Holds the chosen salary entry's id as text; submit refuses to send while it is empty.
     */
    String salaryId;
    private CheckBox circleCheckBox;
    private TagFlowLayout typeFlowLayout;//岗位类别
    private TextView salaryView;//工资要求
    private TextView areaView;//工作地区
    private TagFlowLayout introduceFlowLayout;//自我介绍
    private EditText titleEdit;//信息标题
    private TipsEditText contentEdit;//详细介绍
    private EditText authorNameEdit;//联系人
    private EditText authorPhoneEdit;//联系电话
    private UploadImageGridView uploadGridView;
    private CheckBox exampleCheckBox;
    private TextView exampleView;
    /**
     * These three dictionaries are replaced by onDictResult; the category and introduce lists also
     * hold the selection state in their isSelect flags.
     */
    ZiDian salaryDict = new ZiDian();
    ZiDian categoryDict = new ZiDian();
    ZiDian introduceDict = new ZiDian();
    /**
     * The "00" pattern pads to two digits, so 5 is formatted as "05".
     */
    DecimalFormat salaryFormat;

    public PutFindJobFragment() {
        // Area fields start as empty strings, so updateTitleText leaves out the area prefix until
        // a name arrives.
        this.areaCode = "";
        this.areaName = "";
        this.salaryFormat = new DecimalFormat("00");
    }

    /**
     * Builds a list of names in the same order as salaryDict.result, so the index the picker
     * returns selects the matching dictionary entry. It returns without a dialog while the salary
     * dictionary is still empty.
     */
    private void showSalaryDialog() {
        if (salaryDict == null || salaryDict.result.size() <= 0) return;
        final List<String> idNames = new ArrayList<>();
        int length = salaryDict.result.size();
        for (int i = 0; i < length; i++) {
            idNames.add(salaryDict.result.get(i).name);
        }
        OptionPickerDialog dialog = new OptionPickerDialog(mActivity, idNames);
        dialog.show();
        dialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                salaryView.setText(idNames.get(index));
                // The concatenation turns the numeric id into text, so id 3 is stored as "3".
                salaryId = "" + salaryDict.result.get(index).id;
            }
        });
    }

    /**
     * Called on every onCreateView, so the contact fields are filled again and a new presenter
     * reloads all data each time the view is returned.
     */
    private void initData() {
        // Starts with the level-4 area code that StringUtils derives from the user's home-town
        // code; the area picker result can replace it later.
        areaCode = StringUtils.getAreaCodeByLevel(UserSession.getHomeTownCode(), 4);
        userId = UserSession.getHomeTownCode();
        authorNameEdit.setText(UserSession.getNickname());
        authorPhoneEdit.setText(UserSession.getMobile());
        //自动填写手机号
        contentEdit.setPhonesGetListener(new TipsEditText.PhonesGetListener() {
            @Override
            public void onPhonesGet(List<String> phones) {
                if (phones != null && phones.size() > 0) {
                    authorPhoneEdit.setText(phones.get(0));
                }
            }
        });
        initPresenter();
    }

    /**
     * Draws one tag and handles clicks on it. A selected tag gets an orange background and white
     * text; an unselected one gets a bordered white background and gray text. Passing beans makes
     * the list single-select. Passing null makes each tag toggle on its own.
     */
    private void bindLabel(View v, ResultBean resultBean, TagAdapter adapter, List<ResultBean> beans) {
        TextView tv = v.findViewById(R.id.tv_label);
        tv.setText(resultBean.name);
        if (resultBean.isSelect) {
            tv.setBackgroundResource(R.drawable.nf_orange_bg);
            tv.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tv.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag in the list first. Because the clicked bean is in that list,
                // its flag is already false below, so a category click always ends with the
                // clicked tag selected and can't deselect it.
                if (beans != null && beans.size() > 0) {
                    Iterator<ResultBean> iterator = beans.iterator();
                    while (iterator.hasNext()) {
                        ResultBean information = iterator.next();
                        information.isSelect = false;
                    }
                }
                if (resultBean.isSelect) {
                    tv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    tv.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
                } else {
                    tv.setBackgroundResource(R.drawable.nf_orange_bg);
                    tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
                resultBean.isSelect = !resultBean.isSelect;
                // Re-rendering calls getView again for every tag; for categories that also
                // rebuilds the title.
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Builds the title from the area, a fixed label and each selected category name. With areaName
     * "X" and category "Y" selected, the result is "X | " + label + " | Y ". It overwrites
     * whatever the user typed and puts the cursor at the end.
     */
    private void updateTitleText() {
        StringBuffer title = new StringBuffer();
        if (!StringUtils.isEmpty(areaName)) {
            title.append(areaName);
            title.append(" | ");
        }
        title.append("找工作 | ");
        for (ResultBean bean : categoryDict.result) {
            if (bean.isSelect) {
                title.append(bean.name + " ");
            }
        }
        titleEdit.setText(title.toString());
        titleEdit.setSelection(title.toString().length());
    }

    /**
     * 提交实体
     */
    private void submit() {
        // The checks run in a fixed order. The first one that fails shows a toast and stops the
        // send.
        List<Integer> categoryIds = new ArrayList<>();
        for (ResultBean bean : categoryDict.result) {
            if (bean.isSelect) {
                categoryIds.add(bean.id);
            }
        }
        if (categoryIds.size() == 0) {
            ToastUtils2.showToast("请选择岗位类别");
            return;
        }
        if (StringUtils.isEmpty(salaryId)) {
            ToastUtils2.showToast("请选择工资要求");
            return;
        }
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtils2.showToast("请选择工作地区");
            return;
        }
        List<Integer> introduceIds = new ArrayList<>();
        for (ResultBean bean : introduceDict.result) {
            if (bean.isSelect) {
                introduceIds.add(bean.id);
            }
        }
        if (introduceIds.size() == 0) {
            ToastUtils2.showToast("请选择自我介绍");
            return;
        }
        String title = titleEdit.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtils2.showToast("请输入标题");
            return;
        }
        String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils2.showToast("请输入详细介绍");
            return;
        }
        // Takes the images from the upload grid's adapter to send with the post.
        List contentfiles = uploadGridView.adapter.getImages();
        // categoryName stays null until the "zhaogongzuoleibie" dictionary holds a
        // "woyaozhaogongzuo" entry; until then submit stops without a message.
        if (StringUtils.isEmpty(categoryName)) return;
        // The loading dialog shown here is dismissed inside the callback, whatever the response
        // code.
        showLoadingWithDefaultMessage();
        // Only the first selected category id is sent. Since the category tags are single-select,
        // that is the only one.
        MenuApi.putInfo("zhaogongzuo", categoryName, categoryCode,
                "", areaCode, title, content, UserSession.getUserId(),
                contentfiles, null, categoryIds.get(0) + "", salaryId, null, introduceIds,
                authorNameEdit.getText().toString(), authorPhoneEdit.getText().toString(), new NetCallback() {
                    @Override
                    public void onResponse(int responsecode, JSONObject result, String errormsg, int id) {
                        dismissLoading();
                        // Only code 0 leads to the success steps; any other code just closes the
                        // loading dialog and leaves the form as it is.
                        if (responsecode == 0) {
                            StringBuilder builder = new StringBuilder("发布成功");
                            // If the response's "remark" object holds a non-zero
                            // recommondStatistics value, that number is added to the success
                            // toast.
                            if (result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
                                int account = result.getJSONObject("remark").getIntValue("recommondStatistics");
                                if (account != 0) {
                                    builder.append("，恭喜获得活跃值+" + account);
                                }
                            }
                            //是否发朋友圈
                            if (circleCheckBox.isChecked()) {
                                String coverPath = "";
                                // The first entry from the adapter's tags, if there is one,
                                // becomes the cover for the share.
                                if (uploadGridView.adapter.getTags().size() > 0) {
                                    coverPath = uploadGridView.adapter.getTags().get(0);
                                }
                                // Uses the new entry's id from "content", or an empty string when
                                // that object is absent.
                                String publicId = result.getJSONObject("content") != null ? result.getJSONObject("content").getString("id") : "";
                                DensityUtils2.shareToCircle(getActivity(), 2, coverPath, publicId, content);
                            }
                            ToastUtils2.showToast(builder.toString());
                            EventBusUtils.post(new RefreshEvent());
                            // The RefreshEvent is posted before the host activity is closed.
                            getActivity().finish();
                        }
                    }
                });
    }

    private void initView() {
        //分享到朋友圈
        circleCheckBox = rootView.findViewById(R.id.cb_circle);
        //岗位类别
        typeFlowLayout = rootView.findViewById(R.id.gv_type);
        //工资要求
        salaryView = rootView.findViewById(R.id.tv_salary);
        salaryView.setOnClickListener(this);
        //工作地区
        areaView = rootView.findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);//选择地区
        //自我介绍
        introduceFlowLayout = rootView.findViewById(R.id.gv_introduce);
        //输入标题
        titleEdit = rootView.findViewById(R.id.et_title);
        //详细介绍
        contentEdit = rootView.findViewById(R.id.et_content);
        //联系人
        authorNameEdit = rootView.findViewById(R.id.et_author_name);
        //联系电话
        authorPhoneEdit = rootView.findViewById(R.id.et_author_phone);
        //上传图片
        uploadGridView = rootView.findViewById(R.id.gv_upload);
        uploadGridView.setupGrid(9, "找工作上传图片", false);
        // Closes the "uploading" dialog that onActivityResult opens for request code 101.
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoading();
            }
        });
        //发布须知
        exampleCheckBox = rootView.findViewById(R.id.cb_example);
        exampleView = rootView.findViewById(R.id.tv_example);
        // Ticking the notice checkbox shows the notice text; unticking it removes it from the
        // layout.
        exampleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    exampleView.setVisibility(View.VISIBLE);
                } else {
                    exampleView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDictResult(String code, ZiDian ziDian) {
        if ("zhaogongzuogangweileibie".equals(code)) {
            // Replaces the list only while it is empty. Because initData reloads on every
            // onCreateView, this keeps the flags the user already set when the same dictionary
            // arrives again.
            if (categoryDict.result.size() == 0) {
                categoryDict = ziDian;
            }
            typeFlowLayout.setAdapter(new TagAdapter<ResultBean>(categoryDict.result) {
                @Override
                public View getView(FlowLayout parent, int position, final ResultBean information) {
                    View v = View.inflate(mActivity, R.layout.item_car_label, null);
                    bindLabel(v, information, this, categoryDict.result);
                    // Runs for each rendered tag, so the title follows the category selection
                    // after each notifyDataChanged.
                    updateTitleText();
                    return v;
                }
            });
        } else if ("zhaogongzuoziwojieshao".equals(code)) {
            if (introduceDict.result.size() == 0) {
                introduceDict = ziDian;
            }
            introduceFlowLayout.setAdapter(new TagAdapter<ResultBean>(introduceDict.result) {
                @Override
                public View getView(FlowLayout parent, int position, final ResultBean information) {
                    View v = View.inflate(mActivity, R.layout.item_car_label, null);
                    // Passing null beans lets several introduce tags stay selected together.
                    bindLabel(v, information, this, null);
                    return v;
                }
            });
        } else if ("zhaogongzuoleibie".equals(code)) {
            // If several entries match, the last one wins. If none matches, categoryName stays
            // null.
            for (ResultBean bean : ziDian.result) {
                if ("woyaozhaogongzuo".equals(bean.code)) {
                    categoryName = bean.name;
                    categoryCode = bean.code;
                }
            }
        } else if ("zhaogongzuogongzi".equals(code)) {
            // The salary list is always replaced, unlike the category and introduce lists.
            salaryDict = ziDian;
        }
    }

    /**
     * Sets only the displayed area name. areaCode keeps the value from initData, and the title
     * picks up the name the next time tags render.
     */
    @Override
    public void onAreaSelected(String name) {
        areaName = name;
        areaView.setText(name);
    }

    /**
     * Delivered on the main thread, as submit needs because it touches views. Events of any other
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubmit(PutFindJobEvent event) {
        if (event.type == 1) {
            submit();
        }
    }

    @Override
    public void initPresenter() {
        presenter = new FindJobPresenter(this);
        presenter.loadAreaName(areaCode);
        presenter.loadDict("zhaogongzuogangweileibie");//岗位类别
        presenter.loadDict("zhaogongzuoziwojieshao");//自我介绍
        presenter.loadDict("zhaogongzuoleibie");//找工作类别
        presenter.loadDict("zhaogongzuogongzi");//工资
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Image-selection results: a non-empty selection is uploaded behind a loading
                // dialog, which the grid's finish listener closes.
                case 101:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGridView.uploadImages(list);
                    }
                    break;
                case 104:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Replaces the grid's images with the returned selection.
                    uploadGridView.updateImages(selectList);
                    break;
            }
        }
        // The area result comes with both result code and request code 10. It updates the area
        // code and name together and rebuilds the title.
        if (resultCode == 10) {
            if (requestCode == 10 && data != null) {
                areaCode = data.getStringExtra("id");
                areaName = data.getStringExtra("name");
                areaView.setText(areaName);
                updateTitleText();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //工资要求
        if (id == R.id.tv_salary) {
            showSalaryDialog();
        //工作地区
        } else if (id == R.id.tv_area) {
            // The arguments are passed as they stand; the chosen area returns through
            // onActivityResult.
            AppRouter.openAreaSelect(mActivity, "asset", "选择地区", 4);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and paired with the unregister in onDestroy,
        // so events arrive even while the view is torn down.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse rootView.
        if (rootView == null) {
            mActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_job, null);
            initView();
        }
        // A reused rootView may still be attached to the container from a previous pass. It has to
        // be detached before returning, because a view can't have two parents.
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
}
