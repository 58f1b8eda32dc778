/*
 * Displays a read-only view of one resume, fetched with the "resumeid" intent extra. initViews
 * binds the views and then starts loadResume. The callback fills the personal details: coded
 * fields are translated through AreaQuery dictionaries, with the server's name fields as fallback,
 * and gender picks the icon and a default photo. The same response then goes to fillWorks,
 * fillSchools and fillLabels, which build adapter data for the work list, the school list and the
 * label grid. Each of these catches its own errors, so a malformed section leaves only that
 * section empty.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.AreaQuery;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Light;
import com.lanvatia.wubacountry.yicun.view.adapter.ResumeItemAdapter;
import com.lanvatia.wubacountry.yicun.view.adapter.LightAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the resume once, from onCreate via initViews, and offers no action beyond the header back
 * button.
 */
public class ActivityResumeShow extends BaseActivity implements View.OnClickListener {


    private TextView nameText,educationText,workYearText,ageText,updateTimeText,jobText,addressText,salaryText;
    private HeaderView headerView;
    private ImageView photoView,genderIcon;
    private HomeGridView lightGrid;
    private List<Light> lights;
    private NoScrollListView workList,schoolList;
    private ResumeItemAdapter workAdapter,schoolAdapter;
    private LightAdapter lightAdapter;
    private String resumeId;
    private LoadingDialog loadingDialog;
    /**
     * One reference reused for every dictionary lookup, replaced in turn by an AreaQuery for area,
     * jobs, salary, education and workyear.
     */
    private AreaQuery dictHelper;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_resume_look);
        initHeader();
        initViews();
    }

    private void initViews() {
        workList = (NoScrollListView) findViewById(R.id.list_resume_work);
        schoolList = (NoScrollListView) findViewById(R.id.list_resume_stu);
        nameText = (TextView) findViewById(R.id.txt_resume_show_name);
        educationText = (TextView) findViewById(R.id.txt_resume_show_stu);
        workYearText = (TextView) findViewById(R.id.txt_resume_show_workyear);
        ageText = (TextView) findViewById(R.id.txt_resume_show_birthday);
        jobText = (TextView) findViewById(R.id.txt_resume_show_job);
        addressText = (TextView) findViewById(R.id.txt_resume_show_adress);
        salaryText = (TextView) findViewById(R.id.txt_resume_show_salary);
        lightGrid = (HomeGridView) findViewById(R.id.grid_show_light);
        updateTimeText = (TextView) findViewById(R.id.resume_show_uptime);
        photoView = (ImageView) findViewById(R.id.img_resume_show);
        genderIcon = (ImageView) findViewById(R.id.img_resume_show_sex);
        // Loading starts only after every view is bound, because the callback writes to all of
        // them.
        loadResume();
    }


    private void loadResume() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String msg, int total) {
                    loadingDialog.dismiss();
                    if (code == 0) {
                        if (result != null && !result.isEmpty()) {
                            JSONObject work = result.getJSONObject("resume");
                            JSONObject info = work.getJSONObject("info");
                            String name = info.getString("name");
                            nameText.setText(name);
                            String area = info.getString("area");
                            dictHelper = new AreaQuery("area");
                            // The area code is looked up by key in the area dictionary's name map.
                            // Unlike the fields below, it has no fallback name field.
                            addressText.setText(dictHelper.nameMap.get(area));
                            dictHelper = new AreaQuery("jobs");
                            try{
                                // Each coded field is treated as an index into the dictionary's
                                // name list. A parse failure, a null code or an index out of range
                                // falls back to the matching name field from the server.
                                jobText.setText(dictHelper.nameList.get(Integer.parseInt(info.getString("jobs"))));
                            }catch (Exception ex){
                                jobText.setText(info.getString("jobsname"));
                            }
                            dictHelper = new AreaQuery("salary");
                            try{
                                salaryText.setText(dictHelper.nameList.get(Integer.parseInt(info.getString("salary"))));
                            }catch (Exception ex){
                                salaryText.setText(info.getString("salaryname"));
                            }
                            dictHelper = new AreaQuery("education");
                            try{
                                educationText.setText(dictHelper.nameList.get(Integer.parseInt(info.getString("education"))));
                            }catch (Exception ex){
                                educationText.setText(info.getString("educationname"));
                            }
                            dictHelper = new AreaQuery("workyear");
                            try{
                                workYearText.setText(dictHelper.nameList.get(Integer.parseInt(info.getString("workyear"))));
                            }catch (Exception ex){
                                workYearText.setText(info.getString("workyearname"));
                            }
                            // Age counts years only: the first four characters of the birthday are
                            // subtracted from the current year, so it reads one higher until the
                            // birthday has passed. A missing or unreadable birthday is logged and
                            // the age is left unset.
                            try {
                                String birth = info.getString("birthday").substring(0,4);
                                String age = new SimpleDateFormat("yyyy").format(new Date());
                                ageText.setText( (Integer.parseInt(age)-Integer.parseInt(birth)) +"");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            String updateTime = info.getString("updatetime");
                            updateTimeText.setText("更新时间： "+updateTime);
                            // Gender "0" selects the first icon and any other value the second.
                            // The default photo below tests for "1" instead.
                            if(info.getString("gender").equals("0")){
                                ImageLoader.loadResource(R.mipmap.iconfont_resume_nv, ActivityResumeShow.this, genderIcon);
                            }else {
                                ImageLoader.loadResource(R.mipmap.iconfont_resume_nan, ActivityResumeShow.this, genderIcon);
                            }
                            try {
                                String headimg = info.getString("headimg");
                                // A non-empty headimg is loaded as a URL, and an empty one falls
                                // back to a gender default photo. A missing headimg throws on
                                // equals and takes the same fallback in the catch.
                                if (!headimg.equals("")) {
                                    ImageLoader.loadUrl(headimg, ActivityResumeShow.this, photoView);
                                }else {
                                    if(info.getString("gender").equals("1")){
                                        ImageLoader.loadResource(R.mipmap.man, ActivityResumeShow.this, photoView);
                                    }else {
                                        ImageLoader.loadResource(R.mipmap.women, ActivityResumeShow.this, photoView);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if(info.getString("gender").equals("1")){
                                    ImageLoader.loadResource(R.mipmap.man, ActivityResumeShow.this, photoView);
                                }else {
                                    ImageLoader.loadResource(R.mipmap.women, ActivityResumeShow.this, photoView);
                                }
                            }
                            // The whole result is passed on, and each fill method looks up resume
                            // in it again.
                            fillWorks(result);
                            fillSchools(result);
                            fillLabels(result);
                        }
                    } else {
                        ToastUtil.showToast(ActivityResumeShow.this, "无法获取简历");
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            ToastUtil.showToast(ActivityResumeShow.this, "无法获取简历");
        }
    }

    private void fillWorks(JSONObject data) {
        try {
            // Each work entry becomes a map with the keys txtTitle, txtTime, txtContext and
            // txtWork for ResumeItemAdapter.
            JSONArray works = data.getJSONObject("resume").getJSONArray("works");
            List<Map<String,String>> list1 = new ArrayList<>();
            for (int i = 0,n=works.size();i<n; i++){
                Map map = new HashMap();
                JSONObject object = works.getJSONObject(i);
                map.put("txtTitle",object.getString("companyname"));
                // A dot goes after the fourth character, then a second after the seventh, counting
                // the first dot, so 20180301 becomes 2018.03.01. A date shorter than four
                // characters throws, and the whole work list is skipped.
                map.put("txtTime",new StringBuffer(object.getString("jobStartTime")).insert(4,".").insert(7,".").toString() + "-" +
                        new StringBuffer(object.getString("jobEndTime")).insert(4,".").insert(7,".").toString());
                map.put("txtContext",object.getString("jobContent"));
                map.put("txtWork",object.getString("job"));
                list1.add(map);
            }
            workAdapter = new ResumeItemAdapter(this,list1);
            workList.setAdapter(workAdapter);
            // Disabling the list leaves its rows for display only.
            workList.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fillSchools(JSONObject data) {
        try {
            JSONArray schools = data.getJSONObject("resume").getJSONArray("schools");
            List<Map<String,String>> list2 = new ArrayList<>();
            for (int i = 0,n=schools.size();i<n; i++){
                Map map = new HashMap();
                JSONObject object = schools.getJSONObject(i);
                map.put("txtTitle",object.getString("school"));
                // Inserts 年 after the year and 月毕业 after the month, then the next line drops the
                // last two characters: 201807 becomes 2018年07月毕业 and then 2018年07月.
                String graduate = new StringBuffer(object.getString("graduateTime")).insert(4,"年").insert(7,"月毕业").toString();
                map.put("txtTime",graduate.substring(0,graduate.length()-2));
                map.put("txtContext",object.getString("specialities"));
                // Schools have no job line, so this row gets an empty txtWork in the shared
                // adapter.
                map.put("txtWork","");
                list2.add(map);
            }

            schoolAdapter = new ResumeItemAdapter(this,list2);
            schoolList.setAdapter(schoolAdapter);
            schoolList.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fillLabels(JSONObject data) {
        try {
            JSONArray labels = data.getJSONObject("resume").getJSONArray("labels");
            lights = new ArrayList<>();
            for (int i = 0,n=labels.size();i<n; i++){
                JSONObject object = labels.getJSONObject(i);
                Light light = new Light();
                light.name = object.getString("labelName");
                // Every label is shown unselected.
                light.select = false;
                lights.add(light);
            }
            lightAdapter = new LightAdapter(this,lights,R.layout.light_item);
            // As with the lists, a failure anywhere in this method is logged and leaves the grid
            // without an adapter.
            lightGrid.setAdapter(lightAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("我的简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                // Back closes the screen without overriding the transition.
                finish();
                break;
        }
    }
}
