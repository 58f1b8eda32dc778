package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.GridMenuAdapter;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理者首页：the area the user manages and the manager menu configured for it.
 */
public class ManagerFragment extends BaseFragment {
    private final List<ItemBean> items = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_manager, container, false);
        ((TextView) rootView.findViewById(R.id.tv_manager_area)).setText(PreferenceHelper.getInstance().getStringPref(PrefKeys.MANAGER_AREA_NAME, ""));
        final HomeGridView gridView = rootView.findViewById(R.id.gv_manager_menu);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseTitleGridBean grid = new BaseTitleGridBean();
                grid.TitleName = items.get(position).getName();
                grid.itemscode = items.get(position).getCode();
                QuestionRouter.openGridMenu(grid, getActivity());
            }
        });
        MenuApi.getConfigMenu(PreferenceHelper.getInstance().getStringPref(PrefKeys.MANAGER_AREA_CODE, ""), ConfigMenu.MANAGERINDEX,
                new NetTypedCallback<ConfigMenu>() {
                    @Override
                    public void onResult(int code, ConfigMenu menu, String msg, int id) {
                        if (code != 0 || menu == null || menu.list == null || getActivity() == null) {
                            return;
                        }
                        items.clear();
                        for (ConfigMenu.ListBean bean : menu.list) {
                            ItemBean item = new ItemBean(bean.name, bean.code, 0);
                            if (bean.icon != null && !bean.icon.isEmpty()) {
                                item.setIcStr(bean.icon.get(0));
                            }
                            items.add(item);
                        }
                        gridView.setAdapter(new GridMenuAdapter(getActivity(), items));
                    }
                });
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }
}
