/*
 * Shows a single resume in detail, looked up by the "resumeid" intent extra. onCreate sets the
 * layout, and initHeader wires the header's click listener to this activity. init looks up every
 * view before calling loadResume, because the network callback writes straight into those fields.
 * On a successful response the callback fills the basic fields from resume.info, then builds the
 * work, school and label lists from sibling arrays under resume. Each of those three helpers
 * catches its own errors, so one bad section does not stop the rest from showing.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Light;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.wubacountry.yicun.view.adapter.LightAdapter;
import com.lanvatia.commlib.resume.view.adapter.MapListAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/resume/resumedetail")
public class ActivityResumeShow extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private NoScrollListView workList, studyList;

    private TextView nameText, educationText, workYearText, ageText, adressText, jobText, salaryText, updateTimeText;
    private MapListAdapter workAdapter, studyAdapter;
    private HomeGridView lightGrid;
    private ImageView headImage, sexImage;

    private LightAdapter lightAdapter;
    private List<Light> beans;

    private ResumeList resumeList;

    private String resumeid;

    /**
     * Shows a loading dialog, then asks ResumeApi for the resume. Every path dismisses the dialog:
     * the callback does it first, and the catch does it when getResumeDetail throws NetException
     * before any callback. A nonzero code shows a toast. Code 0 with a null or empty body shows
     * nothing.
     */
    private void loadResume() {
        resumeid = getIntent().getStringExtra("resumeid");
        try {
            showLoading("正在加载");
            ResumeApi.getResumeDetail(resumeid, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int id) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        if (json != null && !json.isEmpty()) {
                            // The remaining steps read fields from this "info" object; the works,
                            // schools and labels are read later from the full response.
                            JSONObject info = json.getJSONObject("resume").getJSONObject("info");
                            String name = info.getString("name");
                            nameText.setText(name);
                            String areaid = info.getString("area");
                            // resumeList is replaced for each lookup, so only the last one
                            // ("workyear") stays in the field. The area is read through the map
                            // without a fallback, so an unknown area id sets null text.
                            resumeList = new ResumeList("area");
                            adressText.setText(resumeList.map.get(areaid));
                            resumeList = new ResumeList("jobs");
                            // The code is parsed as an index into the lookup list; for example "3"
                            // shows entry 3. A non-numeric code, an out-of-range index or any
                            // other exception falls back to the server's ready-made "jobsname"
                            // text. The same pattern repeats for salary, education and work year.
                            try {
                                jobText.setText(resumeList.list.get(Integer.parseInt(info.getString("jobs"))));
                            } catch (Exception e) {
                                jobText.setText(info.getString("jobsname"));
                            }
                            resumeList = new ResumeList("salary");
                            try {
                                salaryText.setText(resumeList.list.get(Integer.parseInt(info.getString("salary"))));
                            } catch (Exception e) {
                                salaryText.setText(info.getString("salaryname"));
                            }
                            resumeList = new ResumeList("education");
                            try {
                                educationText.setText(resumeList.list.get(Integer.parseInt(info.getString("education"))));
                            } catch (Exception e) {
                                educationText.setText(info.getString("educationname"));
                            }
                            resumeList = new ResumeList("workyear");
                            try {
                                workYearText.setText(resumeList.list.get(Integer.parseInt(info.getString("workyear"))));
                            } catch (Exception e) {
                                workYearText.setText(info.getString("workyearname"));
                            }

                            String birthday = info.getString("birthday");
                            // The first four characters of birthday must be the year. Age is the
                            // current "yyyy" year minus that year, so month and day are ignored. A
                            // birthday later in the year therefore still counts as a full year.
                            // A missing or unreadable birthday is logged and the age is left unset.
                            try {
                                String year = birthday.substring(0, 4);
                                Date dt = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                String currentTime = sdf.format(dt);
                                int age = Integer.parseInt(currentTime) - Integer.parseInt(year);
                                ageText.setText(age + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String updateTime = info.getString("updatetime");
                            updateTimeText.setText("更新时间： " + updateTime);


                            // Exactly "0" picks the nv sex icon; any other value picks the nan
                            // icon.
                            if (info.getString("gender").equals("0")) {
                                ImageLoader2.loadResource(R.mipmap.iconfont_resume_nv, ActivityResumeShow.this, sexImage);
                            } else {
                                ImageLoader2.loadResource(R.mipmap.iconfont_resume_nan, ActivityResumeShow.this, sexImage);
                            }

                            // A non-empty headimg URL is loaded from the network. An empty one
                            // falls back to a bundled picture: "man" when gender is "1", otherwise
                            // "women". A missing headimg makes equals throw here, and the catch
                            // picks the same defaults.
                            try {
                                String imgurl = info.getString("headimg");
                                if (!imgurl.equals("")) {
                                    ImageLoader2.loadImage(imgurl, ActivityResumeShow.this, headImage);
                                } else {
                                    if (info.getString("gender").equals("1")) {
                                        ImageLoader2.loadResource(R.mipmap.man, ActivityResumeShow.this, headImage);
                                    } else {
                                        ImageLoader2.loadResource(R.mipmap.women, ActivityResumeShow.this, headImage);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (info.getString("gender").equals("1")) {
                                    ImageLoader2.loadResource(R.mipmap.man, ActivityResumeShow.this, headImage);
                                } else {
                                    ImageLoader2.loadResource(R.mipmap.women, ActivityResumeShow.this, headImage);
                                }
                            }

                            // The three list builders are independent; each catches its own
                            // exceptions and leaves its view without an adapter on failure.
                            showWorks(json);
                            showSchools(json);
                            showLabels(json);
                        }
                    } else {
                        ToastUtils.show(ActivityResumeShow.this, "无法获取简历");
                    }

                }
            });
        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.show(ActivityResumeShow.this, "无法获取简历");
        }
    }

    /**
     * Turns each entry of resume.labels into a Light holding only labelName, unselected, and shows
     * them in the grid. An empty array gives an empty grid. A missing array throws, the exception
     * is logged, and the grid stays unset.
     */
    private void showLabels(JSONObject json) {
        try {
            JSONArray labelArray = json.getJSONObject("resume").getJSONArray("labels");
            beans = new ArrayList<>();
            int len = labelArray.size();
            for (int col = 0; col < len; col++) {
                JSONObject obj = labelArray.getJSONObject(col);
                Light resumeLabel = new Light();
                resumeLabel.name = obj.getString("labelName");
                resumeLabel.select=false;
                beans.add(resumeLabel);
            }
            lightAdapter = new LightAdapter(this, beans, R.layout.light_item);
            lightGrid.setAdapter(lightAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row map per entry of resume.schools for MapListAdapter, keyed txtTitle, txtTime,
     * txtContext and txtWork. txtWork is blank because schools have no job.
     */
    private void showSchools(JSONObject json) {
        try {
            JSONArray schoolArray = json.getJSONObject("resume").getJSONArray("schools");
            List<Map<String, String>> maps = new ArrayList<>();
            int len = schoolArray.size();
            for (int col = 0; col < len; col++) {
                Map<String, String> map = new HashMap<>();
                JSONObject obj = schoolArray.getJSONObject(col);
                map.put("txtTitle", obj.getString("school"));
                // graduateTime is expected as eight digits, yyyyMMdd. For "20180601", inserting 年
                // at 4 gives "2018年0601", and inserting 月毕业 at 7 gives "2018年06月毕业01". Cutting the
                // last two characters drops the day, leaving "2018年06月毕业". A shorter or null value
                // throws, which skips the whole school list.
                String str = obj.getString("graduateTime");
                StringBuffer stringBuffer = new StringBuffer(str);
                stringBuffer.insert(4, "年");
                stringBuffer.insert(7, "月毕业");
                String result = stringBuffer.toString();
                result = result.substring(0, result.length() - 2);

                map.put("txtTime", result);
                map.put("txtContext", obj.getString("specialities"));
                map.put("txtWork", "");
                maps.add(map);
            }
            studyAdapter = new MapListAdapter(this, maps);
            studyList.setAdapter(studyAdapter);
            // Disabling the list turns off item clicks and selection; the rows are only for
            // display.
            studyList.setEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per entry of resume.works, with the same keys as the school rows so one
     * adapter type serves both lists. Any exception, such as a date too short for the inserts,
     * leaves the work list empty.
     */
    private void showWorks(JSONObject json) {
        try {
            JSONArray arrays = json.getJSONObject("resume").getJSONArray("works");
            List<Map<String, String>> maps = new ArrayList<>();
            int len = arrays.size();
            for (int col = 0; col < len; col++) {
                Map map = new HashMap<>();
                JSONObject obj = arrays.getJSONObject(col);

                map.put("txtTitle", obj.getString("companyname"));
                // Dots go in at 4, then at 7, which accounts for the first dot already shifting
                // the text. For example "20150301" becomes "2015.03.01". Start and end are joined
                // with "-", giving "2015.03.01-2018.06.30".
                StringBuffer buffer = new StringBuffer(obj.getString("jobStartTime"));
                buffer.insert(4, ".");
                buffer.insert(7, ".");
                StringBuffer buffer2 = new StringBuffer(obj.getString("jobEndTime"));
                buffer2.insert(4, ".");
                buffer2.insert(7, ".");
                map.put("txtTime", buffer.toString() + "-" + buffer2.toString());
                map.put("txtContext", obj.getString("jobContent"));
                map.put("txtWork", obj.getString("job"));
                maps.add(map);
            }
            workAdapter = new MapListAdapter(this, maps);
            workList.setAdapter(workAdapter);
            workList.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The header reports its clicks to this activity's onClick.
     */
    private void initHeader() {
        headerView = findViewById(R.id.head);
        headerView.setTitle("我的简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout. loadResume is
     * called last so every field is assigned before the response can arrive.
     */
    private void init() {
        workList = findViewById(R.id.list_resume_work);
        studyList = findViewById(R.id.list_resume_stu);
        nameText = findViewById(R.id.txt_resume_show_name);
        educationText = findViewById(R.id.txt_resume_show_stu);
        workYearText = findViewById(R.id.txt_resume_show_workyear);
        ageText = findViewById(R.id.txt_resume_show_birthday);
        jobText = findViewById(R.id.txt_resume_show_job);
        adressText = findViewById(R.id.txt_resume_show_adress);
        salaryText = findViewById(R.id.txt_resume_show_salary);
        lightGrid = findViewById(R.id.grid_show_light);
        updateTimeText = findViewById(R.id.resume_show_uptime);
        headImage = findViewById(R.id.img_resume_show);
        sexImage = findViewById(R.id.img_resume_show_sex);
        loadResume();
    }

    @Override
    public void onClick(View v) {
        // Only the header's left view, the back icon, closes the screen; other header clicks are
        // ignored.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeader and init, since both look up views by id.
        setContentView(R.layout.act_resume_look);
        initHeader();
        init();


    }
}
