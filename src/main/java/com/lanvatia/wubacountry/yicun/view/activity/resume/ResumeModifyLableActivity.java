/*
 * Lets the user pick up to five highlight labels for a resume and submit them. initViews seeds
 * lightList with twelve default labels shown in one grid. loadLabels fetches the resume, flags its
 * saved labels in that list, appends saved ones not among the defaults, and shows the saved set
 * unselected in a second grid. selectedList mirrors the entries whose select flag is true; grid
 * taps and the add button keep the two in step and enforce the limit of five. Submit joins the
 * selected names into one string for ResumeApi.updateLabels.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Light;
import com.lanvatia.wubacountry.yicun.view.adapter.LightAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历修改亮点
 */
public class ResumeModifyLableActivity extends BaseActivity implements View.OnClickListener {

    private EditText labelInput;
    private Button addButton;
    private Button createButton, cancelButton;
    private HeaderView headerView;
    private String resumeId;
    private LoadingDialog loadingDialog;
    private LightAdapter lightAdapter;
    /**
     * Seeds lightList in this order, each entry with an empty id and unselected.
     */
    private String[] defaultLabels = {"沟通力强", "执行力强", "学习力强", "有亲和力", "诚信正直",
            "责任心强", "雷厉风行", "沉稳内敛", "阳光开朗",
            "人脉广泛", "善于创新", "创业经历"};
    /**
     * Holds the same Light objects that are flagged in lightList, so a flag change and an edit to
     * this list must always happen together.
     */
    private List<Light> selectedList;
    private List<Light> lightList;
    private NoScrollGridView labelsView, lightsView;
    /**
     * Built up on each submit and reset once the request is sent.
     */
    private String labelText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modifylable);
        initHeader();
        initViews();
        loadLabels();
        // A tap toggles the Light at that position. Selecting is refused once five are chosen, but
        // deselecting is always allowed, and the adapter is refreshed so the grid shows the new
        // flags.
        lightsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lightList.get(position).select) {
                    lightList.get(position).select = false;
                    selectedList.remove(lightList.get(position));
                } else {
                    if (selectedList.size() >= 5) {
                        ToastUtil.show(ResumeModifyLableActivity.this, "只能选择五个亮点");
                        return;
                    }
                    lightList.get(position).select = true;
                    selectedList.add(lightList.get(position));
                }
                lightAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initViews() {
        // Both lists are created before loadLabels runs so that its callback can add to them.
        selectedList = new ArrayList<>();
        lightList = new ArrayList<>();
        lightsView = (NoScrollGridView) findViewById(R.id.grid_light);
        labelsView = (NoScrollGridView) findViewById(R.id.grid_show_light);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        cancelButton = (Button) findViewById(R.id.ctxt_resume_quxiao);
        labelInput = (EditText) findViewById(R.id.edit_add_light);
        addButton = (Button) findViewById(R.id.btn_add_light);
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Indexes 0 to 11 hold the defaults and labels added later go after them, so grid
        // positions match lightList indexes.
        for (int i = 0; i < defaultLabels.length; i++) {
            Light light = new Light();
            light.id = "";
            light.name = defaultLabels[i];
            light.select = false;
            lightList.add(light);
        }
        lightAdapter = new LightAdapter(this, lightList, R.layout.light_item);
        lightsView.setAdapter(lightAdapter);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    /**
     * Shows a loading dialog and fetches the resume named by the "resumeid" extra. Each saved
     * label name is matched against lightList: a match is flagged and added to selectedList,
     * otherwise a new selected Light is appended to both. For example, a saved "沟通力强" flags index
     * 0, while a saved name outside the defaults lands at index 12 if only the twelve defaults are
     * present.
     */
    private void loadLabels() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int requestCode, JSONObject result, String describe, int errorCode) {
                    loadingDialog.dismiss();
                    // Any exception while reading the reply, such as a missing "resume" or
                    // "labels" key, is caught and only printed; the dialog has already been
                    // dismissed.
                    try {
                        if (requestCode == 0) {
                            result = result.getJSONObject("resume");
                            JSONArray labels = result.getJSONArray("labels");
                            List<Light> listLight = new ArrayList<>();
                            int labelSize = labels.size();
                            for (int i = 0; i < labelSize; i++) {
                                Light light = new Light();
                                light.name = labels.getJSONObject(i).getString("labelName");
                                light.select = false;
                                boolean flag = true;
                                for (Light lightDefault : lightList) {
                                    if (light.name.equals(lightDefault.name)) {
                                        lightDefault.select = true;
                                        selectedList.add(lightDefault);
                                        flag = false;
                                        break;
                                    }
                                }
                                // listLight gets every saved label unselected, matched or not, and
                                // feeds the separate display grid.
                                listLight.add(light);
                                if (flag) {
                                    Light hightLight = new Light();
                                    hightLight.select = true;
                                    hightLight.id = "";
                                    hightLight.name = light.name;
                                    lightList.add(hightLight);
                                    selectedList.add(hightLight);
                                }
                            }
                            lightAdapter.notifyDataSetChanged();
                            LightAdapter labelAdapter = new LightAdapter(ResumeModifyLableActivity.this, listLight, R.layout.light_item);
                            labelsView.setAdapter(labelAdapter);
                        } else {
                            ToastUtil.show(ResumeModifyLableActivity.this, "无法获取简历");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (ApiException e) {
            // If the request cannot be started, the dialog is closed and the failure is shown
            // here.
            e.printStackTrace();
            loadingDialog.dismiss();
            ToastUtil.show(ResumeModifyLableActivity.this, "无法获取简历");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.ctxt_resume_creat:
                // Each selected name is followed by a comma, so two picks give "沟通力强,执行力强," with a
                // trailing comma. An empty selection leaves labelText empty.
                for (Light light : selectedList) {
                    labelText += light.name + ",";
                }
                if (labelText == "") {
                    ToastUtil.show(this, "请选择亮点");
                } else {
                    // The screen closes only on a successful reply; a failure shows the server's
                    // description and keeps the selection.
                    ResumeApi.updateLabels(labelText, resumeId, AppApplication.getUserId(), new ResultCallback() {
                        @Override
                        public void onResult(int requestCode, JSONObject result, String describe, int errorCode) {
                            if (requestCode == 0) {
                                ToastUtil.show(ResumeModifyLableActivity.this, "提交成功");
                                finish();
                            } else {
                                ToastUtil.show(ResumeModifyLableActivity.this, "提交失败" + describe);
                            }
                        }
                    });
                    // Cleared right after sending, without waiting for the reply, so the next tap
                    // builds the string afresh instead of appending to the old one.
                    labelText = "";
                }
                break;
            case R.id.ctxt_resume_quxiao:
                finish();
                break;
            case R.id.btn_add_light:
                // The name is trimmed first, so blank input counts as empty and the
                // eight-character limit applies to the trimmed text.
                String labelName = labelInput.getText().toString().trim();
                if (labelName.length() > 8) {
                    ToastUtil.show(this, "添加失败，不能超过八个字");
                    return;
                }
                if (!labelName.equals("")) {
                    // A new label is always added as selected, so it is refused when five are
                    // already chosen.
                    if (selectedList.size() >= 5) {
                        ToastUtil.show(this, "只能选择五个亮点");
                        return;
                    }
                    // Duplicates are checked against every shown label, selected or not.
                    for (Light light : lightList) {
                        if (light.name.equals(labelName)) {
                            ToastUtil.show(this, "不能添加已存在亮点");
                            return;
                        }
                    }
                    Light hightLight = new Light();
                    hightLight.select = true;
                    hightLight.name = labelName;
                    hightLight.id = "";
                    lightList.add(hightLight);
                    selectedList.add(hightLight);
                    lightAdapter.notifyDataSetChanged();
                    // The input is cleared and the keyboard hidden only after a successful add.
                    labelInput.setText("");
                    hideSoftInput();
                } else {
                    ToastUtil.show(this, "请输入亮点");
                }
                break;
        }
    }
}
