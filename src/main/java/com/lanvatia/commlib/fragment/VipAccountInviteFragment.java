/*
 * Shows a paged list of VIP accounts for the area and group codes passed in the fragment
 * arguments, lets the user tick accounts, and sends the ticked ones as invitations to answer the
 * question whose id is also in the arguments. onCreateView inflates and caches the root once, then
 * initViews wires the empty view, tip text, invite button and select-all box, and initList builds
 * the adapter over the shared accounts and checkedInvites lists and starts the first load.
 * loadAccounts fetches one page and merges it into accounts. Selection is held twice, as each
 * row's isChecked flag and as InviteBean entries in checkedInvites, and selectAll and
 * clearSelection keep the two in step. The invite button posts checkedInvites and finishes the
 * host activity on success.
 */
package com.lanvatia.commlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.module.view.adapter.VipAccountAdapter;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;

public class VipAccountInviteFragment extends BaseFragment implements View.OnClickListener{

    private NFRcyclerView recyclerView;
    VipAccountAdapter adapter;
    /**
     * The adapter is built over this same list, so it is changed in place: cleared when page 1
     * arrives, then appended to.
     */
    ArrayList<VipAccount.ListBean> accounts=new ArrayList<>();
    /**
     * Page numbers start at 1, and totalPages stays 1 until a response reports the real count.
     */
    int pageNum=1;
    int pageSize=20;
    int totalPages=1;
    private NFEmptyView emptyView;
    private TextView tipText;
    private Button actionButton;
    private CheckBox selectAllBox;
    /**
     * Created in initList and handed to the adapter. selectAll and clearSelection rebuild it, and
     * onClick sends it as the invite list.
     */
    ArrayList<InviteBean> checkedInvites;
    ArrayList<String> groupCodes;
    /**
     * Set on every loadAccounts call, which first runs from the refresh started in initList,
     * before the invite button can be tapped.
     */
    private String questionId;

