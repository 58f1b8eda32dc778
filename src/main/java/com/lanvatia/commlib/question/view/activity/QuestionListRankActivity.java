/*
 * Hosts a question-list fragment beneath a two-part drop-down that picks a category and a sort
 * order. Category options are loaded from the "interlocution_classify" dictionary with an "全部"
 * entry put in front, and the sort options are three fixed entries. Choosing either one posts a
 * QuestionRefreshEvent carrying both current codes on the event bus. The activity never loads
 * questions itself. "classifycode" and "classifyname" extras, when present, preselect a category.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.view.fragment.QuestionListFragment;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问列表
 */
@Route(path = "/question/ranklist")
public class QuestionListRankActivity extends BaseActivity implements DropDownSelectView.OnFirstSelectedListener, DropDownSelectView.OnSecondSelectedListener {
    private DropDownSelectView dropDownView;

    private List<ResultBean> sortItems = new ArrayList<>();
    private HeaderView headerView;
    /**
     * Overwritten in initData from the "citycode" preference, which falls back to the same
     * default.
     */
    private String cityCode = UserSession.defaultCityCode;
    /**
     * Current category and sort codes; both start null until chosen and are sent together in every
     * refresh event.
     */
    private String classifyCode;
    private String classifyName;
    private String sortCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question_list_rank);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadClassifyList() {
        NflibApi.getDictionary("interlocution_classify", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian obj, String msg, int id) {
                List<ResultBean> xListDatas = new ArrayList<>();
                // On failure or an empty response the drop-down receives an empty list, and no
                // "全部" entry is added.
                if (0 == code && obj != null && obj.result != null) {
                    xListDatas = obj.result;
                    // "全部" has an empty code and is placed at index 0, ahead of the loaded
                    // categories.
                    ResultBean bean = new ResultBean();
                    bean.name = "全部";
                    bean.code = "";
                    bean.resId = R.mipmap.icon_classfy_all;
                    xListDatas.add(0, bean);
                }
                dropDownView.setImageListDatas(xListDatas);

                // When the intent named a category, the first item with that code is selected
                // after 500 ms; the break stops the search at the first match.
                if (!StringUtils.isEmpty(classifyCode)) {
                    for (ResultBean item : xListDatas) {
                        if (classifyCode.equals(item.code)) {
                            dropDownView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dropDownView.selectFirstItem(item);
                                }
                            }, 500);
                            break;
                        }
                    }

                }
            }
        });
    }

    private void addSortItem(String name, String code) {
        ResultBean sortItem1 = new ResultBean();
        sortItem1.name = name;
        sortItem1.code = code;
        sortItems.add(sortItem1);
    }

    private void initSortItems() {
        // The first entry's empty code matches the initial "最新发布" title, so the default sort needs
        // no code.
        addSortItem("最新发布", "");
        addSortItem("回答最多", "answernum");
        addSortItem("浏览最多", "readnum");
        dropDownView.setSecondListDatas(sortItems);
    }

    private void initData() {
        this.cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        dropDownView.setFirstTitle("全部分类", 0);
        dropDownView.setSecondTitle("最新发布", 0);

        classifyCode = getIntent().getStringExtra("classifycode");
        classifyName = getIntent().getStringExtra("classifyname");
        // A passed name replaces the "全部分类" title before the list has loaded.
        if (!StringUtils.isEmpty(classifyName)) {
            dropDownView.setFirstTitle(classifyName, 0);
            dropDownView.setFirstSelected(0);
        }

        // The category list arrives asynchronously, while the sort list is set at once.
        loadClassifyList();
        initSortItems();
    }

    private void initView() {
        headerView = findViewById(R.id.headerview);
        initHead(R.id.headerview, "我要答题");
        headerView.setRightSecondText("提问");
        headerView.setClickListener(this);

        dropDownView = findViewById(R.id.drop_view);
        dropDownView.setOnClickListener(this);
        dropDownView.setFirstClickListener(this);
        dropDownView.setSecondSelectedListener(this);

        // Adds the fragment only when none is present, so a recreated activity does not stack a
        // second list over the one restored by the FragmentManager.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment questionListFragment = QuestionListFragment.newInstance(null);
            fragmentTransaction.add(R.id.frameLayout, questionListFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // The header's left text closes the screen. The right "提问" text requires login and
            // then an area before opening the ask screen.
            finish();
        } else if (id == R.id.txt_header_right) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.goLogin();
                return;
            }

            if (StringUtils.isEmpty(UserSession.getAreaId())) {
                AppRouter.openPage(mContext, "SelectArea", "选择地区");
                return;
            }

            QuestionRouter.goAsk(mContext);
        }
    }

    @Override
    public void onFirstSelected(String classifyCode) {
        // The code is kept so that a later sort change still carries this category.
        this.classifyCode = classifyCode;
        QuestionRefreshEvent event = new QuestionRefreshEvent(classifyCode, sortCode);
        EventBusUtils.post(event);
    }

    @Override
    public void onSecondSelected(String sortCode) {
        // The sort code is stored for the same reason, so a later category change keeps it.
        this.sortCode = sortCode;
        QuestionRefreshEvent event = new QuestionRefreshEvent(classifyCode, sortCode);
        EventBusUtils.post(event);

    }
}
