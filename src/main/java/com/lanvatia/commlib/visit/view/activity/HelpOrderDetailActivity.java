/*
 * Shows the detail screen for one help order and offers actions that depend on the order's status
 * and on presenter.getIdentity(). onCreate inflates the layout, and init wires the views, the two
 * list adapters and a HelpRecordDetailPresenter built from this activity and the launching intent.
 * The activity implements the contract's callbacks: notifyDataChanged redraws everything from
 * presenter.getRecord(), and onSubmit, onSelect and onClear show a toast and call
 * presenter.reload(). Action buttons carry an ACTION_* code as their tag, which notifyDataChanged
 * sets through setActionButton and onClick reads back to choose the presenter call.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.contract.ProgressContract;
import com.lanvatia.commlib.visit.adapter.ImageAdapter;
import com.lanvatia.commlib.visit.adapter.SelectableStringAdapter;
import com.lanvatia.commlib.visit.presenter.HelpRecordDetailPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.HelpRecordDetailModel;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

public class HelpOrderDetailActivity extends BaseActivity implements ProgressContract.Presenter {
    /**
     * Codes stored as the left and right button tags; onClick switches on them, so each value must
     * stay distinct. They do not follow status order: confirm is 2 and revoke is 3.
     */
    public static final int ACTION_URGE = 0;
    public static final int ACTION_RETURN = 1;
    public static final int ACTION_REVOKE = 3;
    public static final int ACTION_CONFIRM = 2;
    public static final int ACTION_MARK = 4;
    public static final int ACTION_ARCHIVE = 5;

    private HelpRecordDetailPresenter presenter;
    private TextView statusText, timeOutText, finishDateText, partyNameText, helpNameText, titleText, contentText, leftText, rightText, addTimeText,remarkContentText;

    /**
     * Holds the presenter's satisfaction levels; onClick treats a selected index of -1 as nothing
     * chosen.
     */
    private SelectableStringAdapter evaluateAdapter;
    private ImageAdapter imageAdapter;
    private LinearLayout evaluateLayout, evaluateResultLayout;
    private ImageView deleteImage;

    /**
     * Left empty because init creates the presenter, after the header and button views are found.
     */
    @Override
    public void initPresenter() {

    }

    /**
     * Each of these three callbacks shows its own success toast and then calls presenter.reload(),
     * so the screen can be redrawn with the changed record.
     */
    @Override
    public void onSubmit() {
        presenter.reload();
        ToastUtils.showToast("操作成功");
    }

    @Override
    public void onSelect() {
        ToastUtils.showToast("评论成功");
        presenter.reload();
    }

    @Override
    public void onClear() {
        ToastUtils.showToast("删除成功");
        presenter.reload();
    }

    /**
     * Styles one of the two action buttons. A dark button gets the filled background with white
     * text, and a light one gets the item background with grey text. The tag is the ACTION_* code
     * that onClick casts back to int.
     */
    public void setActionButton(boolean dark, String action, int tag, TextView actionView) {
        if (dark) {
            actionView.setBackground(getDrawable(R.drawable.dialog_punch_time_card_bg));
            actionView.setTextColor(Color.WHITE);
        } else {
            actionView.setBackground(getDrawable(R.drawable.family_item_bg));
            actionView.setTextColor(Color.parseColor("#666666"));
        }
        actionView.setText(action);
        actionView.setTag(tag);
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("走访事件详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
        leftText = findViewById(R.id.left_tv);
        leftText.setOnClickListener(this);
        remarkContentText = findViewById(R.id.remark_content_tv);
        rightText = findViewById(R.id.right_tv);
        deleteImage = findViewById(R.id.delete_img);
        deleteImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        evaluateLayout = findViewById(R.id.evaluate_ll);
        evaluateResultLayout = findViewById(R.id.evaluate_result_ll);
        statusText = findViewById(R.id.status_tv);
        timeOutText = findViewById(R.id.time_out_tv);
        finishDateText = findViewById(R.id.finish_date_tv);
        partyNameText = findViewById(R.id.party_name_tv);
        partyNameText.setOnClickListener(this);
        helpNameText = findViewById(R.id.help_name_tv);
        helpNameText.setOnClickListener(this);
        // Built here so the adapters below can take their data lists from
        // presenter.getSatisfactionLevels() and presenter.getImgs().
        presenter = new HelpRecordDetailPresenter(this, getIntent());
        addTimeText = findViewById(R.id.add_time_tv);
        titleText = findViewById(R.id.title_tv);
        contentText = findViewById(R.id.content_tv);
        RecyclerView evaluate = findViewById(R.id.recycler_view);
        // Two columns, so for example four satisfaction levels fill two rows.
        evaluate.setLayoutManager(new GridLayoutManager(this, 2));
        evaluateAdapter = new SelectableStringAdapter(this, R.layout.item_help_order_detail_evaluate, presenter.getSatisfactionLevels());
        evaluateAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A full refresh lets the previously selected cell and the new one both redraw
                // with the right state.
                evaluateAdapter.setSelectedIndex(position);
                evaluateAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        evaluate.setAdapter(evaluateAdapter);
        RecyclerView recyclerView = findViewById(R.id.recycler_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so this list scrolls with the page rather than by itself.
        recyclerView.setNestedScrollingEnabled(false);
        imageAdapter = new ImageAdapter(HelpOrderDetailActivity.this, R.layout.item_image_adapter, presenter.getImgs());
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The cast requires getImgs() to return an ArrayList; any other List type throws
                // ClassCastException here.
                AppRouter.previewImages(position, (ArrayList<String>) presenter.getImgs());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(imageAdapter);
        // Called last so that all views and adapters are assigned before any callback this leads
        // to.
        presenter.showProgress();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first, then this method handles the screen's own views.
        super.onClick(v);
        if (v.getId() == R.id.left_tv || v.getId() == R.id.right_tv) {
            // The tag must be an Integer set by setActionButton. In notifyDataChanged, every
            // branch that makes a button visible also tags it.
            int tag = (int) v.getTag();
            switch (tag) {
                case ACTION_URGE:
                    //催办
                    presenter.showSuccess();
                    break;
                case ACTION_RETURN:
                    //退回
                    presenter.startProcessing();
                    break;
                case ACTION_REVOKE:
                    //撤销
                    presenter.cancel();
                    break;
                case ACTION_CONFIRM:
                    //确认完成
                    AlertDialogHelper.confirm(mContext, "是否确认完成该事件？事件完成后将等待结对群众确认完成，后由村党组织书记审核归档", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.finish();
                        }
                    }).show();
                    break;
                case ACTION_MARK:
                    //标记处理
                    AlertDialogHelper.confirm(mContext, "是否确认完成该事件？事件完成后将等待结对群众确认完成，后由村党组织书记审核归档", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {

                            presenter.accept();
                        }
                    }).show();
                    break;
                case ACTION_ARCHIVE:
                    presenter.markProcessing();
                    break;
            }
        } else if (v.getId() == R.id.commit_tv) {
            // Submitting without choosing a level only shows a prompt. For example, tapping the
            // second grid cell sets index 1, and submit then passes getSatisfactionLevels().get(1)
            // to presenter.showMessage.
            if (evaluateAdapter.getSelectedIndex() == -1) {
                ToastUtils.showToast("请选择评价内容");
                return;
            }
            presenter.showMessage(presenter.getSatisfactionLevels().get(evaluateAdapter.getSelectedIndex()));
        } else if (v.getId() == R.id.image) {
            AppRouter.previewImage(presenter.getRecord().getFirstImage());
        } else if (v.getId() == R.id.delete_img) {
            // Deleting the evaluation asks for confirmation first; the delete icon is only shown
            // at status 4 for identity 1.
            AlertDialogHelper.confirm(v.getContext(), "确认删除评价？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    presenter.hideProgress();
                }
            }).show();
        } else if (v.getId() == R.id.party_name_tv) {
            // With no cadre mobile number the click does nothing and no dialog opens.
            if (TextUtils.isEmpty(presenter.getRecord().cadreMobile))
                return;
            AlertDialogHelper.confirm(v.getContext(), "确认拨打电话给" + presenter.getRecord().getCadreName() + "吗？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PhoneCaller.call(mContext, presenter.getRecord().cadreMobile);
                }
            }).show();

        } else if (v.getId() == R.id.help_name_tv) {
            // This row has no empty-number check before the call dialog.
            AlertDialogHelper.confirm(v.getContext(), "确认拨打电话给" + presenter.getRecord().getPovertyName() + "吗？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PhoneCaller.call(mContext, presenter.getRecord().povertyMobile);
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init's findViewById calls need it.
        setContentView(R.layout.act_help_order_detail);
        init();
    }

    @Override
    public void notifyDataChanged() {
        HelpRecordDetailModel model = presenter.getRecord();
        // The timeout banner is shown only for timed-out records whose status is not 4.
        if (model.isTimeOut() && model.status != 4) {
            statusText.setText("已超时");
            timeOutText.setVisibility(View.VISIBLE);
        } else {
            timeOutText.setVisibility(View.GONE);
        }
        statusText.setText("事件" + model.getStatusStr());
        // Each status decides which buttons show and whether the evaluation picker or the saved
        // evaluation is visible. A status outside 1 to 5 matches no case, so those views keep
        // their previous state.
        switch (model.status) {
            case 1: {
                //待办理
                if (presenter.getIdentity() == 2) {
                    leftText.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    setActionButton(true, "标记处理", ACTION_MARK, leftText);
                } else {
                    if (model.povertyIdCard.equals(PreferenceHelper.getInstance().getPovertyHelpIdCard())) {
                        leftText.setVisibility(View.VISIBLE);
                        rightText.setVisibility(View.VISIBLE);
                        setActionButton(false, "催办", ACTION_URGE, leftText);
                        setActionButton(true, "撤销点单", ACTION_REVOKE, rightText);
                    } else {
                        rightText.setVisibility(View.GONE);
                        leftText.setVisibility(View.GONE);
                    }
                }
                evaluateLayout.setVisibility(View.GONE);
                evaluateResultLayout.setVisibility(View.GONE);
            }
            break;
            case 2: {
                //待确认
                if (presenter.getIdentity() == 1) {
                    leftText.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    leftText.setText("未完成，退回");
                    rightText.setText("确认完成");
                    //确认完成
                    setActionButton(false, "未完成，退回", ACTION_RETURN, leftText);
                    setActionButton(true, "确认完成", ACTION_CONFIRM, rightText);
                    evaluateLayout.setVisibility(View.GONE);
                    evaluateResultLayout.setVisibility(View.GONE);
                } else {
                    leftText.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                }
            }
            break;
            case 3: {
                //待归档
                if (presenter.getIdentity() == 3) {
                    leftText.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    //退回
                    setActionButton(false, "退回", ACTION_RETURN, leftText);
                    setActionButton(true, "归档", ACTION_ARCHIVE, rightText);
                } else {
                    leftText.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                }
            }
            break;
            case 4: {
                leftText.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                // Identity 1 sees the saved remark with a delete icon, or the picker if there is
                // no remark yet. Other identities only read an existing remark and never see the
                // delete icon.
                if (presenter.getIdentity() == 1) {
                    if(model.isRemark()){
                        evaluateLayout.setVisibility(View.GONE);
                        evaluateResultLayout.setVisibility(View.VISIBLE);
                        remarkContentText.setText(model.remarkContent);
                        deleteImage.setVisibility(View.VISIBLE);
                    }else{
                        evaluateLayout.setVisibility(View.VISIBLE);
                        evaluateResultLayout.setVisibility(View.GONE);
                        deleteImage.setVisibility(View.GONE);
                    }
                } else {
                    deleteImage.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    if (model.isRemark()) {
                        remarkContentText.setText(model.remarkContent);
                        remarkContentText.setVisibility(View.VISIBLE);
                        evaluateResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        evaluateResultLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 5: {
                //归档
                leftText.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                evaluateResultLayout.setVisibility(View.GONE);
            }
        }
        // These fields are filled for every status, after the switch.
        finishDateText.setText("完成时间：" + model.getFinishTime());
        addTimeText.setText("下单时间：" + model.getAddtime());
        // The cadre row is hidden when the name is empty, so it cannot be tapped to call.
        if (!TextUtils.isEmpty(model.getCadreName())) {
            partyNameText.setVisibility(View.VISIBLE);
            partyNameText.setText("联户党员：" + model.getCadreName());
        } else {
            partyNameText.setVisibility(View.GONE);
        }
        helpNameText.setText("群众户：" + model.getPovertyName());
        titleText.setText(model.eventTitle);
        contentText.setText(model.content);
        // Redraws the image rows from the list the adapter was given in init.
        imageAdapter.notifyDataSetChanged();
    }
}
