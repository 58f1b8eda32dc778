package com.lanvatia.wubacountry.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.Question;
import com.lanvatia.wubacountry.village.model.VOption;

/**
 * The options of one question: to choose (type 1 one of them, 2 any of them) or, type 0, with
 * their votes and share.
 */
public class VoteOptionAdapter extends BaseAdapter {
    private final Context context;
    private final Question question;

    public VoteOptionAdapter(Context context, Question question) {
        this.context = context;
        this.question = question;
    }

    /**
     * A tap on an option: a single choice takes it alone, a multiple choice turns it on or off.
     */
    public void choose(int position) {
        VOption option = question.options.get(position);
        if (option.type == 0) {
            return;
        }
        if (option.type == 1) {
            for (VOption other : question.options) other.isSelect = false;
        }
        option.isSelect = option.type == 1 || !option.isSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return question.options.size();
    }

    @Override
    public Object getItem(int position) {
        return question.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vote_option, parent, false);
        }
        VOption option = question.options.get(position);
        boolean result = option.type == 0;
        ((TextView) view.findViewById(R.id.txt_option)).setText(option.name);
        ImageView check = view.findViewById(R.id.img_check);
        check.setVisibility(result ? View.GONE : View.VISIBLE);
        check.setImageResource(option.isSelect ? (option.type == 1 ? R.mipmap.icon_danxuan_yes : R.mipmap.icon_duoxuan_yes) : R.mipmap.icon_duoxuan_no);
        ProgressBar progress = view.findViewById(R.id.progress_option);
        progress.setVisibility(result ? View.VISIBLE : View.GONE);
        progress.setProgress(option.progress);
        TextView number = view.findViewById(R.id.txt_option_num);
        number.setVisibility(result ? View.VISIBLE : View.GONE);
        number.setText(option.itemNum + "票 " + option.progress + "%");
        return view;
    }
}
