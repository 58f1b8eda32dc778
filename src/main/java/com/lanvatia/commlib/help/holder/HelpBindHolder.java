/*
 * Renders one paired household entry: avatar, name, job, short address and three counters. Tapping
 * the row opens ManageHelpObjActivity for that entry. create inflates the row layout and the
 * constructor caches its views once; bind fills them again from a HelpBindModel each time the row
 * is shown. Each counter is a plain label followed by the number in an orange font span parsed
 * with Html.fromHtml.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.HelpBindListModel;
import com.lanvatia.commlib.visit.view.activity.ManageHelpObjActivity;
import com.lanvatia.nflib.utils.ImageLoader2;

public class HelpBindHolder extends ListViewHolders.BaseHolder<HelpBindListModel.HelpBindModel> {
    private ImageView avatarImg;
    private TextView nameTv, jobTv, addressTv;
    private TextView eventTv;
    private TextView helpTv;
    private TextView bindTv;

    /**
     * Kept for the life of the holder. bind uses it for image loading, the orange color lookup and
     * the startActivity call made on a tap.
     */
    private Context context;

    public HelpBindHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        avatarImg = itemView.findViewById(R.id.avatar_img);
        nameTv = itemView.findViewById(R.id.name_tv);
        jobTv = itemView.findViewById(R.id.job_tv);
        addressTv = itemView.findViewById(R.id.address_tv);
        eventTv = itemView.findViewById(R.id.event_tv);
        helpTv = itemView.findViewById(R.id.help_tv);
        bindTv = itemView.findViewById(R.id.bind_tv);
    }

    public static HelpBindHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_help_bind, parent, false);
        return new HelpBindHolder(context, itemView);
    }

    @Override
    public void bind(HelpBindListModel.HelpBindModel model) {
        super.bind(model);
        // A null or empty headimg falls back to the bundled default face. Without this branch a
        // recycled row would keep the avatar of the entry it showed before.
        if (TextUtils.isEmpty(model.headimg)) {
            avatarImg.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(context, model.headimg, avatarImg);
        }
        nameTv.setText(model.name);
        jobTv.setText(model.job);
        addressTv.setText(model.getSimpleAddress());
        SpannableStringBuilder eventSpannableStringBuilder=new SpannableStringBuilder();
        eventSpannableStringBuilder.append("走访点单 ");
        // getColor returns a packed int color, and it is placed in the font tag as a decimal
        // number rather than a hex string. recordNum is concatenated as text between the tags.
        eventSpannableStringBuilder.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + model.recordNum + "</font>"));
        eventTv.setText(eventSpannableStringBuilder);

        SpannableStringBuilder helpSpannableStringBuilder=new SpannableStringBuilder();
        helpSpannableStringBuilder.append("帮扶记录 ");
        helpSpannableStringBuilder.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + model.wayNum + "</font>"));
        helpTv.setText(helpSpannableStringBuilder);


        SpannableStringBuilder bindSpannableStringBuilder=new SpannableStringBuilder();
        bindSpannableStringBuilder.append("结对");
        // Unlike the two counters above, the parentheses sit inside the parsed HTML but outside
        // the font tag. They are therefore shown uncolored around the orange cadreNum.
        bindSpannableStringBuilder.append(Html.fromHtml("(<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + model.cadreNum + "</font>)"));
        bindTv.setText(bindSpannableStringBuilder);



        // A new listener replaces the old one on every bind. It captures the model of this bind,
        // so a tap always opens the entry last bound to the row. Passing model as the bindModel
        // extra requires it to be Serializable or Parcelable.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ManageHelpObjActivity.class);
                intent.putExtra("bindModel", model);
                context.startActivity(intent);

            }
        });
    }
}
