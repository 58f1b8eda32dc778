/*
 * Hosts a job-posting form in a fragment, shown on screen with the title 发布招聘. The presenter loads
 * four dictionaries, and onDictResult turns them into two tag grids, a salary picker list and the
 * posting type fields. Tag taps, the area picker and image results change shared fields that
 * updateTitle and submit read later. A PutFindJobEvent from the host with type 2 starts submit,
 * which checks the form in a fixed order and calls MenuApi.publishJob. On success it may share to
 * the circle, posts a RefreshEvent and finishes the activity.
 */
package com.lanvatia.commlib.findfriend.release;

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
import com.lanvatia.commlib.findfriend.presenter.FindJobPresenter;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布招聘
 */
public class PutFindJobFragment2 extends com.lanvatia.nflib.base.BaseFragment implements View.OnClickListener, com.lanvatia.commlib.findfriend.contract.FindJobContract.DictView {
    View rootView;
    private CheckBox circleCheck;
    private TagFlowLayout typeLayout;
    private TextView salaryView, areaView;
    private TagFlowLayout introduceLayout;
    private EditText titleEdit;
    private TipsEditText contentEdit;
    private EditText authorNameEdit, authorPhoneEdit;
    private CheckBox exampleCheck;
    private TextView exampleView;
    private UploadImageGridView uploadGrid;
    String authorId;
    FindJobPresenter presenter;
    /**
     * The three dictionaries start empty so that updateTitle and submit can loop over them before
     * any load returns; the job-type and welfare ones are replaced only while still empty.
     */
    com.lanvatia.nflib.model.ZiDian salaryDict = new com.lanvatia.nflib.model.ZiDian();
    com.lanvatia.nflib.model.ZiDian jobTypeDict = new com.lanvatia.nflib.model.ZiDian();
    com.lanvatia.nflib.model.ZiDian welfareDict = new com.lanvatia.nflib.model.ZiDian();
    /**
     * typeCode and typeName come from the matching entry of one dictionary; salaryId stays null
     * until a salary is picked, which submit treats as missing.
     */
    String typeCode, typeName, salaryId;
    String areaId = "";
    String areaName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so initView and its listeners run only once per
        // fragment instance even if onCreateView runs again.
        if (rootView == null) {
            mActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_person, null);
            initView();
        }
        // An Android view can have only one parent, so the cached root is detached from any
        // earlier container before it is returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so areaId and the author fields are reset from the user
        // session and all dictionaries are requested again each time.
        fillUserInfo();
        return rootView;
    }

    /**
     * Does nothing until the salary dictionary has arrived with at least one entry.
     */
    private void showSalaryDialog() {
        if (salaryDict != null && salaryDict.result.size() > 0) {
            final List<String> names = new ArrayList<>();
            int size = salaryDict.result.size();
            for (int i = 0; i < size; i++) {
                names.add(salaryDict.result.get(i).name);
            }

            // names is built in the same order as salaryDict.result, so the picked position
            // indexes both lists: position 2 shows the third name and stores the third entry's id.
            OptionPickerDialog dialog = new OptionPickerDialog(mActivity, names);
            dialog.show();
            dialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int position) {
                    salaryView.setText(names.get(position));
                    // The id is kept as a string, because submit checks it with
                    // StringUtils.isEmpty.
                    salaryId = salaryDict.result.get(position).id + "";
                }
            });
        }
    }

    @Override
    public void onAreaSelected(String name) {
        areaName = name;
        areaView.setText(name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so doSubmit receives events for
        // the whole fragment lifetime, not just while the view exists.
        com.lanvatia.nflib.utils.EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.lanvatia.nflib.utils.EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubmit(com.lanvatia.commlib.knowall.model.event.PutFindJobEvent event) {
        // Only type 2 triggers submit; any other event type is ignored by this fragment.
        if (event.type == 2) {
            submit();
        }
    }

    @Override
    public void initPresenter() {
        // Each loadDict answer comes back through onDictResult keyed by its class code, so the
        // four requests may finish in any order.
        presenter = new FindJobPresenter(this);
        presenter.loadAreaName(areaId);
        presenter.loadDict("zhaogongzuogangweileibie");
        presenter.loadDict("zhaorendaiyu");
        presenter.loadDict("zhaogongzuoleibie");
        presenter.loadDict("zhaogongzuogongzi");
    }

    private void fillUserInfo() {
        // The user's home-town code is trimmed by getAreaCodeByLevel with level 4 to give the
        // default area sent on submit.
        areaId = com.lanvatia.nflib.utils.StringUtils.getAreaCodeByLevel(com.lanvatia.nflib.api2.UserSession.getHomeTownCode(), 4);
        authorId = com.lanvatia.nflib.api2.UserSession.getHomeTownCode();
        authorNameEdit.setText(com.lanvatia.nflib.api2.UserSession.getNickname());
        authorPhoneEdit.setText(com.lanvatia.nflib.api2.UserSession.getMobile());
        initPresenter();
    }

    private void initView() {
        circleCheck = rootView.findViewById(R.id.cb_circle);
        typeLayout = rootView.findViewById(R.id.gv_type);
        salaryView = rootView.findViewById(R.id.tv_salary);
        salaryView.setOnClickListener(this);
        areaView = rootView.findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);
        introduceLayout = rootView.findViewById(R.id.gv_introduce);
        titleEdit = rootView.findViewById(R.id.et_title);
        contentEdit = rootView.findViewById(R.id.et_content);
        authorNameEdit = rootView.findViewById(R.id.et_author_name);
        authorPhoneEdit = rootView.findViewById(R.id.et_author_phone);
        uploadGrid = rootView.findViewById(R.id.gv_upload);
        // Upload completion only hides the loading dialog that the picker result shows before
        // uploading.
        uploadGrid.setupGrid(9, "找工作上传图片", false);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoading();
            }
        });
        exampleCheck = rootView.findViewById(R.id.cb_example);
        exampleView = rootView.findViewById(R.id.tv_example);
        // The example text is shown only while its checkbox is ticked.
        exampleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    exampleView.setVisibility(View.VISIBLE);
                } else {
                    exampleView.setVisibility(View.GONE);
                }
            }
        });
        // When the content editor reports phone numbers, the first one replaces the contact phone;
        // an empty or null list leaves it unchanged.
        contentEdit.setPhonesGetListener(new TipsEditText.PhonesGetListener() {
            @Override
            public void onPhonesGet(List<String> phones) {
                if (phones != null && phones.size() > 0) {
                    authorPhoneEdit.setText(phones.get(0));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the image cases act only on a successful pick.
        if (resultCode == -1) {
            switch (requestCode) {
                // Code 104 hands the picked media to updateImages, while code 101 starts an upload
                // and shows loading until onUploadFinished.
                case 104:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    uploadGrid.updateImages(result);
                    break;
                case 101:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGrid.uploadImages(list);
                    }
                    break;
            }
        } else if (resultCode == 10 && requestCode == 10) {
            // 区域选择
            if (data == null) {
                return;
            }
            // An area picked here overrides the home-town default until the next fillUserInfo, and
            // the title is rebuilt to start with the new name.
            areaId = data.getStringExtra("id");
            areaName = data.getStringExtra("name");
            areaView.setText(areaName);
            updateTitle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_salary) {
            showSalaryDialog();
        } else if (id == R.id.tv_area) {
            // The area result comes back through onActivityResult, not through a return value
            // here.
            com.lanvatia.nflib.common.AppRouter.openAreaSelect(mActivity, "asset", "选择地区", 4);
        }
    }

    @Override
    public void onDictResult(String classCode, com.lanvatia.nflib.model.ZiDian dict) {
        if ("zhaogongzuogangweileibie".equals(classCode)) {
            // A repeated load keeps the existing list, so selection flags set by the user survive
            // the new adapter.
            if (jobTypeDict.result.size() == 0) {
                jobTypeDict = dict;
            }

            // Tags use bindLabel with the list itself, which makes this grid single-select.
            typeLayout.setAdapter(new TagAdapter<com.lanvatia.nflib.model.ResultBean>(jobTypeDict.result) {
                @Override
                public View getView(FlowLayout parent, int position, final com.lanvatia.nflib.model.ResultBean item) {
                    View view = View.inflate(mActivity, R.layout.item_car_label, null);
                    bindLabel(view, item, this, jobTypeDict.result);
                    // The title is rebuilt each time a tag view is bound, including after every
                    // notifyDataChanged from a tap, so it tracks the current job-type selection.
                    updateTitle();

                    return view;
                }
            });
        } else if ("zhaorendaiyu".equals(classCode)) {
            if (welfareDict.result.size() == 0) {
                welfareDict = dict;
            }
            introduceLayout.setAdapter(new TagAdapter<com.lanvatia.nflib.model.ResultBean>(welfareDict.result) {
                @Override
                public View getView(FlowLayout parent, int position, final com.lanvatia.nflib.model.ResultBean item) {
                    View view = View.inflate(mActivity, R.layout.item_car_label, null);
                    // Passing null as the list skips the clearing loop, so welfare tags toggle
                    // independently and several can be selected.
                    bindLabel(view, item, this, null);
                    return view;
                }
            });
        } else if ("zhaogongzuoleibie".equals(classCode)) {
            // If several entries match, the last one wins; if none match, typeName stays null and
            // submit sends nothing.
            for (com.lanvatia.nflib.model.ResultBean bean : dict.result) {
                if ("woyaozhaoren".equals(bean.code)) {
                    typeName = bean.name;
                    typeCode = bean.code;
                }
            }
        } else if ("zhaogongzuogongzi".equals(classCode)) {
            salaryDict = dict;
        }
    }

    /**
     * Colours the label from item.isSelect, then on tap clears every flag in list (when given),
     * flips item and asks the adapter to rebind.
     */
    private void bindLabel(View view, final com.lanvatia.nflib.model.ResultBean item, final TagAdapter adapter, final List<com.lanvatia.nflib.model.ResultBean> list) {
        final TextView tv_label = view.findViewById(R.id.tv_label);
        tv_label.setText(item.name);
        if (item.isSelect) {
            tv_label.setBackgroundResource(R.drawable.nf_orange_bg);
            tv_label.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            tv_label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tv_label.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
        }
        tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    for (com.lanvatia.nflib.model.ResultBean bean : list) {
                        bean.isSelect = false;
                    }
                }
                // For job types the loop above has already cleared item, so this test is false and
                // a tap always ends selected: tapping a selected tag keeps it, tapping another
                // moves the selection.
                if (item.isSelect) {
                    tv_label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    tv_label.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
                } else {
                    tv_label.setBackgroundResource(R.drawable.nf_orange_bg);
                    tv_label.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
                item.isSelect = !item.isSelect;
                // Rebinding redraws every tag from its flag, so tags cleared by the loop lose
                // their highlight.
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * With areaName "Town" and a selected type "Cook", the result is "Town | 招聘 | Cook ", with a
     * trailing space per type.
     */
    private void updateTitle() {
        StringBuffer sb = new StringBuffer();
        if (!com.lanvatia.nflib.utils.StringUtils.isEmpty(areaName)) {
            sb.append(areaName);
            sb.append(" | ");
        }
        sb.append("招聘 | ");
        for (com.lanvatia.nflib.model.ResultBean bean : jobTypeDict.result) {
            if (bean.isSelect) {
                sb.append(bean.name + " ");
            }
        }
        titleEdit.setText(sb.toString());
        // The cursor is moved to the end so the user can type after the generated prefix.
        titleEdit.setSelection(sb.toString().length());
    }

    /**
     * Each check shows a toast and stops at the first failure, in this order: job type, salary,
     * area, welfare, title, content.
     */
    private void submit() {
        // Since the job-type grid is single-select, this list holds at most one id, and only its
        // first element is sent.
        List jobTypeIds = new ArrayList();
        for (com.lanvatia.nflib.model.ResultBean bean : jobTypeDict.result) {
            if (bean.isSelect) {
                jobTypeIds.add(bean.id);
            }
        }
        if (jobTypeIds.size() == 0) {
            ToastUtils2.show("请选择岗位类别");
            return;
        }
        if (com.lanvatia.nflib.utils.StringUtils.isEmpty(salaryId)) {
            ToastUtils2.show("请选择工资要求");
            return;
        }
        if (com.lanvatia.nflib.utils.StringUtils.isEmpty(areaId)) {
            ToastUtils2.show("请选择工作地区");
            return;
        }
        List welfareIds = new ArrayList();
        for (com.lanvatia.nflib.model.ResultBean bean : welfareDict.result) {
            if (bean.isSelect) {
                welfareIds.add(bean.id);
            }
        }
        if (welfareIds.size() == 0) {
            ToastUtils2.show("请选择福利");
            return;
        }
        String title = titleEdit.getText().toString();
        if (com.lanvatia.nflib.utils.StringUtils.isEmpty(title)) {
            ToastUtils2.show("请输入标题");
            return;
        }
        final String content = contentEdit.getContent();
        if (com.lanvatia.nflib.utils.StringUtils.isEmpty(content)) {
            ToastUtils2.show("请输入公司介绍");
            return;
        }
        // The upload grid's captions are sent as a list, and the first one is reused as the share
        // URL after success.
        List mechanismList = uploadGrid.adapter.getCaptions();
        // With no typeName, neither a request nor a message is produced.
        if (!com.lanvatia.nflib.utils.StringUtils.isEmpty(typeName)) {
            showLoadingWithDefaultMessage();
            com.lanvatia.nflib.api.MenuApi.publishJob("zhaogongzuo", typeName, typeCode, "", areaId, title, content, com.lanvatia.nflib.api2.UserSession.getUserId(), mechanismList, null,
                    jobTypeIds.get(0) + "", salaryId, welfareIds, null, authorNameEdit.getText().toString(), authorPhoneEdit.getText().toString(), new com.lanvatia.nflib.api2.NetCallback() {
                        @Override
                        public void onResponse(int rspCode, com.alibaba.fastjson.JSONObject resp, String msg, int requestId) {
                            dismissLoading();
                            // Any nonzero rspCode only hides the loading dialog; the form stays
                            // open for another try.
                            if (rspCode == 0) {
                                StringBuilder sb = new StringBuilder("发布成功");
                                // The bonus is added to the success toast only when
                                // remark.recommondStatistics exists and is nonzero, for example
                                // "+5" for a score of 5.
                                if (resp.containsKey("remark") && resp.getJSONObject("remark").containsKey("recommondStatistics")) {
                                    int score = resp.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (score != 0) {
                                        sb.append("，恭喜获得活跃值+" + score);
                                    }
                                }

                                // Sharing uses the first caption and the new post id, each falling
                                // back to an empty string when absent.
                                if (circleCheck.isChecked()) {
                                    String url = "";
                                    if (uploadGrid.adapter.getCaptions().size() > 0) {
                                        url = uploadGrid.adapter.getCaptions().get(0);
                                    }
                                    String id = "";
                                    if (resp.getJSONObject("content") != null) {
                                        id = resp.getJSONObject("content").getString("id");
                                    }
                                    com.lanvatia.nflib.utils.DensityUtils2.shareToCircle(getActivity(), 2, url, id, content);
                                }

                                ToastUtils2.show(sb.toString());
                                // The refresh event is posted before the activity finishes, so
                                // listeners can reload their lists.
                                com.lanvatia.nflib.utils.EventBusUtils.post(new com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent());
                                getActivity().finish();
                            }
                        }
                    });
        }
    }
}
