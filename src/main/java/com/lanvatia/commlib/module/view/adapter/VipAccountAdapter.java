package com.lanvatia.commlib.module.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * Official / cadre accounts: name, post and phone; with a list of invitations, each row can be
 * ticked to invite that account (at most 50). An empty list shows the empty or load-failed row.
 */
public class VipAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MAX_INVITES = 50;
    private static final int TYPE_ACCOUNT = 0;
    private static final int TYPE_EMPTY = 1;
    private final Context context;
    private final List<VipAccount.ListBean> accounts;
    private List<InviteBean> invites;
    private OnCheckChangedListener checkListener;
    private NFEmptyView.OnEmptyClickListener emptyListener;
    private int loadState = NFEmptyView.TYPE_EMPTY;

    public interface OnCheckChangedListener {
        void onCheckChanged();
    }

    public VipAccountAdapter(Context context, List<VipAccount.ListBean> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public VipAccountAdapter(Context context, List<VipAccount.ListBean> accounts, List<InviteBean> invites, OnCheckChangedListener listener) {
        this(context, accounts);
        this.invites = invites;
        this.checkListener = listener;
    }

    public void setEmptyListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyListener = listener;
    }

    /**
     * What an empty list shows: 0 nothing found, 1 loading failed.
     */
    public void setLoadState(int state) {
        this.loadState = state;
    }

    @Override
    public int getItemViewType(int position) {
        return accounts.isEmpty() ? TYPE_EMPTY : TYPE_ACCOUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            NFEmptyView empty = new NFEmptyView(context);
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_account, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (accounts.isEmpty()) {
            NFEmptyView empty = (NFEmptyView) holder.itemView;
            empty.setEmptyType(loadState);
            empty.setEmptyOnclickListner(emptyListener);
            return;
        }
        final VipAccount.ListBean account = accounts.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_vip_name)).setText(account.nickname);
        ((TextView) holder.itemView.findViewById(R.id.tv_vip_post)).setText(account.dictname);
        final CheckBox check = holder.itemView.findViewById(R.id.cb_vip_invite);
        check.setVisibility(invites == null ? View.GONE : View.VISIBLE);
        check.setChecked(account.isChecked);
        check.setOnClickListener(v -> {
            if (check.isChecked() && invites.size() >= MAX_INVITES) {
                check.setChecked(false);
                return;
            }
            account.isChecked = check.isChecked();
            InviteBean invite = new InviteBean();
            invite.userid = account.userid;
            invite.mobile = account.tel;
            if (account.isChecked) {
                invites.add(invite);
            } else {
                invites.remove(invite);
            }
            checkListener.onCheckChanged();
        });
    }

    @Override
    public int getItemCount() {
        return accounts.isEmpty() ? 1 : accounts.size();
    }
}
