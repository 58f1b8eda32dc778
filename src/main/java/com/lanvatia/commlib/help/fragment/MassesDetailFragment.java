/*
 * Shows the detail page of one household head and offers pairing, unpairing and calling actions on
 * it. onCreateView builds a VisitDetailPresenter from the fragment arguments before init runs,
 * because init gives the presenter's family list to the FamilyAdapter and then calls
 * presenter.refresh(). The presenter answers through the contract callbacks implemented here.
 * onDetailLoaded fills the basic-info fields, onFavorite redraws the member list, and onRefresh
 * and onContactClick post EventBus events and close the host activity. Confirm dialogs stand in
 * front of the pair, unpair and call actions.
 */
package com.lanvatia.commlib.help.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.adapter.FamilyAdapter;
import com.lanvatia.commlib.visit.contract.MassesDetailContract;
import com.lanvatia.commlib.visit.model.HelpTargetChangeEvent;
import com.lanvatia.commlib.visit.model.MassesDetailResultModel;
import com.lanvatia.commlib.visit.model.UnBindEvent;
import com.lanvatia.commlib.visit.presenter.VisitDetailPresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

public class MassesDetailFragment extends BaseFragment implements MassesDetailContract.Presenter {
    /**
     * Created in onCreateView and holding the detail model and family list; every click and
     * callback here reads state through it, so it must be assigned before init runs.
     */
    private VisitDetailPresenter presenter;
    /**
     * Built over the list returned by presenter.getFamilyList(); onFavorite only notifies it and
     * never hands it new data.
     */
    private FamilyAdapter adapter;

    private ImageView avatarImg;
    private TextView nameTv, addressTv, mobileTv, propertyTv, conditionTv, idCardTv, ageTv, familyAddressTv, identityTv, memberTv;
    private TextView ethnicTv, healthyTv, cultureTv, labourTv, workTv;
    /**
     * Block of extra basic fields whose visibility the put_rl row toggles in step with the model's
     * isPack flag.
     */
    private LinearLayout basicLl;
    private TextView pullTv,unBindTv,bindTv;
    /**
     * Placeholder that onFavorite shows when the adapter has no rows.
     */
    private LinearLayout emptyLl;

    @Override
    public void onRefresh() {
        // Tells EventBus subscribers that the help target changed, then closes the host activity.
        EventBusUtils.post(new HelpTargetChangeEvent());
        getActivity().finish();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onFavorite() {
        // Redraws all rows, then shows the empty placeholder when zero items remain and hides it
        // otherwise.
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            emptyLl.setVisibility(View.VISIBLE);
        } else {
            emptyLl.setVisibility(View.GONE);
        }
    }

