/*
 * Adapter that shows point-audit entries in one of three row layouts, chosen by the mode given at
 * construction. setIntegrals swaps the list without calling notifyDataSetChanged, so the caller
 * must refresh the list. getView inflates the layout for the mode and caches views in a ViewHolder
 * tag. It then fills avatar, name, branch and rule name, and in mode 1 the signed score. In mode 0
 * the pass and reject buttons and the row tap lead to audit screens; in other modes a row tap
 * opens the audit detail web page.
 */
package com.lanvatia.wubacountry.party.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.web.WebUrls;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
    /**
     * May be null until setIntegrals is called; getCount then returns 0 and getItem returns null.
     */
    private List<IntegralsBean.IntegralBean> integrals;
    private Context context;
    /**
     * Fixed for the adapter's lifetime, so every row uses the same layout and recycled views
     * always match the holder bound for this mode.
     */
    private int mode;

    /**
     * @param mode 0 使用待审核布局，1 和 2 使用审核结果布局
     */
    public IntegralAdapter(Context c, int mode) {
        this.context = c;
        this.mode = mode;
    }

    /**
     * 设置数据
     */
    public void setIntegrals(List<IntegralsBean.IntegralBean> integrals) {
        this.integrals = integrals;
    }

    @Override
    public int getCount() {
        return integrals != null ? integrals.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return integrals != null ? integrals.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (mode == 0) {
                // The context must be an Activity because its layout inflater is used through a
                // cast.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_wait_audit, null);
            } else if (mode == 1 || mode == 2) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_audit_pass_or_not, null);
            }
            bindHolder(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IntegralsBean.IntegralBean integral = (IntegralsBean.IntegralBean) getItem(position);
        // Both branches set the image, so a recycled row never keeps the avatar of the entry it
        // showed before.
        if (StringUtils.isEmpty(integral.headimg)) {
            holder.avatarView.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(integral.headimg, context, holder.avatarView);
        }
        holder.nameView.setText(integral.username);
        holder.branchView.setText(integral.partyBranchname);
        holder.sourceView.setText(integral.ruleName);
        // INVISIBLE hides the score but keeps its space in the row.
        if (mode == 2) {
            //mode 2 不显示积分
            holder.integralView.setVisibility(View.INVISIBLE);
        } else {
            if (mode == 1) {
                // A value that fails to parse leaves score at 0 and gets a plus sign. For example,
                // "-5" shows as "-5", "3.5" as "+3.5", "0" as "+0" and "abc" as "+abc".
                if (!StringUtils.isEmpty(integral.doublescore)) {
                    double score = 0;
                    try {
                        score = Double.valueOf(integral.doublescore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (score < 0) {
                        holder.integralView.setText(integral.doublescore);
                    } else {
                        holder.integralView.setText("+" + integral.doublescore);
                    }
                } else {
                    // Cleared so a recycled row does not keep the score of its previous entry.
                    holder.integralView.setText("");
                }
            }
        }
        if (mode == 0) {
            // Listeners are set again on every bind so they capture the current entry; the audit
            // screen gets 2 from the reject button and 1 from the pass button.
            holder.nopassView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PartyNavigator.toIntegralAudit((Activity) context, integral, 2);
                }
            });
            holder.passView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PartyNavigator.toIntegralAudit((Activity) context, integral, 1);
                }
            });
        }
        // Mode 0 opens the native audit detail; modes 1 and 2 open a web page built from the entry
        // id, titled "审核详情".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    PartyNavigator.openAuditDetail((Activity) context, integral);
                } else {
                    AppRouter.openWebPage(WebUrls.integralAuditUrl(integral.id), "审核详情");
                }
            }
        });
        return convertView;
    }

    //将item和视图绑定起来
    private void bindHolder(ViewHolder holder, View convertView) {
        // Only the views of the current mode's layout are looked up and the others stay null,
        // which is why getView touches the buttons only in mode 0 and the score view only in modes
        // 1 and 2.
        if (mode == 0) {
            holder.passView = convertView.findViewById(R.id.txt_pass);
            holder.nopassView = convertView.findViewById(R.id.txt_nopass);
        } else if (mode == 1 || mode == 2) {
            holder.integralView = convertView.findViewById(R.id.txt_integral);
        }
        holder.avatarView = convertView.findViewById(R.id.img_userface);
        holder.nameView = convertView.findViewById(R.id.txt_username);
        holder.branchView = convertView.findViewById(R.id.txt_partyBranchname);
        holder.sourceView = convertView.findViewById(R.id.txt_integral_source);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView branchView;
        TextView passView;
        TextView nopassView;
        TextView sourceView;
        TextView integralView;
    }
}
