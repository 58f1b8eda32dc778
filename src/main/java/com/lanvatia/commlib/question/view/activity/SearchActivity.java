/*
 * Runs a keyword search screen: the user types a key, taps a hot word, or taps a history entry.
 * Each path swaps the scroll panel of hot words and history for a tabbed pager of three result
 * fragments, then posts a sticky AnswerSearchEvent through EventBusUtils that carries the keyword.
 * Search history is kept in preferences under "search_record" as one string where each entry ends
 * with a comma, for example "a,b,". loadRecords rebuilds the history tags from that string after
 * every change. Hot words come from one network call made at creation. initView must run before
 * initData, because both loaders fill layouts that initView looks up.
 */
package com.lanvatia.commlib.question.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
import com.lanvatia.commlib.question.view.fragment.AnswerListFragment;
import com.lanvatia.commlib.question.view.fragment.QuestionSearchListFragment;
import com.lanvatia.commlib.question.view.fragment.UserSearchFragment;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView headerLeft;
    private TextView headerRight;
    private EditText searchEdit;
    private ImageView clearButton;
    private ScrollView searchScrollView;
    private LinearLayout resultContainer;
    private TagFlowLayout hotTagLayout;
    private TagFlowLayout recordTagLayout;
    private TextView recordDeleteView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        initView();
        initData();
    }

    private void initData() {
        loadRecords();
        loadHotWords();
    }

    private void initView() {
        initHeader();
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        // The listener reads searchScrollView and resultContainer, which are looked up further
        // down in initView, so it relies on no text change firing before those lookups.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only toggles the clear icon. The result panel is shown by search actions,
                // not by typing. Emptying the field, by hand or through the clear icon, goes back
                // to the hot-word and history panel and rereads history, so entries added by
                // earlier searches appear.
                if (s.length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the field's width does
                    // not jump.
                    clearButton.setVisibility(View.INVISIBLE);
                    searchScrollView.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.GONE);
                    loadRecords();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hotTagLayout = findViewById(R.id.tag_hot);
        recordTagLayout = findViewById(R.id.tag_record);
        recordDeleteView = findViewById(R.id.tv_record_del);
        recordDeleteView.setOnClickListener(this);

        searchScrollView = findViewById(R.id.sv_search);
        resultContainer = findViewById(R.id.ll_viewpager);

        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);

        // The title at index i labels page i of listFragment, so both lists must stay in the same
        // order.
        List<String> tabList = new ArrayList<>();
        tabList.add("回答");
        tabList.add("提问");
        tabList.add("用户");
        for (String string : tabList) {
            tabLayout.addTab(tabLayout.newTab().setText(string));
        }

        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new AnswerListFragment());
        listFragment.add(new QuestionSearchListFragment());
        listFragment.add(new UserSearchFragment());
        // The limit equals the page count of 3, so once laid out, all three result fragments stay
        // alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(listFragment.size());

        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), listFragment, tabList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager links tab taps to pager swipes and fills the tabs from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    private void loadHotWords() {
        // Asks for page 1 with 10 hot words and an empty keyword, for the city code stored under
        // "citycode", falling back to UserSession.defaultCityCode. A nonzero code leaves the hot
        // area empty.
        NflibApi.searchPaged(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "hot_word_index",
                "hot_word_type", "", 1, 10, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String message, int id) {
                        if (code == 0) {
                            try {
                                // "list" must be a JSON array of strings. A missing or malformed
                                // value throws, is caught below, and is only printed.
                                List<String> hotList = JSON.parseArray(result.getString("list"), String.class);
                                hotTagLayout.setAdapter(new TagAdapter<String>(hotList) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String text) {
                                        View view = View.inflate(mContext, R.layout.item_search_record, null);
                                        TextView txtText = view.findViewById(R.id.tv_text);
                                        ImageView ivClose = view.findViewById(R.id.iv_close);
                                        FrameLayout wholeLayout = view.findViewById(R.id.ff_parent);
                                        txtText.setText(text);
                                        // Hot words cannot be deleted, so the close icon is
                                        // hidden. INVISIBLE keeps these tags the same size as
                                        // history tags, which share the item_search_record layout.
                                        ivClose.setVisibility(View.INVISIBLE);
                                        wholeLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // setText fires the watcher with non-empty text,
                                                // which shows the clear icon. The selection puts the
                                                // cursor after the word.
                                                searchEdit.setText(text);
                                                searchEdit.setSelection(text.length());
                                                searchScrollView.setVisibility(View.GONE);
                                                resultContainer.setVisibility(View.VISIBLE);
                                                AnswerSearchEvent event = new AnswerSearchEvent();
                                                event.keyWord = text;
                                                EventBusUtils.postSticky(event);
                                                // The search is posted before this point, so a
                                                // keyword already in history is still searched and
                                                // only the write is skipped. If the keyword is
                                                // already a stored entry, history is left
                                                // unchanged.
                                                String string = PreferenceHelper.getInstance().getStringPref("search_record", "");
                                                // The leading comma makes every entry bounded on
                                                // both sides. With the store "ab," and text "b", the
                                                // check is whether ",ab," contains ",b,", which it
                                                // does not, so "b" is added. With the store "a,b,",
                                                // ",a,b," contains ",b," and the method returns.
                                                if (("," + string).contains("," + text + ",")) {
                                                    return;
                                                }
                                                // split drops the trailing empty piece, so "a,b,"
                                                // gives 2 entries, while an empty store "" gives one
                                                // empty element and so a length of 1.
                                                String[] array = string.split(",");
                                                // New keys are appended at the end, so array[0] is
                                                // the oldest. With 10 entries "k0,…,k9,", the prefix
                                                // "k0," is cut and the new key is appended, which
                                                // keeps the count at 10.
                                                if (array.length >= 10) {
                                                    String keyToDelete = array[0];
                                                    String originStr = keyToDelete + ",";
                                                    string = string.substring(originStr.length());
                                                }
                                                string = string + text + ",";
                                                PreferenceHelper.getInstance().putStringPref("search_record", string);
                                                // Rebuilds the history tags so the new entry shows
                                                // at the end.
                                                loadRecords();
                                            }
                                        });
                                        return view;
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initHeader() {
        headerLeft = findViewById(R.id.txt_header_left);
        headerRight = findViewById(R.id.txt_header_right);
        headerLeft.setOnClickListener(this);
        headerRight.setOnClickListener(this);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        // The bounds are 5dp smaller than the drawable's minimum size in each direction.
        // setCompoundDrawables draws at these bounds, not at the intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtil.dp2px(mContext, 5), drawable.getMinimumHeight() - DensityUtil.dp2px(mContext, 5));
        headerLeft.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Each call builds a fresh list and adapter from the stored string and skips empty pieces. The
     * tag views capture recordList, so a deletion changes this list directly.
     */
    private void loadRecords() {
        List<String> recordList = new ArrayList<>();
        String string = PreferenceHelper.getInstance().getStringPref("search_record", "");
        if (!StringUtils.isEmpty(string)) {
            String[] array = string.split(",");
            for (int i = 0; i < array.length; i++) {
                if (!StringUtils.isEmpty(array[i])) {
                    recordList.add(array[i]);
                }
            }
        }
        recordTagLayout.setAdapter(new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                View view = View.inflate(mContext, R.layout.item_search_record, null);
                TextView txtText = view.findViewById(R.id.tv_text);
                ImageView ivClose = view.findViewById(R.id.iv_close);
                FrameLayout wholeLayout = view.findViewById(R.id.ff_parent);
                txtText.setText(text);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // read the stored records again so earlier deletions are kept
                        String stored = "," + PreferenceHelper.getInstance().getStringPref("search_record", "");
                        // Worked example: the store "a,b,c," becomes ",a,b,c,". For "b", the index
                        // is 2, which gives "a," + "c," = "a,c,". If the entry is not found, the
                        // stored string is written back unchanged.
                        int index = stored.indexOf("," + text + ",");
                        String str = index < 0 ? stored.substring(1)
                                : stored.substring(1, index + 1) + stored.substring(index + text.length() + 2);
                        // position is the tag's index when its view was built. notifyDataChanged
                        // rebuilds the views, so the remaining tags get fresh positions.
                        recordList.remove(position);
                        recordTagLayout.getAdapter().notifyDataChanged();
                        PreferenceHelper.getInstance().putStringPref("search_record", str);
                    }
                });
                // Tapping a history entry searches again but leaves the stored history and its
                // order unchanged.
                wholeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchEdit.setText(text);
                        searchEdit.setSelection(text.length());
                        searchScrollView.setVisibility(View.GONE);
                        resultContainer.setVisibility(View.VISIBLE);
                        AnswerSearchEvent event = new AnswerSearchEvent();
                        event.keyWord = text;
                        EventBusUtils.postSticky(event);
                    }
                });
                return view;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Rapid repeat taps are dropped, so one tap posts one search and writes history only
            // once.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The key is trimmed, so a key of only spaces counts as empty and only shows the
            // history panel.
            String key = searchEdit.getText().toString().trim();
            if (key.length() == 0) {
                searchScrollView.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.GONE);
            } else {
                searchScrollView.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                String string = PreferenceHelper.getInstance().getStringPref("search_record", "");
                // These are the same rules as tapping a hot word. A key already stored as an
                // entry means no write. Otherwise the oldest of 10 entries is dropped and the key
                // is appended.
                if (!("," + string).contains("," + key + ",")) {
                    String[] array = string.split(",");
                    if (array.length >= 10) {
                        String keyToDelete = array[0];
                        //删除第一个
                        String originStr = keyToDelete + ",";
                        string = string.substring(originStr.length());
                    }
                    string = string + key + ",";
                    PreferenceHelper.getInstance().putStringPref("search_record", string);
                    loadRecords();
                }

                // This path posts after the history write, while the hot-word path posts before
                // it. Both post whether or not the key was already stored.
                AnswerSearchEvent event = new AnswerSearchEvent();
                event.keyWord = key;
                EventBusUtils.postSticky(event);
            }
        } else if (id == R.id.iv_clear) {
            // Clearing the text triggers the watcher's empty branch, which restores the history
            // panel.
            searchEdit.setText("");
        } else if (id == R.id.tv_record_del) {
            // An empty store parses to no tags, so reloading shows an empty history.
            PreferenceHelper.getInstance().putStringPref("search_record", "");
            loadRecords();
        }
    }
}
