/*
 * Binds role rows whose status is anything but 1, showing a name, an icon, and either a hint label
 * or a "none" label, and wires a click that routes by role type. Status 2 always shows the
 * under-review hint; otherwise types 6, 0 and 8 show action hints and other types show the none
 * label. Clicking type 0 while its status is 2 first fetches party member info and then opens the
 * verify page. The last row, found by comparing the position with the count given to the
 * constructor, gets a 15dp bottom margin.
 */
package com.lanvatia.commlib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.common.model.RolesItemModel;
import com.lanvatia.commlib.base.api.WebPageUrls;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

public class NoneRolesDelegate implements ItemDelegate<RolesItemModel> {
    private Context context;

    /**
     * Row count passed in from outside, used only to spot the last row. If it differs from the
     * adapter's real count, the margin lands on the wrong row.
     */
    private int itemCount;

    public NoneRolesDelegate( Context context, int size) {
        this.context = context;

        this.itemCount = size;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_none_roles_delegate;
    }

    @Override
    public void convert(BaseViewHolder holder, RolesItemModel model, int position) {
        holder.setText(R.id.name_tv, model.name);
        ImageView imgView = holder.getView(R.id.icon_img);
        imgView.setImageResource(model.getIcon());
        final TextView hintView = holder.getView(R.id.hint_Tv);
        final TextView noneView = holder.getView(R.id.none_tv);
        // Status 2 is checked before type, so a row under review shows that hint whatever its
        // type.
        if (model.status == 2) {
            noneView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("审核中");
        } else {
            if (model.type == 6) {
                noneView.setVisibility(View.GONE);
                hintView.setText("去认证");
                hintView.setVisibility(View.VISIBLE);
            } else if (model.type == 0 || model.type == 8) {
                noneView.setVisibility(View.GONE);
                hintView.setText("去申请");
                hintView.setVisibility(View.VISIBLE);
            }else {

                noneView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind and captures the current model, so a recycled
        // view acts on the row now shown.
        holder.getView(R.id.info_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types with no case here, the ones showing the none label, do nothing when
                // clicked.
                switch (model.type) {
                    case 0:
                        if (model.status == 2)
                            applyPartyMember();
                        else
                            PartyNavigator.openMemberAuth((Activity) context, 0);
                        break;
                    case 6:
                        AccountNavigator.openRealName(context);
                        break;
                    case 8:
                        // Type 8 opens a web page: the entry URL normally, or the status URL when
                        // status is 2. Both are built from the session's area id and user id.
                        String url =  WebPageUrls.getEntryUrl(UserSession.getAreaId(), UserSession.getUserId());
                        if(model.status == 2)
                            url =  WebPageUrls.getStatusUrl(UserSession.getAreaId(), UserSession.getUserId(), 0);
                        NewsListOpener.open(context,url);
                        break;
                }
            }
        });

        // The margin is reset in the else branch because holders are recycled; otherwise a row
        // that was once last would keep its extra margin. The cast assumes the item view sits in a
        // RecyclerView.
        if (position == itemCount - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils2.dp2px(context, 15);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean matches(RolesItemModel item, int position) {
        // This is the complement of FocusRolesDelegate.matches, so every row falls to exactly one
        // of the two delegates.
        return item.status != 1;
    }

    /**
     * Fetches party member info for the current user. On code 0 it opens the verify page with
     * name, id number, the stored branch-name preference (default "") and "1". Any other code is
     * ignored.
     */
    public void applyPartyMember() {
        PartyApi.getPartyMemberInfo(UserSession.getUserId(), new NetCallback() {

            @Override
            public void onResponse(int code, JSONObject resultJson, String msg, int id) {
                if (code == 0) {
                    JSONObject partyMember = resultJson.getJSONObject("partyMember");
                    String name=null;
                    String idNumber=null;

                    // Empty name or id number values are passed on as null rather than as empty
                    // strings.
                    if(!StringUtils.isEmpty(partyMember.getString("name"))){
                        name = partyMember.getString("name");
                    }
                    if(!StringUtils.isEmpty(partyMember.getString("idNumber"))){
                        idNumber=partyMember.getString("idNumber");
                    }

                    PartyNavigator.openVerifyPage((Activity) context, name,  idNumber, PreferenceHelper.getInstance().getStringPref("partyBranchname", ""),"1");

                }
            }
        });
    }

}
