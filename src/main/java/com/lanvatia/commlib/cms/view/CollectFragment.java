/*
 * Shows a paged list of collected entries for the area code stored under the preference
 * "webareacode". onCreateView inflates the layout once, initRecycler binds the shared items list
 * to the adapter, and setListeners registers refresh and load-more before starting the first load.
 * loadData requests the page in pageNo and turns each JSON entry into a Moder by hand. The
 * callback clears items or appends to them depending on pageNo, sets an empty or error state, and
 * shows a toast with the server message when the return code is non-zero.
 */
package com.lanvatia.commlib.cms.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.adapter.ModerListAdapter;
import com.lanvatia.commlib.common.model.Moder;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of collected items for the stored web area code.
 */
public class CollectFragment extends BaseFragment implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private ModerListAdapter adapter;
    /**
     * The adapter keeps this same list object, so it is only changed in place.
     */
    private List<Moder> items = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Ten entries per request; it is sent as a string together with pageNo.
     */
    private int pageSize = 10;
    /**
     * Stays 0 until a successful non-empty response, so an early load-more simply marks the list
     * as having no more.
     */
    private int totalPage = 0;

    private void initRecycler() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ModerListAdapter(getActivity(), items);
        adapter.setOnEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int identify) {
                // Goes through the loading listener's onRefresh, which resets the list to page 1.
                recyclerView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.loadMoreComplete();
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the check. For example, with totalPage 2 and page 2
                // shown, pageNo becomes 3, so the footer is closed and marked no more, and no
                // request is sent.
                pageNo++;
                if (pageNo > totalPage) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    loadData();
                }

            }
        });
        refresh();
    }

    public void refresh() {
        pageNo = 1;
        loadData();
    }


    public void loadData() {
        // The area code is read from preferences on every request, falling back to the session
        // area id, so a changed preference takes effect on the next load.
        MenuApi.getModerList(PreferenceHelper.getInstance().getStringPref("webareacode", UserSession.getAreaId()), "" + pageNo, "" + pageSize, "collect", new NetCallback() {
            @Override
            public void onResponse(int returncode, JSONObject result, String msg, int requestId) {
                // On page 1 the old items are cleared before any check of the result, so a failed
                // refresh empties the list.
                if (pageNo == 1) {
                    items.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (returncode == 0) {
                    // A null or empty result skips all parsing and the empty-state update, and
                    // totalPage keeps its earlier value.
                    if (result != null && !result.isEmpty()) {
                        totalPage = result.getIntValue("totalpage");
                        try {
                            JSONArray array = result.getJSONArray("list");
                            if (array != null && array.size() > 0) {
                                int len = array.size();
                                List<Moder> batch = new ArrayList<>();
                                for (int i = 0; i < len; i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Moder item = new Moder();
                                    item.userName = object.getString("addusername");
                                    item.time = DateUtils.formatTimestamp(object.getString("addtime"));
                                    // content is always set to an empty string.
                                    item.content = "";
                                    // job is assigned only when the key is present; otherwise the
                                    // Moder keeps its own default.
                                    if (object.containsKey("job")) {
                                        item.job = object.getString("job");
                                    }

                                    item.process = object.getString("processname") + "中";
                                    item.title = object.getString("title");
                                    item.id = object.getString("id");
                                    List<String> attachIds = new ArrayList<>();
                                    // getJSONArray("attachid") is looked up again on every pass.
                                    // If the key is missing, the call on null throws, the catch
                                    // sets the error state, and the whole page is dropped because
                                    // batch is never added.
                                    for (int j = 0; j < object.getJSONArray("attachid").size(); j++) {
                                        attachIds.add(object.getJSONArray("attachid").getString(j));
                                    }
                                    item.imgURL = attachIds;
                                    batch.add(item);
                                }
                                // Items are appended only after every entry in the page has
                                // parsed.
                                items.addAll(batch);
                            }
                            if (items.size() == 0) {
                                adapter.setEmptyType(0);
                            }
                        } catch (Exception e) {
                            // A parse failure shows error type 1 but keeps the items already
                            // loaded from earlier pages.
                            adapter.setEmptyType(1);
                            e.printStackTrace();
                        }
                    }
                } else {
                    adapter.setEmptyType(1);
                    // Only non-zero return codes show the server message; parse failures are only
                    // logged.
                    ToastUtils.show(getActivity(), msg);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its setup are built only once; later calls reuse the cached view along with
        // its list and paging state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_nflist, null);
            mActivity = getActivity();
            setupViews();
            initRecycler();
            setListeners();
        }
        // The cached view is removed from its old container, because a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
    }
}
