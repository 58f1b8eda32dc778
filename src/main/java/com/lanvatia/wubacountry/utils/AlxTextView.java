/*
 * Lays out text with StaticLayout at a fixed width. As a View, it draws a layout built once and
 * reports that layout's height and line count. The static measureLines works out where to cut text
 * so a TextView shows at most a given number of lines. Both places use line spacing multiplier
 * 1.0, no extra spacing and no font padding.
 */
package com.lanvatia.wubacountry.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AlxTextView extends View {
    TextPaint paint = null;
    StaticLayout layout = null;
    int padding = 0;
    int width = 720;
    int layoutHeight = 0;
    String text = null;

    public AlxTextView(Context context, String text, int width, float textSize) {
        super(context);
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        this.text = text;
        this.width = width;
        // The layout is built only here, so drawing always uses this text and width; layoutHeight
        // caches its height in pixels.
        layout = new StaticLayout(this.text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        layoutHeight = this.layout.getHeight();
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public int getLineCount() {
        return this.layout.getLineCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the prepared layout from the canvas origin.
        this.layout.draw(canvas);
        super.onDraw(canvas);
    }


    /**
     * 分行
     *
     * @param orginalTextView 原始TextView
     * @param inputText       需要分行的字符串
     * @param myTextViewWidth 原TextView 宽度
     * @param maxLine         ：截取的行数
     * @return ：int[0] -1 全显示，  否则只显示 String.subString(0,int)
     * int[1]: 显示文字的高度。
     */
    static public int[] measureLines(TextView orginalTextView, String inputText, int myTextViewWidth, int maxLine) {

        Log.i("Alex", "宽度是" + myTextViewWidth);

        // Uses the given TextView's paint so the measurement matches that view's font and text
        // size.
        TextPaint paint = orginalTextView.getPaint();
        StaticLayout layout = new StaticLayout(inputText, paint, myTextViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                false);

        int[] returnedVars = new int[2];
        if (layout.getLineCount() > maxLine) {
            // 获取第 maxline 行起始位置前一个字符的下标
            returnedVars[0] = layout.getLineStart(maxLine) - 1;
            // 目标TextView只显示前 returnedVars[0] 个字符
            StaticLayout layout2 = new StaticLayout(inputText.substring(0, returnedVars[0]), paint, myTextViewWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            // 截取后文字的高度
            returnedVars[1] = layout2.getHeight();

        } else {
            // The text fits in maxLine lines, so -1 means show it all, together with the full
            // height.
            returnedVars[0] = -1;
            returnedVars[1] = layout.getHeight();
        }
        return returnedVars;
    }
}