    protected void init(View view) {
        avatarImg = view.findViewById(R.id.avatar_img);
        nameTv = view.findViewById(R.id.name_tv);
        addressTv = view.findViewById(R.id.address_tv);
        mobileTv = view.findViewById(R.id.mobile_tv);
        propertyTv = view.findViewById(R.id.property_tv);
        conditionTv = view.findViewById(R.id.condition_tv);
        idCardTv = view.findViewById(R.id.id_card_tv);
        ageTv = view.findViewById(R.id.age_tv);
        familyAddressTv = view.findViewById(R.id.family_address_tv);
        memberTv = view.findViewById(R.id.member_tv);
        identityTv = view.findViewById(R.id.identity_tv);
        ethnicTv = view.findViewById(R.id.ethnic_tv);
        healthyTv = view.findViewById(R.id.healthy_tv);
        cultureTv = view.findViewById(R.id.culture_tv);
        labourTv = view.findViewById(R.id.labour_tv);
        workTv = view.findViewById(R.id.work_tv);
        basicLl = view.findViewById(R.id.basic_ll);
        view.findViewById(R.id.put_rl).setOnClickListener(this);
        basicLl.setOnClickListener(this);
        emptyLl = view.findViewById(R.id.empty_ll);

        pullTv = view.findViewById(R.id.pull_tv);

        unBindTv = view.findViewById(R.id.un_bind_tv);
        unBindTv.setOnClickListener(this);
        bindTv = view.findViewById(R.id.bind_tv);
        bindTv.setOnClickListener(this);
        view.findViewById(R.id.call_tv).setOnClickListener(this);

        // Nested scrolling is turned off so this list does not scroll on its own inside the page,
        // and the fixed-size hint lets RecyclerView skip re-measuring itself when items change.
        RecyclerView memberRv = view.findViewById(R.id.member_rv);
        memberRv.setLayoutManager(new LinearLayoutManager(getContext()));
        memberRv.setHasFixedSize(true);
        memberRv.setNestedScrollingEnabled(false);
        // The adapter takes the presenter's family list, which is why presenter has to exist
        // before init is called.
        adapter = new FamilyAdapter(getContext(), R.layout.item_family, presenter.getFamilyList());
        memberRv.setAdapter(adapter);

        // Loading starts only after the adapter and all views are bound, because the presenter's
        // callbacks write into them.
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        // isPack true means the block is currently shown. This click hides it, sets the expand
        // label with the down arrow, and then the flag flips, so the next click does the reverse.
        if (v.getId() == R.id.put_rl) {
            if (presenter.getMassesDetail().isPack) {
                basicLl.setVisibility(View.GONE);
                pullTv.setText("展开更多基础信息");
                Drawable drawableRight = mActivity.getResources().getDrawable(R.mipmap.ic_arrow_pack_down);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                pullTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            } else {
                basicLl.setVisibility(View.VISIBLE);
                pullTv.setText("收起更多基础信息");
                Drawable drawableRight = mActivity.getResources().getDrawable(R.mipmap.ic_arrow_pack_up);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                pullTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }
            // The flag lives on the presenter's detail model, so the expanded state follows that
            // object rather than the view.
            presenter.getMassesDetail().isPack = !presenter.getMassesDetail().isPack;
        } else if (v.getId() == R.id.un_bind_tv) {//解除绑定
            // Unpairing asks for confirmation first; on confirm it delegates to
            // presenter.showDetailError().
            AlertDialogHelper.confirm(v.getContext(), "确认解除结对？", "确认"
                    , "取消",
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.showDetailError();

                        }
                    }).show();
        } else if (v.getId() == R.id.call_tv) {
            AlertDialogHelper.confirm(v.getContext(), "确认拨打电话？", "确认"
                    , "取消",
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // The number is read from the detail model at confirm time, so it
                            // dials whatever the latest load stored.
                            PhoneCaller.call(mActivity, presenter.getMassesDetail().mobile);
                        }
                    }).show();
        } else if (v.getId() == R.id.bind_tv) {
            AlertDialogHelper.confirm(v.getContext(), "确认结对？", "确认"
                    , "取消",
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // On confirm, pairing is handed to presenter.showDetailContent().
                            presenter.showDetailContent();


                        }
                    }).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_masses_detail, container, false);
        // The presenter receives this fragment and the arguments bundle; it is made before init
        // because init uses it.
        presenter = new VisitDetailPresenter(this, getArguments());
        init(view);
        return view;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void loadDetail() {

    }

    @Override
    public void onContactClick() {
        // Posts the target-change event and then the unbind event before closing the activity.
        EventBusUtils.post(new HelpTargetChangeEvent());
        EventBusUtils.post(new UnBindEvent());
        getActivity().finish();
    }

    @Override
    public void onDetailLoaded(MassesDetailResultModel.MassesDetailModel item) {
        // A null model leaves the previously bound texts untouched.
        if (item == null) return;

        ImageLoader2.loadImage(getContext(),item.getAvatarImg(),avatarImg);

        nameTv.setText(item.name);
        addressTv.setText(item.regionName);
        mobileTv.setText(item.mobile);
        propertyTv.setText(item.getPropertyStr());
        conditionTv.setText(item.notes);
        idCardTv.setText(item.getEncryptionIdCard());
        // Age and family size get unit suffixes, so age 45 shows as 45岁 and familys 3 as 3人.
        // identityTv is always set to the household-head label, whatever the model holds.
        ageTv.setText(item.age + "岁");
        familyAddressTv.setText(item.address);
        memberTv.setText(item.familys + "人");
        identityTv.setText("户主");
        ethnicTv.setText(item.internalStudentName);

        healthyTv.setText(item.healthName);
        cultureTv.setText(item.educationName);

        labourTv.setText(item.workAbilityName);
        workTv.setText(item.migrantWorkersName);


        // Only user type 2 sees a pairing action: a bound target shows unbind and an unbound one
        // shows bind, so at most one of the two is visible. Every other user type sees neither.
        if (PreferenceHelper.getInstance().getUserType() == 2) {
            if (presenter.isBind()) {
                unBindTv.setVisibility(View.VISIBLE);
            } else {
                unBindTv.setVisibility(View.GONE);
            }
        } else {
            unBindTv.setVisibility(View.GONE);
        }

        boolean isPerson = PreferenceHelper.getInstance().getUserType() == 2;

        if (isPerson) {
            if (presenter.isBind()) {
                bindTv.setVisibility(View.GONE);
            } else {
                bindTv.setVisibility(View.VISIBLE);
            }
        } else {
            bindTv.setVisibility(View.GONE);
        }
    }
}
