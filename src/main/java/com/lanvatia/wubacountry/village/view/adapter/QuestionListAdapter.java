package com.lanvatia.wubacountry.village.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.QuestionBean;

/**
 * The form of a vote: first row its title, text and number of voters, then one row per question
 * with its answers (single or multiple choice, answers can be added). What is typed goes straight
 * into the bean.
 */
public class QuestionListAdapter extends BaseAdapter {
    private final Context context;
    private final QuestionBean bean;
    private final ListView listView;

    public QuestionListAdapter(Context context, QuestionBean bean, ListView listView) {
        this.context = context;
        this.bean = bean;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return bean.beanItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? bean : bean.beanItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (position == 0) {
            View view = inflater.inflate(R.layout.item_vote_head, parent, false);
            bind(view.findViewById(R.id.edit_vote_title), bean.title, s -> bean.title = s);
            bind(view.findViewById(R.id.edit_vote_content), bean.content, s -> bean.content = s);
            bind(view.findViewById(R.id.edit_vote_num), bean.num, s -> bean.num = s);
            return view;
        }
        final QuestionBean.QuestionBeanItem item = bean.beanItems.get(position - 1);
        View view = inflater.inflate(R.layout.item_vote_question_edit, parent, false);
        ((TextView) view.findViewById(R.id.txt_question_no)).setText("问题" + position);
        bind(view.findViewById(R.id.edit_question), item.question, s -> item.question = s);
        TextView type = view.findViewById(R.id.txt_question_type);
        type.setText(item.select == 0 ? "单选" : "多选");
        type.setCompoundDrawablesWithIntrinsicBounds(item.select == 0 ? item.radioImg : item.checkImg, 0, 0, 0);
        type.setOnClickListener(v -> {
            item.select = 1 - item.select;
            notifyDataSetChanged();
        });
        LinearLayout answers = view.findViewById(R.id.llayout_answers);
        for (final QuestionBean.QuestionBeanItem.AswerItem answer : item.answerItems) {
            EditText edit = (EditText) inflater.inflate(R.layout.item_vote_answer_edit, answers, false);
            bind(edit, answer.answer, s -> answer.answer = s);
            answers.addView(edit);
        }
        view.findViewById(R.id.txt_add_answer).setOnClickListener(v -> {
            item.answerItems.add(new QuestionBean.QuestionBeanItem.AswerItem());
            notifyDataSetChanged();
            listView.smoothScrollToPosition(bean.beanItems.indexOf(item) + 1);
        });
        return view;
    }

    private interface Setter {
        void set(String text);
    }

    private static void bind(EditText edit, String text, final Setter setter) {
        edit.setText(text);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.set(s.toString());
            }
        });
    }
}
