/*
 * Pages through a list of footprints for a target id built from a time value, and gathers the
 * pages in footPrints. It also fetches a single footprint and runs a follow check for the view.
 * pageNo is the next page to request, and totalPage comes from the last successful response.
 * refresh resets paging and sends both the list request and the single-item request, while
 * loadMore only asks for the next list page.
 */
package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.commlib.find.api.FootPrintApi;
import com.lanvatia.commlib.mvp.contract.FootPrintContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendFootPrintPresenter implements FootPrintContract.FriendFootPrintPresenterApi {
    private FootPrintContract.FriendFootPrintView view;
    private int pageNo = 1;
    public int totalPage;
    /**
     * Unless setPageSize is called first, each list request asks for one item.
     */
    private int pageSize = 1;
    private String targetId;
    private List<FriendFootPrintListModel.FriendFootPrintModel> footPrints = new ArrayList<>();

    /**
     * @param v UI
     */
    public FriendFootPrintPresenter(FootPrintContract.FriendFootPrintView v) {
        this.view = v;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadFootPrints() {
        // The page is captured before the asynchronous call. The callback then compares against
        // the page actually requested, not a pageNo changed in the meantime by refresh or
        // loadMore.
        final int requestedPage = pageNo;
        FootPrintApi.getFriendFootPrintList(requestedPage, pageSize, targetId, new NetTypedCallback<FriendFootPrintListModel>() {
                    @Override
                    public void onResult(int state, FriendFootPrintListModel result, String msg, int id) {
                        if (state == 0) {
                            totalPage = result.totalpage;
                            // A response for page 1 replaces the gathered list, and later pages
                            // append to it. pageNo only advances when the list is non-null, so
                            // after a null list the next loadMore asks for the same page again.
                            if (requestedPage == 1) footPrints.clear();
                            if (result.list != null) {
                                pageNo = requestedPage + 1;
                                footPrints.addAll(result.list);
                            }
                            view.showEmpty();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }

        );
    }

    public boolean hasMore() {
        // Example: after page 2 succeeds, pageNo is 3. With totalPage 3 there is one page left;
        // with totalPage 2 there is none.
        return totalPage >= pageNo;
    }

    public List<FriendFootPrintListModel.FriendFootPrintModel> getFootPrints() {
        return footPrints;
    }

    @Override
    public void clearFootPrints() {
        FootPrintApi.getFriendFootPrint(1, targetId, new NetTypedCallback<FriendFootPrintListModel.FriendFootPrintModel>() {
                    @Override
                    public void onResult(int state, FriendFootPrintListModel.FriendFootPrintModel result, String msg, int id) {
                        if (state == 0) {
                            view.showFootPrint(result);
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }

        );
    }

    public void refresh() {
        pageNo = 1;
        loadFootPrints();
        clearFootPrints();
    }

    public void loadMore() {
        loadFootPrints();
    }

    public void setTargetId(long targetTime) {
        // The millisecond value becomes a date string through DateUtils. That string is the target
        // id sent with both the list request and the single-item request.
        this.targetId = DateUtils.millisToDate("" + targetTime);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void deleteFootPrint(String footprintId) {
        NflibApi.checkFollow(UserSession.getUserId(), footprintId, new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject result, String msg, int id) {
                if (state == 0) {
                    String isfollow = result.getString("isfollow");
                    // The view gets true only when the returned isfollow string equals "2",
                    // together with the id it asked about. A failed response produces no callback.
                    view.showDeleteResult("2".equals(isfollow), footprintId);
                }
            }
        });
    }
}
