/*
 * Searches users by keyword and shows the results in a paged list, calling the network search API
 * directly instead of going through a presenter. A sticky AnswerSearchEvent sets the keyword and
 * starts at page 1, and pull-to-refresh and load-more call the same loader with the shared page
 * counter. Each request records its page and keyword. The callback drops replies for a keyword
 * that is no longer current, stops the matching loading indicator, and on success replaces or
 * appends the results, 20 per page.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.qa.view.adapter.UserSearchAdapter;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
import com.lanvatia.commlib.question.model.UserSearch;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.alibaba.fastjson.JSONObject;

public class UserSearchFragment extends BaseFragment{

    private View rootView;
    private NFRcyclerView recyclerView;
    private UserSearchAdapter adapter;
    /**
     * Backing list handed to the adapter and changed in place.
     */
    private List<UserSearch.ItemBean> users = new ArrayList<>();
    private String keyWord;

    /**
     * 1-based page of the latest request; the loader copies it so that each reply is applied to
     * the page it asked for.
     */
    private int page = 1;
    /**
     * JSON parameters sent with each search; only the keyword is put in, and each search event
     * overwrites it.
     */
    private JSONObject params = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            mActivity = getActivity();
            initView();
            initAdapter();
            // Registration comes last because a sticky event can be delivered here, and its
            // handler uses the adapter.
            EventBusUtils.register(this);
        }
        // Detaches the cached view from an earlier container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        adapter = new UserSearchAdapter(mActivity, users);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.loadMoreComplete();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the callback clear the list before adding the reply.
                page = 1;
                loadUsers();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadUsers();
            }
        });

    }

    private void loadUsers() {
        // Captured so the callback can tell which page and keyword this reply belongs to, even if
        // page or keyword change before it arrives.
        final int requestPage = page;
        final String requestKeyWord = keyWord;
        // The arguments are the city code from preferences with a fallback, the index and type
        // names, the JSON parameters, the page and a page size of 20.
        NflibApi.searchPaged(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "user_index",
                "user_search_type", params.toJSONString(), page, 20, new NetTypedCallback<UserSearch>() {
                    @Override
                    public void onResult(int status, UserSearch result, String msg, int id) {
                        // A reply for an earlier keyword is discarded entirely, so results from
                        // two searches never mix; for example, after searching "a" and then "b", a
                        // late reply for "a" is ignored.
                        if (!TextUtils.equals(requestKeyWord, keyWord)) {
                            return;
                        }
                        // Only status == 0 updates the list; any other result leaves the list
                        // unchanged.
                        if (status != 0) {
                            // A failed load-more steps page back; for example, if a request for
                            // page 3 fails, page returns to 2 and the next load-more asks for 3
                            // again.
                            if (requestPage == 1) {
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                page = requestPage - 1;
                            }
                        }
                        if (status == 0) {
                            try {
                                // requestPage is the page this request was sent for, so a later
                                // refresh or load-more does not change how this response is
                                // applied.
                                if (requestPage == 1) {
                                    users.clear();
                                    recyclerView.refreshComplete();
                                } else {
                                    recyclerView.loadMoreComplete();
                                }
                                // A null list adds nothing, leaving the list cleared on page 1 or
                                // unchanged on later pages, and then the empty check runs.
                                if (result.list != null) {
                                    // Once the last page has arrived, stop further load-more requests.
                                    if (requestPage >= result.totalpage) {
                                        recyclerView.setNoMore(true);
                                    }
                                    users.addAll(result.list);
                                }
                                // The empty view appears only when no users remain; the next
                                // search event hides it.
                                if (users.size() == 0) {
                                    adapter.emptyText = "什么都没有找到，换个词儿试试看吧~";
                                    adapter.setEmptyVisible(true);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }


    @Subscribe(sticky = true)
    public void refresh(AnswerSearchEvent event) {
        // Each search stores the new keyword, which later replies are compared against, clears the
        // list and restarts from page 1 before loading.
        keyWord = event.keyWord;
        users.clear();
        params.put("keyword", keyWord);
        page = 1;
        loadUsers();
        // Hides the previous search's empty view and redraws the cleared list.
        adapter.setEmptyVisible(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