    private void loadAccounts() {
        Bundle bundle=getArguments();
         questionId =bundle.getString("questionid");
        // Captures the page this request is for, so a reply can be matched against the page that
        // is current when it arrives.
        final int requestedPage=pageNum;
        // groupCodes is assigned inline here as a side effect of building the request.
        ResumeApi.getVipAccounts(bundle.getString("areacode"), groupCodes =bundle.getStringArrayList("groupcode")
                , pageNum,pageSize, new NetTypedCallback<VipAccount>() {
            @Override
            public void onResult(int code, VipAccount vipAccount, String desc, int id) {
                // Drops stale replies. For example, page 2 is requested and the user then pulls to
                // refresh, setting pageNum to 1. The page-2 reply sees 2 != 1 and is ignored.
                if(requestedPage!=pageNum){
                    return;
                }
                // Page 1 ends the pull-to-refresh and replaces the list. Later pages end only the
                // load-more spinner.
                if(pageNum==1){
                    recyclerView.refreshComplete();
                    accounts.clear();
                }else{
                    recyclerView.loadMoreComplete();
                }

                if(code==0){
                    // A null body or null list shows the "no accounts" message even on later
                    // pages, but rows already loaded are kept.
                    if(vipAccount==null||vipAccount.list==null){
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmprtyText("当前地区没有认证账号~");
                        emptyView.setEmptyType(0);
                    }else{
                        totalPages=vipAccount.totalpage;
                        // An empty later page goes to the else branch, which hides the empty view
                        // and adds nothing.
                        if(vipAccount.list.size()==0&&pageNum==1){
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEmprtyText("当前地区没有认证账号~");
                            emptyView.setEmptyType(0);
                        }else {
                            emptyView.setVisibility(View.GONE);
                            accounts.addAll(vipAccount.list);
                        }
                    }
                }else{
                    // On failure, the error-type empty view is shown and pageNum steps back. For
                    // example, if page 3 fails, pageNum returns to 2 and the next load-more asks
                    // for page 3 again.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyType(1);
                    if(pageNum>1){
                        pageNum--;
                    }
                }
                // Runs on every path, so a page-1 clear is drawn even when the request failed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initList(){
        recyclerView=rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        checkedInvites=new ArrayList<>();
        // The lambda recomputes the tip and the select-all box from the current sizes. The box is
        // ticked only when the counts match, for example 20 loaded and 20 checked.
        adapter=new VipAccountAdapter(mActivity, accounts, checkedInvites, () -> {
            if(checkedInvites.size()==0){
                tipText.setText("选择邀请回答人员");
            }else{
                tipText.setText("已选 ： "+checkedInvites.size()+"人");
            }
            if(checkedInvites.size()==accounts.size()){
                selectAllBox.setChecked(true);
            }else{
                selectAllBox.setChecked(false);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging, clears every selection and unticks select-all, so no
                // invites from the old list survive the reload.
                pageNum=1;
                selectAllBox.setChecked(false);
                clearSelection();
                loadAccounts();
            }

            @Override
            public void onLoadMore() {
                // For example, with totalPages 3 and pageNum 3 the list is marked as having no
                // more, and no request is sent.
                if(pageNum>=totalPages){
                    recyclerView.setNoMore(true);
                }else{
                    pageNum++;
                    loadAccounts();
                }
            }
        });
        // Starts the first load through the listener's onRefresh.
        recyclerView.refresh();
    }

    private void initViews(View root){
        emptyView=root.findViewById(R.id.nfempty);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                // Either empty-view type, empty or error, retries by refreshing from page 1.
                recyclerView.refresh();
            }
        });
        tipText=root.findViewById(R.id.tv_invitation_tip);
        actionButton=root.findViewById(R.id.bt_invitation_action);
        actionButton.setOnClickListener(this);
        selectAllBox=root.findViewById(R.id.ck_invitation_all);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the box has toggled, so isChecked is already the
                // new state. Unticking is always allowed.
                FragmentActivity activity = getActivity();
                if (activity instanceof InviteVipAccountActivity) {
                    int count = ((InviteVipAccountActivity) activity).getTotalCount();
                    // Only when the host is InviteVipAccountActivity: a count below 100 undoes the
                    // tick and returns before anything is selected. Other hosts skip this check.
                    if (count < 100 && selectAllBox.isChecked()) {
                        ToastUtils.show("您的粉丝低于100人，不能使用全选功能，请手动选择您要邀请的用户！");
                        selectAllBox.setChecked(false);
                        return;
                    }
                }
                if (selectAllBox.isChecked()) {
                    selectAll();
                } else {
                    clearSelection();
                }
                if(checkedInvites.size()==0){
                    tipText.setText("选择邀请回答人员");
                }else{
                    tipText.setText("已选 ： "+checkedInvites.size()+"人");
                }
            }
        });
    }



    public void selectAll(){
        // Caps at 50. For example, with 80 loaded the first 50 rows are flagged and added, a toast
        // is shown, and the loop stops.
        checkedInvites.clear();
        for(int i=0;i<accounts.size();i++){
            if(i>=50){
                ToastUtils.show("最多一次可以邀请50位用户。");
                break;
            }
            VipAccount.ListBean account=accounts.get(i);
            account.isChecked=true;
            InviteBean invitation=new InviteBean();
            // Each invite carries the account's userid, with its tel used as the mobile number.
            invitation.userid=account.userid;
            invitation.mobile=account.tel;
            checkedInvites.add(invitation);
        }
        adapter.notifyDataSetChanged();
    }

    public void clearSelection(){
        // Clears both the invite list and every row's flag, so the adapter and checkedInvites
        // agree again.
        checkedInvites.clear();
        for (VipAccount.ListBean account:accounts
        ) {
            account.isChecked=false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_invitation_action){
            // A non-zero status gives no message and leaves the screen as it is.
            NflibApi.inviteToAnswer(checkedInvites, questionId, new NetCallback() {
                @Override
                public void onResponse(int statuscode, JSONObject jsonObject, String desc, int id) {
                    if(statuscode==0){
                        ToastUtils.show("邀请成功");
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Kept across view re-creation, so the list, paging and selection survive.
     */
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent. The parent is handled below, where a cached view may still
        // be attached.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.frag_vipaccount,null);
            mActivity=getActivity();
            initViews(rootView);
            initList();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs again on every call, binding the listeners afresh on the same cached views.
        initViews(rootView);
        return rootView;
    }
}
