/*
 * Lists a resume's education entries and offers buttons to add one or leave. onCreate shows a
 * loading dialog and fetches the resume named by the "resumeid" extra. On code 0, bindSchools
 * turns each school into a map of title, dotted date, major and id for ResumeListAdapter. The
 * first successful bind creates the adapter, footer and dividers, and later binds only swap the
 * data. onRestart fetches again, so the list reflects changes made on screens opened from here.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.view.adapter.ResumeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeModifyStuListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private HeaderView header ;

    private ListView listView ;

    private String resumeId ;
    private ResumeListAdapter adapter ;
    /**
     * Shown at the start of each fetch and dismissed either in the callback or when getResume
     * throws.
     */
    private LoadingDialog loadingDialog ;
    /**
     * Stays true until the first successful bind, with or without a "schools" array. It guards the one-time adapter
     * and footer setup.
     */
    private boolean firstLoad = true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modifystu_list);
        initHeader();
        initData();
        loadSchools();
    }

    private void initData() {
        resumeId = getIntent().getStringExtra("resumeid") ;
        loadingDialog = new LoadingDialog(this) ;
        listView = findViewById(R.id.list_modify_work);
    }

    private void initHeader() {
        header = findViewById(R.id.resume_head);
        header.setTitle("教育经历");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_header_left  :
                finish();
                break;

            default:
                break;
        }
    }

    /**
     *  绑定学历数据
     */
    private void bindSchools(JSONObject j)  {
        try {
            JSONArray ja = j.getJSONObject("resume").getJSONArray("schools") ;
            List<Map<String,String>> data = new ArrayList<>() ;
            Map<String,String> map ;
//            校名 ,时间 ,专业
            if(ja!=null || firstLoad) {
                // A null array gives zero iterations, so a first load without schools still builds
                // an empty list along with the footer.
                for (int i = 0, l = ja == null ? 0 : ja.size(); i < l; i++) {
                    JSONObject myJson = ja.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("txtTitle", myJson.getString("school"));
                    // "20180901" becomes "2018.0901" and then "2018.09.01"; the second offset is 7
                    // because the first insert shifted the text by one.
                    String time = new StringBuffer(myJson.getString("graduateTime"))
                            .insert(4,".")
                            .insert(7,".")
                            .toString() ;
                    map.put("txtTime", time);
                    map.put("txtWork", myJson.getString("specialities"));
                    map.put("id", myJson.getString("id"));
                    data.add(map);
                }
                if(firstLoad == true) {
                    adapter = new ResumeListAdapter(ResumeModifyStuListActivity.this, data, listView, resumeId);
                    // Runs only under firstLoad and before setAdapter, so repeated reloads do not
                    // stack extra footers.
                    addFooter();
                    listView.setDivider(new ColorDrawable(getResources().getColor(R.color.body_text_disabled)));
                    listView.setDividerHeight(1);
                    listView.setAdapter(adapter);
                    firstLoad = false ;
                } else {
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSchools() {
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject j, String msg, int id) {
                    //请求回调
                    loadingDialog.dismiss();
                    // Non-zero codes only close the dialog; no message is shown.
                    if (code == 0) {
                        bindSchools(j);
                    }

                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * 添加底部
     */
    private void addFooter() {
        View footView = getLayoutInflater().inflate(R.layout.resume_modify_foot,null);
        Button btnYes =  footView.findViewById(R.id.btn_modify_work_yes);
        Button btnNo = footView.findViewById(R.id.btn_modify_work_no) ;

        listView.addFooterView(footView);
        // Gives the footer itself a click handler that does nothing; only its two buttons act.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the resume id, an empty entry id and the add flag "0", which is the same
                // value as ResumeModifyStuActivity.CHANGE_NO.
                ToastUtil.startResumeEdit(ResumeModifyStuListActivity.this,resumeId,"",ResumeModifyWorkActivity.CHANGE_NO);
            }
        });
    }


    /**
     * Fetches again whenever the activity restarts from the stopped state, for example after an
     * add or edit screen opened from here finishes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadSchools();
    }
}
