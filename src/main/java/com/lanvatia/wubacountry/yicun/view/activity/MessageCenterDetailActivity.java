/*
 * Shows a paged list of messages for the category passed in the butype intent extra, which also
 * picks the title. loadFirstPage fetches the current page, builds the adapter and sets up the
 * PullMoreListView with the total page count. Each load-more request bumps pageIndex, and
 * loadNextPage appends the result to the same shared messages list. Going back from the header
 * sets result code 5 before finishing.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.widget.PullMoreListView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.wubacountry.yicun.view.adapter.MessageCenterDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterDetailActivity extends BaseActivity implements View.OnClickListener {

  private static final int resultCodeClose = 5;
  private PullMoreListView listView;
  private HeaderView header;

  private List<MessageCenterDetailInfo.ListBean> messages;
  private MessageCenterDetailAdapter adapter;

  /**
   * One-based page number sent with each request; it is advanced before a next-page request and
   * stepped back if that request fails.
   */
  private int pageIndex = 1;
  /**
   * Kept as a string for the API and parsed to an int when the list view is set up.
   */
  private String pageSize = "10";

  private String buType;
  private TextView emptyView;
  private Activity activity;
  private LoadingDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_message_center_detail);
    activity = this;
    loadingDialog = new LoadingDialog(activity);
    // Must run before initTitle and loadFirstPage, since it creates the messages list and reads
    // buType, and both of those use them.
    initViews();
    initTitle();
    loadFirstPage();
    listView.setOnMoreData(new PullMoreListView.OnMoreDataListener() {
      @Override
      public void onLoadMore() {
        pageIndex++;
        loadNextPage();
      }
    });
  }

  private void loadFirstPage() {
    loadingDialog.show();
    // Clearing first keeps a reload from duplicating messages already held.
    messages.clear();
    ResumeApi.getMessageList(0, buType, UserSession.getUserId(), pageIndex + "", pageSize, new ResultCallback() {
      @Override
      public void onResult(int status, JSONObject data, String msg, int id) {
        loadingDialog.dismiss();
        if (status == 0) {
          MessageCenterDetailInfo resp = data.toJavaObject(MessageCenterDetailInfo.class);
          // A null list is treated as having no messages, and the empty text view is shown
          // instead.
          if (resp.list == null) {
            emptyView.setText(getResources().getString(R.string.empty));
            listView.setEmptyView(emptyView);
          } else {
            messages.addAll(resp.list);
            adapter = new MessageCenterDetailAdapter(activity, messages);
            // The total page count from the response is passed as a string, together with the page
            // size parsed from "10".
            listView.setup(activity, messages, adapter, resp.totalpage + "", Integer.parseInt(pageSize));
          }
        }
      }
    });
  }

  private void loadNextPage() {
    ResumeApi.getMessageList(0, buType, UserSession.getUserId(), pageIndex + "", pageSize, new ResultCallback() {
      @Override
      public void onResult(int status, JSONObject data, String msg, int id) {
        if (status == 0) {
          MessageCenterDetailInfo resp = data.toJavaObject(MessageCenterDetailInfo.class);
          if (resp.list == null) {
            emptyView.setText(getResources().getString(R.string.empty));
            listView.setEmptyView(emptyView);
          } else {
            messages.addAll(resp.list);
            listView.onPageAppended(messages, 1);
          }
        } else {
          // Example: if page 3 fails, pageIndex goes back to 2, so the next load-more asks for
          // page 3 again.
          pageIndex--;
          listView.setEmptyView(emptyView);
          ToastUtils.show(msg);
        }
      }
    });
  }

  private void initViews() {
    header = findViewById(R.id.header);
    listView = findViewById(R.id.lv);
    emptyView = findViewById(R.id.txt_empty);
    messages = new ArrayList<>();

    buType = getIntent().getStringExtra("butype");
  }

  private void initTitle() {
    // Any category other than the four listed falls back to the app name as the title.
    switch (buType) {
      case "sys":
        header.setTitle("系统通知");
        break;
      case "zw":
        header.setTitle("办事进程");
        break;
      case "cw":
        header.setTitle("村民议事");
        break;
      case "party":
        header.setTitle("我是党员");
        break;
      default:
        header.setTitle(getResources().getString(R.string.app_name));
        break;
    }
    header.setLeftIcon(R.mipmap.title_back);
    header.setOnHeaderClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.txt_header_left:
        setResult(resultCodeClose);
        finish();
        break;
    }
  }
}
