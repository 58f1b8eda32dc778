package com.lanvatia.commlib.qa.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.UserSearch;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;

import java.util.List;

/**
 * Users found by a search; a tap opens the user's home page.
 */
public class UserSearchAdapter extends EmptyListAdapter<UserSearch.ItemBean> {

    public UserSearchAdapter(Context context, List<UserSearch.ItemBean> users) {
        super(context, users, R.layout.item_qa_user);
    }

    @Override
    protected void bind(BaseViewHolder holder, UserSearch.ItemBean user) {
        holder.setText(R.id.tv_name, user.nickname == null ? "" : user.nickname);
    }

    @Override
    protected void onItemClick(UserSearch.ItemBean user) {
        AppRouter.openUserHome(user.id);
    }
}
