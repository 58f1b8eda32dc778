/*
 * Shows the entries of one category for one month. Year, month and category type come from the
 * launching intent, and the list is fetched through ResumeApi.getFavorStatistics into favorList.
 * The header shows the period, a category icon and the total, which is kept in the moneys field of
 * the first list entry and in moneyText. After a delete or an edit the total is adjusted by hand
 * rather than fetched again. Tapping an entry opens an editor and remembers its old amount, and
 * favorReceiver later swaps in the edited entry; long-pressing deletes after a confirmation.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ChartColorUtil;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.wubacountry.yicun.view.adapter.FavorAdapter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看某个月的某一类流水细节
 */
public class FavorStatisticsItemActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headView;
    private TextView timeText;
    TextView moneyText;
    private ImageView iconView;


    private ListView listView;
    FavorAdapter adapter;
    /**
     * Backing list shared by the adapter, both item listeners and favorReceiver. Index 0 also
     * carries the category total in its moneys field, so any code that removes or replaces the
     * first entry must carry the total over.
     */
    List<FavorDetailed> favorList = new ArrayList<>();
    private String year;
    private String month;
    private String type;

    Context context;
    /**
     * Amount of the entry last tapped, captured before the editor opens; favorReceiver compares
     * the edited amount against it to work out how much the total changes.
     */
    private int selectedMoney;
    /**
     * Held in a field so the delete callback, which runs after the network reply, can dismiss the
     * same dialog.
     */
    ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favor_statistics_item);
        context = this;
        initViews();
    }

    /**
     * The order matters. Views must be found before anything uses them. loadData reads year, month
     * and type from the intent synchronously, so refreshHeader must run after it: with type still
     * null, Integer.parseInt would throw.
     */
    private void initViews() {
        findViews();
        registerReceivers();
        setupList();
        loadData();
        setupHeader();
        refreshHeader();
    }

    private void setupList() {
        adapter = new FavorAdapter(context, favorList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded here because the receiver only gets the edited entry back, not the
                // amount it had before editing.
                selectedMoney = favorList.get(position).money;
                // The position is passed as a string and the tag "Statistics" marks this screen;
                // favorReceiver parses the position back and ignores intents without that tag.
                ToastUtil.openFavorEdit(context, favorList.get(position), position + "", "Statistics");
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog = new ConfirmDialog(context, 1);
                dialog.setTitle("提示");
                dialog.setMessage("确定要删除这条记录?");
                dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ResumeApi.deleteFavor(favorList.get(position).id, new ResultCallback() {
                            @Override
                            public void onResult(int errorNo, JSONObject json, String msg, int id) {
                                if (errorNo == 0) {
                                    // Both amounts are read before the removal, since removing
                                    // index 0 drops the entry that holds the total. For example, a
                                    // total of 500 with a deleted entry of 200 leaves 300 on the
                                    // new first entry.
                                    int dntMoney = favorList.get(position).money;
                                    int oldMoney = favorList.get(0).moneys;
                                    Intent intent = new Intent();
                                    intent.setAction("delet_favor");
                                    intent.putExtra("favor", favorList.get(position));
                                    sendBroadcast(intent);
                                    favorList.remove(position);
                                    // With the last entry gone there is no total left to show, so
                                    // the screen closes.
                                    if (favorList.size() == 0) {
                                        finish();
                                    } else {
                                        favorList.get(0).moneys = oldMoney - dntMoney;
                                        moneyText.setText(favorList.get(0).moneys+"");
                                        ToastUtils.show(context, "删除成功");
                                    }
                                    adapter.notifyDataSetChanged();

                                    ChartColorUtil.clear();
                                } else {
                                    ToastUtils.show(context, "删除失败");
                                }
                                dialog.dismiss();
                            }
                        });
                    }

                });
                dialog.setNegativeButton("取消", new ConfirmDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    private void loadData() {
        year = getIntent().getStringExtra("year");
        // The month is read under the key "mouth", so the caller must use that same key.
        month = getIntent().getStringExtra("mouth");
        type = getIntent().getStringExtra("type");
        try {
            ResumeApi.getFavorStatistics(year, month, type, new ResultCallback() {
                @Override
                public void onResult(int errorNo, JSONObject json, String msg, int id) {
                    if (errorNo == 0) {
                        JSONArray favoropts = json.getJSONArray("favors");
                        if (favoropts != null) {
                            for (int j = 0; j < favoropts.size(); j++) {
                                FavorDetailed favor = new FavorDetailed();
                                JSONObject option = favoropts.getJSONObject(j);
                                // The total comes from the top level of the response, not from the
                                // entry, and is copied onto each entry; only the first entry's
                                // copy is displayed and later adjusted.
                                favor.moneys = json.getInteger("moneys");
                                favor.money = option.getInteger("money");
                                favor.favortime = option.getString("favortime");
                                favor.remark = option.getString("remark");
                                favor.id = option.getString("id");
                                favor.favortype = option.getInteger("favortype");
                                favorList.add(favor);
                            }
                            moneyText.setText(""+favorList.get(0).moneys);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (NetException e) {
            // A failed request is only logged, and the list stays empty.
            e.printStackTrace();
        }
    }

    private void refreshHeader() {
        timeText.setText(year + "年" + month + "月");
        // The type extra must be a decimal integer string, because it is parsed to pick the
        // category icon.
        iconView.setImageResource(ChartColorUtil.getColor(Integer.parseInt(type)));
    }



    private void setupHeader() {

        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("记人情");
        headView.setClickListener(this);
    }


    private void findViews() {
        headView = findViewById(R.id.headview);
        timeText = findViewById(R.id.txt_time);
        moneyText = findViewById(R.id.txt_moneynum);
        iconView = findViewById(R.id.img_icon);
        listView = findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("add_favor");
        registerReceiver(favorReceiver, filter);
    }

    /**
     * Handles the result of editing an entry. It replaces the entry at the position sent with the
     * intent, forwards the edited entry as a "modify_favor" broadcast, and brings the total on the
     * first entry and in moneyText up to date.
     */
    private BroadcastReceiver favorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"Statistics".equals(intent.getStringExtra("name"))) {
                return;
            }
            if (adapter == null) {
                return;
            }

            ChartColorUtil.clear();


            // The position is the string handed to the editor on item click, so it indexes the
            // same list only while the list is unchanged since then.
            int position = Integer.parseInt(intent.getStringExtra("position"));
            FavorDetailed old = favorList.remove(position);
            favorList.add(position, (FavorDetailed) intent.getSerializableExtra("favor"));
            Intent intent1 = new Intent();
            intent1.setAction("modify_favor");
            intent1.putExtra("favor", intent.getSerializableExtra("favor"));
            sendBroadcast(intent1);
            // With a single entry, the total is simply that entry's amount.
            if (favorList.size() == 1) {
                favorList.get(0).moneys = favorList.get(0).money;
            } else {
                if (position == 0) {
                    // A replacement first entry carries whatever moneys value came with the
                    // intent, so the running total from the entry it replaced is restored before
                    // adjusting.
                    favorList.get(position).moneys = old.moneys;
                }
                // When the amount changed, the total moves by the difference. For example, a total
                // of 500 with an entry edited from 100 to 150 gives dnt 50 and a new total of 550.
                if (favorList.get(position).money != selectedMoney) {
                    if (position == 0) {
                        if (favorList.size() != 1) {
                            int dnt = favorList.get(position).money - selectedMoney;
                            favorList.get(0).moneys = favorList.get(position).moneys + dnt;

                        } else {
                            favorList.get(0).moneys = favorList.get(0).money;
                        }
                    } else {
                        int dnt = favorList.get(position).money - selectedMoney;
                        favorList.get(0).moneys = favorList.get(0).moneys + dnt;
                    }
                }
            }


            adapter.notifyDataSetChanged();
            moneyText.setText(favorList.get(0).moneys+"");
        }
    };
}
