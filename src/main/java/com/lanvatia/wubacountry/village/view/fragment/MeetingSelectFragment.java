package com.lanvatia.wubacountry.village.view.fragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The meetings of a status (argument status) to pick one of.
 */
public class MeetingSelectFragment extends MeetingListFragment {

    @Override
    protected void show(JSONArray list) {
        super.show(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            titles.add(rows.get(i).get("title") + "  " + rows.get(i).get("time"));
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, titles));
    }

    @Override
    protected void open(java.util.Map<String, String> row) {
    }

    /**
     * The id of the meeting picked, null when none is.
     */
    public String getSelectedMeeting() {
        int position = listView.getCheckedItemPosition();
        return position == ListView.INVALID_POSITION || position >= rows.size() ? null : rows.get(position).get("id");
    }
}
