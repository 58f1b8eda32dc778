/*
 * Shows one visit record with its comments and lets the user post a new comment. A
 * VisitRecordPresenter built from the launch intent owns the record list that the adapter draws.
 * The presenter calls notifyDataChanged back to redraw. EventBus events reload the record after a
 * comment is posted and close the screen after the record is deleted, and the subscription spans
 * onCreate to onDestroy.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.adapter.VisitRecordAdapter;
import com.lanvatia.commlib.visit.contract.VisitRecordContract;
import com.lanvatia.commlib.visit.model.RecordDeleteEvent;
import com.lanvatia.commlib.visit.presenter.VisitRecordPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 走访记录详情页
 */
public class HelpDetailActivity extends BaseActivity implements VisitRecordContract.Presenter {

    private VisitRecordPresenter presenter;
    private VisitRecordAdapter adapter;

    private EditText contentEditText;

    /**
     * Any posted comment bean, whether it came from this screen or not, triggers a full reload of
     * the record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccess(FriendListBean.CommentListBean event) {
        presenter.loadRecord();
    }

    /**
     * 删除走访记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(RecordDeleteEvent event) {
        finish();
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("走访记录详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        contentEditText = findViewById(R.id.content_et);
        findViewById(R.id.release_comment_tv).setOnClickListener(this);
        // The presenter must exist before the adapter, because the adapter is handed the
        // presenter's own record list. The presenter fills that list and calls notifyDataChanged.
        presenter = new VisitRecordPresenter(this, getIntent());

        RecyclerView view = findViewById(R.id.recycler_view);
        view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisitRecordAdapter(this, presenter.getRecords());
        view.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the first callback has a view to
        // refresh.
        presenter.loadRecord();
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.release_comment_tv) {
            // Blank input is rejected with a toast and nothing is sent. Whitespace-only text still
            // passes this check.
            if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                ToastUtils.show("请输入评论内容");
                return;
            }
            presenter.addComment(contentEditText.getText().toString(), presenter.getCircleId());
        }

    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_detail);
        // Registers before init so the subscribers are live before the first load starts.
        EventBusUtils.register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
