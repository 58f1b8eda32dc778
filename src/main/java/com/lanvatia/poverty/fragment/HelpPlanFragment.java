package com.lanvatia.poverty.fragment;

import android.view.View;

import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.model.PovertyOutPlan;

/**
 * 帮扶计划: the household's exit plan, edited on its own screen.
 */
public class HelpPlanFragment extends PovertyDetailFragment {

    @Override
    protected void load() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("编辑帮扶计划");
        PovertyApi.getPovertyOutPlan(arg("id"), new NetTypedCallback<PovertyOutPlan>() {
            @Override
            public void onResult(int code, PovertyOutPlan plan, String msg, int id) {
                if (code == 0 && plan != null && contentView != null) {
                    show("计划脱贫年份", plan.outpovertyyear, "帮扶目标", plan.helpgoal, "帮扶措施", plan.description);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        AppRouter.start(AppRouter.intent("com.lanvatia.poverty.view.activity.PutOutPovertyPlanActivity").putExtra("povertyId", arg("id")));
    }
}
