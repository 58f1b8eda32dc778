/*
 * Lets the user pick one integral source item and hands it back to the caller. onCreate sets up
 * the header and list, then initData attaches an empty SourceAdapter, works out an area code and
 * requests the item list from PartyApi, filling the adapter when the call succeeds. Tapping a row
 * marks it selected. returnSelected then puts it in the result intent under "select" with
 * RESULT_OK and closes the screen.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

import java.util.List;

/*
 * 积分事项
 *
 * */
public class PartyIntegralSourceSelectActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    /**
     * Set in onCreate before initData runs, because the adapter inflates its rows through it.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_source_select);
        activity = this;
        initHeader();
        initView();
        initData();
    }

    private void initData() {
        // Attached before the request, so the list stays empty until a result arrives, since
        // getCount returns 0 while items is null.
        final SourceAdapter adapter = new SourceAdapter();
        listView.setAdapter(adapter);
        String partyAreaCode = PreferenceHelper.getPartyAreaCode();
        String code;
        // The party area code preference wins. When it is empty, the stored "citycode" is used,
        // falling back to UserSession.defaultCityCode when that is unset too.
        if (StringUtils.isEmpty(partyAreaCode)) {
            code = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        } else {
            code = StringUtils.normalizeCode(partyAreaCode);
        }
        showLoading();
        PartyApi.getIntegralSources(code, new NetTypedCallback<IntegralSourceBean>() {
            @Override
            public void onResult(int code, IntegralSourceBean result, String errorInfo, int totalNums) {
                dismissLoadingDialog();
                if (code == 0) {
                    // A successful but null result leaves the list empty. result.list may itself
                    // be null, which getCount treats as zero rows.
                    if (result != null) {
                        adapter.setItems(result.list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(errorInfo);
                }
            }
        });

    }

    private void initView() {
        listView = findViewById(R.id.list);
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择积分事项");
        headerView.setClickListener(this);
    }

    private void returnSelected(IntegralSourceBean.ListBean select) {
        Intent it = new Intent();
        // putExtra takes the bean directly, so ListBean is Parcelable or Serializable; the caller
        // reads it back under "select".
        it.putExtra("select", select);
        setResult(RESULT_OK, it);
        finish();
    }

    private class SourceAdapter extends BaseAdapter {

        private List<IntegralSourceBean.ListBean> items;
        private IntegralSourceBean.ListBean selectedItem;

        public void setItems(List<IntegralSourceBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The list does not use ids, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the checkbox, the text and the click listener
            // are all reset below for the current item on each call.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_integral_source, null);
            }
            final IntegralSourceBean.ListBean item = (IntegralSourceBean.ListBean) getItem(position);
            TextView name = convertView.findViewById(R.id.tv_source_name);
            CheckBox select = convertView.findViewById(R.id.cb_select);
            select.setChecked(item.isSelect);
            name.setText(item.name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (IntegralSourceBean.ListBean bean : items) {
                        // Selection is matched by name, so any other item with the same name is
                        // checked as well. Every other item is cleared, so only one choice shows.
                        bean.isSelect = bean.name.equals(item.name);
                    }
                    selectedItem = item;
                    notifyDataSetChanged();
                    // The choice is returned at once, so the screen finishes on the same tap that
                    // checks the box.
                    getOuterActivity().returnSelected(selectedItem);
                }
            });
            return convertView;
        }

        /**
         * Gives the anonymous click listener a way to reach the outer activity's returnSelected.
         */
        PartyIntegralSourceSelectActivity getOuterActivity() {
            return PartyIntegralSourceSelectActivity.this;
        }
    }
}
