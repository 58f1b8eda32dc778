/*
 * Builds a vote with one or more questions, each preset with two answers, and publishes it. A
 * single QuestionBean holds the title, content, voter count, dates and questions;
 * QuestionListAdapter displays it and the add-question button appends to it. With an id in the
 * intent, the existing vote's title, content and issue titles are fetched into the bean; otherwise
 * one blank question starts the form. The right header text publishes the bean once validateInput
 * finds nothing missing, returning result 1 on success.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.QuestionBean;
import com.lanvatia.wubacountry.village.view.adapter.QuestionListAdapter;
import com.lanvatia.wubacountry.widget.CommandDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 发起投票
 */

public class InitiateVoteActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView addQuestionButton;
    private ListView questionList;
    private QuestionListAdapter questionAdapter;
    /**
     * Shared model: the adapter, the validator and publishVote all work on this one instance.
     */
    private QuestionBean questionBean;
    private CommandDialog commandDialog;

    private String voteId;
    private LoadingDialog loadingDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_initiate_vote);

        context = this;
        loadingDialog = new LoadingDialog(context);
        voteId = getIntent().getStringExtra("id");
        questionBean = new QuestionBean();
        // Must exist before addQuestion or loadVote's callback appends to it.
        questionBean.beanItems = new ArrayList<QuestionBean.QuestionBeanItem>();
        // The fetch is asynchronous, so on this path the header and list below are built over an
        // empty question list before its data arrives.
        if (voteId != null && !voteId.equals("")) {
            loadVote();
        } else {
            addQuestion();
        }

        initHeader();
        // Runs for new and loaded votes alike; the loaded data does not touch time or startTime,
        // so a loaded vote also gets tomorrow and today.
        initDates();
        initList();
    }

    private void loadVote() {
        loadingDialog.show();
        try {
            VillageApi.getVoteDetail(voteId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                    loadingDialog.dismiss();
                    if (code == 0) {
                        // On success each issue in "issues" adds a question with the default
                        // answers and supplies that question's text from its title.
                        JSONArray jsonArray = jsonObject.getJSONArray("issues");
                        questionBean.title = jsonObject.getString("title");
                        questionBean.content = jsonObject.getString("content");
                        // The voter count is fixed at "10" for a loaded vote.
                        questionBean.num = "10";
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject issueObject = (JSONObject) jsonArray.get(j);

                            addQuestion();
                            questionBean.beanItems.get(j).question = issueObject.getString("title");
                        }

                        // Rebuilds the adapter over the filled bean, which also rebinds the
                        // add-question button.
                        initList();
                    } else {
                        ToastUtil.showToast(context, message);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dates are formatted as yyyy-MM-dd in the device's default time zone.
     */
    private void initDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date nextDay = nextDay(new Date());
        questionBean.time = sdf.format(nextDay);
        questionBean.startTime = sdf.format(new Date());
    }

    /**
     * Appends a question, bumps questionNum, then gives it exactly two answers, "赞成" then "反对";
     * the new item is the last in beanItems, hence size() - 1.
     */
    private void addQuestion() {
        questionBean.beanItems.add(new QuestionBean.QuestionBeanItem());
        questionBean.questionNum += 1;

        questionBean.beanItems.get(questionBean.beanItems.size() - 1).answerItems = new ArrayList<QuestionBean.QuestionBeanItem.AswerItem>();

        QuestionBean.QuestionBeanItem.AswerItem aswerItem = new QuestionBean.QuestionBeanItem.AswerItem();
        aswerItem.answer = "赞成";
        questionBean.beanItems.get(questionBean.beanItems.size() - 1).answerItems.add(aswerItem);
        QuestionBean.QuestionBeanItem.AswerItem aswerItem1 = new QuestionBean.QuestionBeanItem.AswerItem();
        aswerItem1.answer = "反对";
        questionBean.beanItems.get(questionBean.beanItems.size() - 1).answerItems.add(aswerItem1);
    }

    private void initList() {
        addQuestionButton = findViewById(R.id.txt_add_question);
        questionList = findViewById(R.id.list_add_question);

        // Each call replaces any previous adapter with a new one.
        questionAdapter = new QuestionListAdapter(this, questionBean, questionList);

        questionList.setAdapter(questionAdapter);

        addQuestionButton.setOnClickListener(InitiateVoteActivity.this);
    }

    private void initHeader() {
        headerView = findViewById(R.id.head);
        headerView.setTitle("发起投票");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // validateInput returns true when something is missing, so publishing happens only
                // on false.
                if (!validateInput()) {
                    loadingDialog.show();
                    VillageApi.publishVote(questionBean, new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                            // On success the loading dialog is left showing while the screen
                            // finishes; on failure it is dismissed so the form can be retried.
                            if (code == 0) {
                                ToastUtil.showToast(context, "发起投票成功");
                                setResult(1);
                                finish();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(context, "发布失败");
                            }
                        }
                    });
                }
                break;
            case R.id.txt_add_question:
                addQuestion();
                questionAdapter.notifyDataSetChanged();
                // Scrolls to index questionNum - 1, which is the new last question while
                // questionNum matches the number of questions added.
                questionList.smoothScrollToPosition(questionBean.questionNum - 1);
                break;
        }
    }

    /**
     * Checks in a fixed order, title, content, voter count, then each question and each of its
     * answers, and reports only the first empty field. For example, a filled title with empty
     * content shows "投票内容不能为空" and returns true.
     */
    private boolean validateInput() {
        if (questionBean.title.isEmpty()) {
            ToastUtil.showToast(context, "投票标题不能为空");
            return true;
        } else {
            if (questionBean.content.isEmpty()) {
                ToastUtil.showToast(context, "投票内容不能为空");
                return true;
            } else {
                if (questionBean.num.isEmpty()) {
                    ToastUtil.showToast(context, "投票人数不能为空");
                    return true;
                } else {
                    for (int i = 0, sizeI = questionBean.beanItems.size(); i < sizeI; i++) {
                        if (questionBean.beanItems.get(i).question.isEmpty()) {
                            ToastUtil.showToast(context, "问题不能为空");
                            return true;
                        } else {
                            for (QuestionBean.QuestionBeanItem.AswerItem aswerItem : questionBean.beanItems.get(i).answerItems) {
                                if (aswerItem.answer.isEmpty()) {
                                    ToastUtil.showToast(context, "问题答案不能为空");
                                    return true;
                                }
                            }
                        }
                    }

                }
            }
        }

        return false;
    }

    private void loadCommandResult(String code) {
        VillageApi.getVoteCommand(code, new ResultCallback() {
            @Override
            public void onResult(int resultCode, JSONObject jsonObject, String message, int requestId) {
                loadingDialog.dismiss();
                if (resultCode == 0) {
                    String showCommandResult = jsonObject.getString("showcommand");
                    if (showCommandResult.equals("yes")) {
                        loadingDialog.dismiss();
                        commandDialog = new CommandDialog(context, "发起投票成功", null);
                        commandDialog.setCommand(jsonObject.getString("command"));
                        commandDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(1);
                                finish();
                                commandDialog.dismiss();
                            }
                        });
                        commandDialog.show();
                    } else {
                        if (showCommandResult.equals("no")) {
                            ToastUtil.showToast(context, "发起成功");
                            setResult(1);
                            finish();
                        }
                    }
                } else {
                    ToastUtil.showToast(context, "发布失败");
                }
            }
        });
    }

    /**
     * <p>calcuate the next day</p>
     */
    public static Date nextDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.DAY_OF_MONTH, 1);
        return new Date(cal.getTimeInMillis());
    }
}
