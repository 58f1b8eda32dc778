/*
 * Shows one vote's details and either lets the user answer it or shows its results. onCreate reads
 * the vote id and the read-only flag from the intent, wires the views and header, then calls
 * loadVoteDetail. Its callback fills the text fields and turns the response's events into Question
 * objects with VOption children. It hands that list to QuestionAdapter, and the submit button
 * later passes the same list to VillageApi.submitVote. The response's "flag" field picks answer
 * mode or result mode. When the first event was added by the signed-in user, the header's right
 * icon opens a menu to end or delete the vote.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.Question;
import com.lanvatia.wubacountry.village.model.VOption;
import com.lanvatia.wubacountry.village.view.adapter.QuestionAdapter;
import com.lanvatia.wubacountry.widget.ActionPopupWindow;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class VotedDedailActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private TextView votedPersonText, titleText, contentText, startTimeText, endTimeText, userNameText, commandText;
    private NoScrollListView questionList;
    private Button voteButton;
    private QuestionAdapter questionAdapter;
    private HeaderView headerView;
    private LoadingDialog loadingDialog;
    private String voteId, token;
    /**
     * Comes from the "flag" intent extra; in answer mode it keeps the questions visible but greys
     * out and disables the submit button.
     */
    private boolean readOnly = false;
    /**
     * Set only when the current user created the vote and it already has records; deletion is
     * refused while it is true.
     */
    private boolean hasVotes = false;
    private boolean userPut;
    /**
     * Filled by the detail callback only when the response code is 0, so it is null until then;
     * the adapter and submitVote share this one list.
     */
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voted_detail);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        token = getIntent().getStringExtra("token");
        voteId = getIntent().getStringExtra("voteId");
        readOnly = getIntent().getBooleanExtra("flag", false);
        userPut = getIntent().getBooleanExtra("userput", false);
        initViews();
        initHeader();
        // The dialog is shown before the request and dismissed at the top of the callback, so
        // every outcome closes it.
        loadingDialog.show();
        loadVoteDetail();
    }


    private void loadVoteDetail() {
        VillageApi.getVoteDetail(voteId, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int id) {
                loadingDialog.dismiss();
                // Events are checked before the code, so a response without an events array shows
                // the empty-data toast whatever its code.
                JSONArray events = result.getJSONArray("events");
                if (events == null) {
                    ToastUtil.show(activity, "数据为空");
                    return;
                }
                if (code == 0) {
                    titleText.setText(result.getString("title"));
                    contentText.setText(result.getString("content"));
                    // Command text is only overwritten when the response has a non-empty value;
                    // otherwise the view keeps what the layout gave it.
                    if (result.getString("command") != null && !result.getString("command").isEmpty()) commandText.setText(result.getString("command"));
                    if (result.getString("majorname") != null && !result.getString("majorname").isEmpty())
                        userNameText.setText(result.getString("majorname"));
                    else
                        userNameText.setText("");
                    startTimeText.setText("发布时间 " + DateUtils.formatTime(result.getString("starttime"), "yyyy-MM-dd"));
                    endTimeText.setText(DateUtils.formatTime(result.getString("endtime"), "yyyy-MM-dd") + " 结束");
                    questions = new ArrayList<Question>();
                    // The participant count is the size of the records array, e.g. 3 records gives
                    // "已有3人参与投票" with "3" coloured.
                    if (result.getJSONArray("records").size() == 0)
                        votedPersonText.setText(buildVoteCountText(0 + ""));
                    else
                        votedPersonText.setText(buildVoteCountText(result.getJSONArray("records").size() + ""));
                    // Ownership is judged only from the first event's adduserid; an empty events
                    // array skips it, so the menu icon stays off.
                    if (!events.isEmpty() && result.getJSONArray("events").getJSONObject(0).getString("adduserid").equals(UserSession.getUserId())) {
                        headerView.setRightIcon(R.mipmap.icon_more);
                        headerView.setRightSelect(true);
                        // hasVotes can only become true here, so non-owners never reach the delete
                        // check with it set.
                        if (result.getJSONArray("records").size() > 0) hasVotes = true;
                    }

                    // "0" selects answer mode, where options can be chosen; any other value builds
                    // read-only result bars.
                    if (result.getString("flag").equals("0")) {
                        for (Object obj : events) {
                            // 1 for radio and 2 for checkbox; an unknown chooseType leaves 0 and
                            // no typeName. Each option of the question copies this value into its
                            // type.
                            int selectType = 0;
                            Question question = new Question();
                            JSONObject object = (JSONObject) obj;
                            question.title = object.getString("title");
                            if (object.getString("chooseType").equals("radio")) {
                                question.typeName = "单选";
                                selectType = 1;
                                question.selectTyp = 1;
                            } else if (object.getString("chooseType").equals("checkbox")) {
                                question.typeName = "多选";
                                selectType = 2;
                                question.selectTyp = 2;
                            }
                            question.options = new ArrayList<>();
                            for (Object item : object.getJSONArray("voteOptions")) {
                                VOption option = new VOption();
                                JSONObject itemObj = (JSONObject) item;
                                option.isSelect = false;
                                option.type = selectType;
                                option.name = itemObj.getString("content");
                                option.optionId = itemObj.getString("id");
                                // Every option overwrites the question's voteId with its eventId,
                                // so the question keeps the last option's value.
                                question.voteId = itemObj.getString("eventId");
                                question.options.add(option);
                            }
                            questions.add(question);
                        }
                        // A read-only open vote still lists its questions for viewing, but the
                        // button cannot submit.
                        if (readOnly) {
                            voteButton.setEnabled(false);
                            voteButton.setBackgroundResource(R.color.mygray);
                        }
                    } else {
                        for (Object obj : events) {
                            // The total votes across the question's options.
                            int totalVotes = 0;
                            Question question = new Question();
                            JSONObject object = (JSONObject) obj;
                            question.title = object.getString("title");
                            if (object.getString("chooseType").equals("radio")) {
                                question.typeName = "单选";
                                // Both choice types get selectTyp 0 here, which with option type 0
                                // marks the options as display-only results.
                                question.selectTyp = 0;
                            } else if (object.getString("chooseType").equals("checkbox")) {
                                question.typeName = "多选";
                                question.selectTyp = 0;
                            }
                            question.options = new ArrayList<>();
                            for (Object item : object.getJSONArray("voteOptions")) {
                                VOption option = new VOption();
                                JSONObject itemObj = (JSONObject) item;
                                option.isSelect = false;
                                option.type = 0;
                                option.name = itemObj.getString("content");
                                option.itemNum = itemObj.getString("voteNumber");
                                // voteNumber must be an integer string; a non-numeric value makes
                                // parseInt throw inside the callback.
                                totalVotes = totalVotes + Integer.parseInt(itemObj.getString("voteNumber"));
                                question.options.add(option);
                            }
                            // The total has to be complete before any percentage can be computed,
                            // hence this second pass over the options.
                            for (VOption option : question.options) {
                                // The percentage is truncated, e.g. counts 1 and 2 give a total of
                                // 3 and progress 33 and 66. When every count is 0, 0.0/0 is NaN,
                                // which the int cast turns into 0.
                                option.progress = (int) ((Double.parseDouble(option.itemNum) / totalVotes) * 100);
                            }
                            questions.add(question);
                        }
                        // A finished vote can never be submitted again, whatever the readOnly
                        // extra said.
                        voteButton.setEnabled(false);
                        voteButton.setBackgroundResource(R.color.mygray);
                    }
                    // A new adapter is built on each successful load, so the list always reflects
                    // the latest questions object.
                    questionAdapter = new QuestionAdapter(activity, questions);
                    questionList.setAdapter(questionAdapter);
                }
            }
        });
    }


    private void initViews() {
        votedPersonText = findViewById(R.id.txt_voted_person);
        titleText = findViewById(R.id.txt_vote_title);
        contentText = findViewById(R.id.txt_vote_content);
        startTimeText = findViewById(R.id.txt_vote_time);
        endTimeText = findViewById(R.id.txt_vote_endtime);
        userNameText = findViewById(R.id.txt_vote_username);
        commandText = findViewById(R.id.txt_vote_command);
        questionList = findViewById(R.id.list_question);
        voteButton = findViewById(R.id.btn_voted);

        voteButton.setOnClickListener(this);
    }

    private void initHeader() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSelect(false);
        headerView.setOnHeaderClickListener(this);
    }

    /**
     * Colours only the number inside "已有N人参与投票". The span starts at 2 because "已有" is two
     * characters and ends at 2 plus the number's length, e.g. "12" spans [2,4).
     */
    private SpannableString buildVoteCountText(String number) {
        String message = "已有" + number + "人参与投票";
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 2, number.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // The first menu entry ends the vote and the second deletes it, matching txt_menu1
                // and txt_menu2 below.
                final ActionPopupWindow popupWindow = new ActionPopupWindow(activity, "结束投票", "删除投票", R.mipmap.icon_vote_jieshu, R.mipmap.icon_question_shanchu);
                popupWindow.setOnMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shown before the branch, so the refused-delete path has to dismiss it
                        // itself before returning.
                        loadingDialog.show();
                        switch (v.getId()) {
                            case R.id.txt_menu1: //结束投票
                                // State "2" is sent for ending; the screen closes only on code 0
                                // so a failure leaves the user here to retry.
                                VillageApi.updateVoteState(voteId, "2", new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject result, String msg, int id) {
                                        loadingDialog.dismiss();
                                        if (code == 0) {
                                            ToastUtil.show(activity, "结束成功");
                                            VotedDedailActivity.this.finish();
                                        } else {
                                            ToastUtil.show(activity, "结束失败");
                                        }
                                    }
                                });
                                break;
                            case R.id.txt_menu2: //删除投票
                                // Deletion is refused locally when records existed at load time;
                                // no request is sent in that case.
                                if (hasVotes) {
                                    ToastUtil.show(activity, "删除失败，不能删除已有票数的投票");
                                    loadingDialog.dismiss();
                                    return;
                                } else {  //可以删除
                                    // State "0" is sent for deleting; success closes the screen
                                    // like ending does.
                                    VillageApi.updateVoteState(voteId, "0", new ResultCallback() {
                                        @Override
                                        public void onResult(int code, JSONObject result, String msg, int id) {
                                            loadingDialog.dismiss();
                                            if (code == 0) {
                                                ToastUtil.show(activity, "删除成功");
                                                VotedDedailActivity.this.finish();
                                            } else {
                                                ToastUtil.show(activity, "删除失败");
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                        // The popup closes as soon as the request is sent, before its callback
                        // runs; the refused-delete return skips this line.
                        popupWindow.dismiss();
                    }
                });

                // Anchored to the command text view at the top gravity with no offset.
                popupWindow.showAtLocation(commandText, Gravity.TOP, 0, 0);

                break;
            case R.id.btn_voted:
                loadingDialog.show();
                // Sends the questions list shared with the adapter; the screen finishes only when
                // the server returns code 0.
                VillageApi.submitVote(voteId, questions, new ResultCallback() {
                    @Override
                    public void onResult(int code, JSONObject result, String msg, int id) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            ToastUtil.show(activity, "提交成功");
                            VotedDedailActivity.this.finish();
                        } else {
                            ToastUtil.show(activity, "提交失败");
                        }
                    }
                });
                break;
        }
    }

}
