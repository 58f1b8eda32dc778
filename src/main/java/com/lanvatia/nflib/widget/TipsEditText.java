/*
 * Builds a multi-line text box with a counter line beneath it, where a post can carry one leading
 * topic written as #title# ahead of the body. setTopic and setTopicFromParams insert or replace
 * that leading topic, color it through highlightTopic, and pass the bare title to the inner
 * TopScrollEditText so the cursor is kept after it. The text watcher keeps the counter at
 * maxLength minus the current length and reports to the two optional listeners on each change. It
 * also drops the whole topic when its closing mark is edited away. topicId and topicTitle are
 * shared by these paths, and an empty topicId means no topic is set.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

public class TipsEditText extends LinearLayout {

    public static final String TOPIC_MARK = "#";
    private TextView tipsView;
    private TopScrollEditText contentEdit;
    /**
     * Bare topic title without marks; the watcher reads it only after finding topicId non-empty.
     */
    private String topicTitle;
    /**
     * Cap in characters, applied as a LengthFilter and used by the counter and by the room check
     * in setTopic; defaults to 100 when the contentLength attribute is absent.
     */
    private int maxLength;

    public TipsEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tips_et, this);
        // initViews must run before the attributes are applied, since it looks up the two views
        // that the following lines configure.
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipsEditText);
        maxLength = a.getInt(R.styleable.TipsEditText_contentLength, 100);
        String hintText = a.getString(R.styleable.TipsEditText_hintText);
        // setFilters replaces any filters given in the layout with this single length cap.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentEdit.setHint(hintText);
        int et_minHeight = a.getDimensionPixelSize(R.styleable.TipsEditText_EtMinHeight, 0);
        if (et_minHeight != 0) {
            // The cast assumes tv_content sits inside a RelativeLayout in tips_et; the height is
            // switched to WRAP_CONTENT so the field starts at the minimum height and grows with
            // its content.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
            contentEdit.setMinHeight(et_minHeight);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        String tips = a.getString(R.styleable.TipsEditText_tips);
        // The tips attribute text shows only until the first edit, when the watcher overwrites it
        // with the count.
        tipsView.setText(tips);
        a.recycle();
    }

    private void initViews() {
        tipsView = findViewById(R.id.tv_tips);
        contentEdit = findViewById(R.id.tv_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // With no topic set there is nothing to protect.
                if (StringUtils.isEmpty(topicId)) return;
                // For the text "#ab#hi", the title "ab" gives topicLength 3, which is the index of
                // the closing mark.
                int topicLength = topicTitle.length() + 1;
                // An edit that starts at the closing mark and removes at least one character
                // breaks the topic. The topic state is then cleared and only the text after the
                // mark is kept, so deleting index 3 of "#ab#hi" leaves "hi".
                if (start == topicLength && count > 0) {
                    topicTitle = "";
                    topicId = "";
                    // Clearing the inner field's title first stops its selection rule from pinning
                    // the cursor.
                    contentEdit.setTopicTile(topicTitle);
                    contentEdit.setText(s.subSequence(topicLength + 1, s.length()));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is maxLength minus the current untrimmed length, e.g. 100 - 37 shows
                // 63.
                tipsView.setText("最多还可输入" + (maxLength - contentEdit.getText().length()) + "字");
                if (phonesGetListener != null) {
                    // Runs StringUtils.extractTopics on the full text after each change and calls
                    // the listener only for a non-empty result.
                    List<String> mobiles = StringUtils.extractTopics(contentEdit.getText().toString());
                    if (mobiles.size() > 0) {
                        phonesGetListener.onPhonesGet(mobiles);
                    }
                }
                if (textChangeListener != null) {
                    // The text listener receives the trimmed text on every change.
                    textChangeListener.onTextChanged(contentEdit.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets contentEdit's text, coloring the span from the first mark through the next one when
     * both exist; otherwise the text is set plain.
     */
    private void highlightTopic(String content, String color) {
        //#标题#内容
        int first = content.indexOf(TOPIC_MARK);
        if (first == -1) {
            contentEdit.setText(content);
            return;
        }
        // This is the index of the next mark after first. With no such mark, indexOf gives -1 and
        // second collapses to first. For "#ab#cd", the search in "ab#cd" gives 2, so second is 0 +
        // 2 + 1 = 3 and the span below covers indexes 0 to 3.
        int second = first + content.substring(first + 1, content.length()).indexOf("#") + 1;
        if (first == second) {
            contentEdit.setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan topicSpan = new ForegroundColorSpan(Color.parseColor(color));
        //如果开头#的位置和结尾#的位置不是同一个位置,就设置字符串为前景色
        builder.setSpan(topicSpan, first, second + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.setText(builder);
    }

    /**
     * Returns the trimmed text; getEditInputText returns it untrimmed, and getLength counts the
     * untrimmed characters.
     */
    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public String getEditInputText() {
        return contentEdit.getText().toString();
    }

    public int getLength() {
        return contentEdit.getText().toString().length();
    }

    /**
     * Id of the current leading topic; empty or null means none, which turns off the watcher's
     * topic handling.
     */
    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    /**
     * Ignored when the title is empty; otherwise setTopic applies it and can still refuse it when
     * the text leaves no room.
     */
    public void setTopicFromParams(String topicTitle, String topicId) {
        if (!StringUtils.isEmpty(topicTitle)) {
            this.topicId = topicId;
            this.topicTitle = topicTitle;
            TopicModel topic = new TopicModel();
            topic.title = topicTitle;
            topic.id = topicId;
            setTopic(topic);
        }
    }

    public void setHint(String str) {
        contentEdit.setHint(str);
    }

    /**
     * Only the filter changes here; the counter shows the new limit after the next edit.
     */
    public void setMaxLength(int length) {
        this.maxLength = length;
        if (tipsView != null) contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    private PhonesGetListener phonesGetListener;

    public void setPhonesGetListener(PhonesGetListener phonesGetListener) {
        this.phonesGetListener = phonesGetListener;
    }

    public void setSelection(int index) {
        contentEdit.setSelection(index);
    }

    /**
     * Text longer than maxLength is ignored and the field is left unchanged. Accepted text gets
     * the cursor at its end. A null argument throws in s.length(), and that exception is caught
     * and printed.
     */
    public void setText(String s) {
        try {
            if (s.length() <= maxLength) {
                contentEdit.setText(s);
                contentEdit.setSelection(s.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextChangeListener textChangeListener;

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setTextSize(float size) {
        contentEdit.setTextSize(size);
    }

    public interface TextChangeListener {

        void onTextChanged(String str);
    }

    public interface PhonesGetListener {

        void onPhonesGet(List<String> list);
    }

    public EditText getEditText() {
        return contentEdit;
    }

    /**
     * Puts #title# at the start of the text, replacing any leading topic already there, then
     * colors it and moves the cursor to the end.
     */
    public void setTopic(TopicModel topic) {
        //屏蔽长文本下无法添加话题
        if (getContent().length() + topic.title.length() + 2 >= maxLength) {
            ToastUtils.show("内容过长，请删除部分内容");
            return;
        }
        // The fields change only after the room check passes.
        this.topicId = topic.id;
        this.topicTitle = topic.title;
        StringBuilder sb = new StringBuilder();
        if (getContent().contains("#")) {
            // A single mark at index 0, or text not starting with a mark, means there is no
            // leading topic, so the new topic goes in front of the existing text.
            if (getContent().lastIndexOf("#") == 0 || !getContent().startsWith("#")) {
                sb.append("#");
                sb.append(topic.title);
                sb.append("#");
                sb.append(getContent());
            } else {
                // Here the text starts with a mark and has another one later, and p is the index
                // of that next mark, so the old topic is dropped: "#old#text" gives p 4 and keeps
                // "text".
                int p = 1 + getContent().substring(1, getContent().length()).indexOf("#");
                sb.append("#");
                sb.append(topic.title);
                sb.append("#");
                sb.append(getContent().substring(p + 1, getContent().length()));
            }
        } else {
            sb.append("#");
            sb.append(topic.title);
            sb.append("#");
            sb.append(getContent());
        }
        // Gives the inner field the new title so it keeps the cursor after the topic.
        contentEdit.setTopicTile(topicTitle);
        highlightTopic(sb.toString(), "#FF5D3B");
        contentEdit.setSelection(sb.toString().length());
    }

    /**
     * Sets styled text directly, with no length check and no change to the topic fields.
     */
    public void setText(Spanned text) {
        contentEdit.setText(text);
    }
}
