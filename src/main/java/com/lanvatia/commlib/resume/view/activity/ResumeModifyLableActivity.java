/*
 * Edits a resume's highlight labels. allLights backs the main grid, which holds twelve defaults
 * plus any loaded or typed labels, and selectedLights is the chosen subset; grid taps and the add
 * button keep that subset at five or fewer. loadLights marks the resume's current labels as
 * selected and also lists them in a second, separate grid. Submitting joins the selected names
 * into a comma-terminated string for ResumeApi.updateResumeLabels. init must run before
 * loadLights, because its callback writes to both lists and to the adapter that init creates.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.view.adapter.LightAdapter;
import com.lanvatia.wubacountry.yicun.model.Light;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 【修改亮点】
 */

public class ResumeModifyLableActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private Button createButton;
    private Button cancelButton;
    private NoScrollGridView allLightGrid;
    private NoScrollGridView lightGrid;
    /**
     * The list the main grid's adapter reads from, so every change is followed by
     * notifyDataSetChanged on lightAdapter.
     */
    private List<Light> allLights;
    /**
     * Holds the same Light objects as allLights, so an entry's select flag and its membership here
     * are changed together.
     */
    private List<Light> selectedLights;
    private EditText lightInput;
    private Button addButton;
    private LightAdapter lightAdapter;
    /**
     * Built up on submit and reset right after the request is sent.
     */
    private String lightsText = "";
    private String resumeId;
    /**
     * init reads exactly twelve entries from this array.
     */
    private String[] defaultLights = {"沟通力强", "执行力强", "学习力强", "有亲和力", "诚信正直", "责任心强", "雷厉风行", "沉稳内敛", "阳光开朗", "人脉广泛", "善于创新", "创业经历"};

    private void loadLights() {
        // The resume id is read here rather than in init, so submit relies on this having run.
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            showLoading("正在加载");
            ResumeApi.getResumeDetail(resumeId, new NetCallback() {
                @Override
                public void onResponse(int responesCode, JSONObject result, String errMsg, int id) {
                    dismissLoadingDialog();
                    try {
                        if (0 == responesCode) {
                            // Labels sit directly under the resume object as objects with a
                            // labelName key. A missing key or a null body throws into the catch
                            // below, which only prints.
                            JSONArray jsonArray = (result.getJSONObject("resume")).getJSONArray("labels");

                            List<Light> lights = new ArrayList<>();
                            int n = jsonArray.size();
                            for (int i = 0; i < n; i++) {
                                Light light = new Light();
                                JSONObject light1 = jsonArray.getJSONObject(i);
                                light.name = light1.getString("labelName");
                                light.select = false;
                                boolean isAdd = true;

                                // A label matching an existing entry by name marks that entry
                                // selected. An unmatched one becomes a new selected entry with an
                                // empty id. Loaded labels are not counted against the five-item
                                // limit.
                                for (Light light2 : allLights) {
                                    if (light.name.equals(light2.name)) {
                                        isAdd = false;
                                        light2.select = true;
                                        selectedLights.add(light2);
                                        break;
                                    }
                                }
                                // Every loaded label also goes into lights, unselected, for the
                                // separate display grid.
                                lights.add(light);
                                if (isAdd) {//不存在，新建
                                    Light newLight = new Light();
                                    newLight.select = true;
                                    newLight.id = "";
                                    newLight.name = light.name;
                                    allLights.add(newLight);
                                    selectedLights.add(newLight);
                                }
                            }
                            lightAdapter.notifyDataSetChanged();
                            // This local adapter shadows the field, so lightAdapter stays bound to
                            // the main grid while lightGrid gets its own adapter over lights.
                            LightAdapter lightAdapter = new LightAdapter(ResumeModifyLableActivity.this, lights, R.layout.light_item);
                            lightGrid.setAdapter(lightAdapter);
                        } else {
                            ToastUtils.showToast(ResumeModifyLableActivity.this, "无法获取简历");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.showToast(ResumeModifyLableActivity.this, "无法获取简历");
        }
    }

    private void initHeader() {
        headerView = findViewById(R.id.head);
        headerView.setTitle("简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void init() {
        selectedLights = new ArrayList<>();
        allLights = new ArrayList<>();

        allLightGrid = findViewById(R.id.grid_light);
        lightGrid = findViewById(R.id.grid_show_light);
        createButton = findViewById(R.id.ctxt_resume_creat);
        cancelButton = findViewById(R.id.ctxt_resume_quxiao);
        lightInput = findViewById(R.id.edit_add_light);
        addButton = findViewById(R.id.btn_add_light);

        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The loop bound equals the length of defaultLights.
        for (int i = 0; i < 12; i++) {
            Light light = new Light();
            light.id = "";
            light.name = defaultLights[i];
            light.select = false;
            allLights.add(light);
        }

        lightAdapter = new LightAdapter(ResumeModifyLableActivity.this, allLights, R.layout.light_item);
        allLightGrid.setAdapter(lightAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.btn_add_light) {
            String s = lightInput.getText().toString().trim();
            // Length counts the trimmed characters, so a nine-character entry is refused before
            // the empty and limit checks.
            if (s.length() > 8) {
                ToastUtils.showToast(this, "添加失败，不能超过八个字");
                return;
            }
            if (!s.equals("")) {
                // The limit is checked before duplicates, so with five chosen even a new name is
                // refused.
                if (selectedLights.size() >= 5) {
                    ToastUtils.showToast(this, "只能选择五个亮点");
                } else {
                    boolean isAdd = true;
                    // Duplicates are matched by exact name against all labels, selected or not, so
                    // typing an existing default does not select it.
                    for (Light light : allLights) {
                        if (light.name.equals(s)) {
                            isAdd = false;
                            ToastUtils.showToast(this, "不能添加已存在亮点");
                            break;
                        }
                    }
                    if (isAdd) {
                        Light light = new Light();
                        light.select = true;
                        light.name = s;
                        light.id = "";
                        allLights.add(light);
                        selectedLights.add(light);
                        lightAdapter.notifyDataSetChanged();
                        lightInput.setText("");
                        hideKeyboard();
                    }
                }
            } else {
                ToastUtils.showToast(this, "请输入亮点");
            }
        } else if (v.getId() == R.id.ctxt_resume_creat) {
            // E.g. two selected labels "A" and "B" give "A,B," with a trailing comma.
            for (Light light : selectedLights) {
                lightsText += light.name + ",";
            }
            // The == test is true only when nothing was appended, because the field then still
            // holds the same "" literal it was reset to.
            if (lightsText == "") {
                ToastUtils.showToast(this, "请选择亮点");
                return;
            }


            // The screen closes only when the response code is 0. Otherwise the server message is
            // shown and the selection remains.
            ResumeApi.updateResumeLabels(lightsText, resumeId, UserSession.getUserId(), new NetCallback() {
                @Override
                public void onResponse(int responesCode, JSONObject result, String errMsg, int id) {
                    if (0 == responesCode) {
                        ToastUtils.showToast(ResumeModifyLableActivity.this, "提交成功");
                        finish();
                    } else {
                        ToastUtils.showToast(ResumeModifyLableActivity.this, "提交失败" + errMsg);
                    }
                }
            });

            // Cleared straight after the call, not in the callback, so a retry rebuilds the string
            // from the current selection.
            lightsText = "";
        } else if (v.getId() == R.id.ctxt_resume_quxiao) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modifylable);
        initHeader();
        init();
        loadLights();

        // Grid positions match allLights indices because lightAdapter was built over that list.
        allLightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected label always deselects it, while selecting another is refused
                // once five are chosen.
                if (allLights.get(position).select) {
                    allLights.get(position).select = false;
                    selectedLights.remove(allLights.get(position));
                } else {
                    if (selectedLights.size() >= 5) {
                        ToastUtils.showToast(ResumeModifyLableActivity.this, "只能选择五个亮点");
                        return;
                    }
                    allLights.get(position).select = true;
                    selectedLights.add(allLights.get(position));
                }

                lightAdapter.notifyDataSetChanged();
            }
        });
    }
}
