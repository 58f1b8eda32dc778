package com.lanvatia.wubacountry.village.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.Question;

import java.util.List;

/**
 * The questions of a vote, each with its options to choose (or their results).
 */
public class QuestionAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Question> questions;

    public QuestionAdapter(Activity activity, List<Question> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_vote_question, parent, false);
        }
        Question question = questions.get(position);
        ((TextView) view.findViewById(R.id.txt_question_title)).setText((position + 1) + ". " + question.title);
        ((TextView) view.findViewById(R.id.txt_question_type)).setText(question.typeName);
        if (question.listViewOptionAdapter == null) {
            question.listViewOptionAdapter = new VoteOptionAdapter(activity, question);
        }
        ListView options = view.findViewById(R.id.list_options);
        options.setAdapter(question.listViewOptionAdapter);
        options.setOnItemClickListener((parent1, item, index, id) -> question.listViewOptionAdapter.choose(index));
        return view;
    }
}
