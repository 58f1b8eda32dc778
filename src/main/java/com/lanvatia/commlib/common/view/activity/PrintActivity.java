/*
 * Lists Bluetooth devices from BluetoothPresenter, connects to the one tapped, and prints a QR
 * code of the "code" extra with a description line. Both the connect step and the print step are
 * runnables posted to a Handler. The BluetoothConnection reports back through the
 * ConnectionListener methods, which update the adapter's connect state and the loading dialog. The
 * Printer shares that connection, so printing works only after a successful connect.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import printer.sdk.core.BluetoothConnection;
import printer.sdk.core.ConnectionListener;
import printer.sdk.core.Printer;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.print.BluetoothUtils;
import com.lanvatia.commlib.footprint.CallbackRunnable;
import com.lanvatia.commlib.module.print.PrintRunnable;
import com.lanvatia.commlib.footprint.QrCodeUtil;
import com.lanvatia.commlib.module.mvp.adapter.PrintAdapter;
import com.lanvatia.commlib.mvp.contract.ReportContract;
import com.lanvatia.commlib.presenter.BluetoothPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;

public class PrintActivity extends BaseActivity implements ReportContract.BluetoothView, ConnectionListener, PrintRunnable.Callback {
    private static final String TAG = PrintActivity.class.getSimpleName();

    private LinearLayout emptyLayout;
    private BluetoothPresenter deviceManager;
    private PrintAdapter adapter;

    /**
     * Created on the UI thread, so posted runnables such as CallbackRunnable and PrintRunnable run
     * on the main looper. handleMessage adds no handling of its own.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private BluetoothConnection connection;
    private Printer printer;

    @Override
    public void showReport() {
        if (deviceManager.getDevices().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    private String code = "https://www.baidu.com/";


    private String description = "订单：散养土鸡蛋";

    @Override
    public void initPresenter() {

    }

    @Override
    public void onPrintSuccess() {
        ToastUtils.show("打印完成");
    }

    @Override
    public void onConnectFailed() {
        adapter.setConnectState(0);
        dismissLoadingDialog();
        ToastUtils.show("连接失败");
    }

    public void checkBluetoothEnabled() {
        if (!BluetoothUtils.isEnabled()) {
            BluetoothUtils.enable(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (connection != null) {
            connection.disconnect();
        }
        printer = null;
    }

    protected void initPrinter() {
        // The printer and the listener both hang off this one connection, so the connect started
        // from an item tap is the one the printer sends through.
        connection = new BluetoothConnection();
        printer = new Printer();
        printer.setConnection(connection);
        this.connection.setListener(this);
    }

    protected void init() {
        // Without a code there is nothing to encode, so the screen closes and setup stops. The
        // description keeps its default unless a non-empty "desc" extra is given.
        if (TextUtils.isEmpty(getIntent().getStringExtra("code"))) {
            ToastUtils.show("未获取到打印文本");
            finish();
            return;
        }
        code = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("desc"))) {
            description = getIntent().getStringExtra("desc");
        }

        HeaderView header = findViewById(R.id.headerview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(this);
        header.setTitle("打印");
        findViewById(R.id.to_setting_btn).setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_ll);
        deviceManager = new BluetoothPresenter(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new PrintAdapter(this, R.layout.item_print, deviceManager.getDevices());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Marks the row as connecting and shows a dialog that the connection callbacks
                // later dismiss, then connects to that device's address.
                adapter.setSelectedPosition(position);
                adapter.setConnectState(3);
                showLoading("连接中");
                handler.post(new CallbackRunnable(connection, deviceManager.getDevices().get(position).getAddress(), PrintActivity.this));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        findViewById(R.id.print_btn).setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        initPrinter();
        checkBluetoothEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        deviceManager.loadReport();
    }

    @Override
    public void onConnected() {
        adapter.setConnectState(1);
        ToastUtils.show("连接成功");
        // Posting the dismissal to the UI thread lets this callback work whichever thread the
        // connection calls it on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDisconnected() {
        adapter.setConnectState(2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.print_btn) {
            // Encodes the code as a 200 by 200 QR bitmap and prints it with the description.
            // onPrintSuccess reports the result.
            PrintRunnable printRunnable = new PrintRunnable(printer);
            printRunnable.setContent(QrCodeUtil.encodeQrCode(code, 200, 200), description);
            printRunnable.setCallback(this);
            handler.post(printRunnable);
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.to_setting_btn) {
            startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        }
    }


}
