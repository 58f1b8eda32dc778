package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;

import java.util.List;

/**
 * The year's salaries: a first row with the year's sum, then one row per payment.
 */
public class SalaryAdapter extends BaseRecyclerAdapter<SalaryBean> {

    public SalaryAdapter(Context context, List<SalaryBean> data) {
        super(context, data);
        addDelegate(new ItemDelegate<SalaryBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_salary_sum;
            }

            @Override
            public boolean matches(SalaryBean item, int position) {
                return item.id == null;
            }

            @Override
            public void convert(BaseViewHolder holder, SalaryBean item, int position) {
                holder.setText(R.id.tv_salary_sum, item.salarySum);
            }
        });
        addDelegate(new ItemDelegate<SalaryBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_salary;
            }

            @Override
            public boolean matches(SalaryBean item, int position) {
                return item.id != null;
            }

            @Override
            public void convert(BaseViewHolder holder, SalaryBean item, int position) {
                holder.setText(R.id.tv_grant_time, item.grantTime);
                holder.setText(R.id.tv_real_money, item.grantRealMoney);
            }
        });
    }
}
