/*
 * Shows a grid of four fixed entries and sends a tap to one of four HxyRoutes paths through
 * AppRouter.navigate. The title comes from the "title" extra and falls back to a default when that
 * extra is empty.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.nflib.api2.HxyRoutes;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class HXYMainActivity extends BaseActivity {

    /**
     * The grid adapter shows this list and the click handler indexes it by position, so the order
     * of the entries here is the order on screen.
     */
    List<ItemBean> items = new ArrayList<>();
    HomeGridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hxy_main);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        // StringUtils.isEmpty covers a missing extra as well as an empty one, so the header always
        // has text.
        if (StringUtils.isEmpty(title)) title = "红星云";
        initHead(R.id.header, title);
        gridView = findViewById(R.id.gv_hxy);
        items.add(new ItemBean("红星视频", "HXSP", R.mipmap.ic_hxsp));
        items.add(new ItemBean("红星悦听", "HXYT", R.mipmap.ic_hxyt));
        items.add(new ItemBean("红星荐读", "HXJD", R.mipmap.ic_hxyd));
        items.add(new ItemBean("直播讲堂", "HXJT", R.mipmap.ic_hxjt));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item code is mapped to an index and the index to a route, and the indices do
                // not follow grid order: tapping position 1 (code "HXYT") gives index 2 and opens
                // LISTEN.
                String code = items.get(position).getCode();
                // Stays -1 for an unrecognised code, which matches no case below, so nothing
                // opens.
                int index = -1;
                switch (code) {
                    case "HXSP":
                        index = 0;
                        break;
                    case "HXYT":
                        index = 2;
                        break;
                    case "HXJD":
                        index = 1;
                        break;
                    case "HXJT":
                        index = 3;
                        break;
                }
                switch (index) {
                    case 0://红星视频
                        AppRouter.navigate(HxyRoutes.Paths.VIDEO, "");
                        break;
                    case 1://红星荐读
                        AppRouter.navigate(HxyRoutes.Paths.READ, "");
                        break;
                    case 2://红星悦听
                        AppRouter.navigate(HxyRoutes.Paths.LISTEN, "");
                        break;

                    case 3://直播讲堂
                        AppRouter.navigate(HxyRoutes.Paths.LECTURE, "");

                        break;
                }
            }
        });
    }
}
