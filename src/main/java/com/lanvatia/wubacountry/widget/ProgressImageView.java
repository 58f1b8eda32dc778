/*
 * Overlays an image with a two-part progress fill and a centered percentage label. The constructor
 * reads the fill direction, colors and text size from XML attributes. setProgress, setType and
 * setProgressEnabled each store a value and then request a redraw through postInvalidate, which
 * may be called from any thread. onDraw draws the image first, then paints the unfilled part in
 * progressColor and the filled part in backgroundColor, so for progress 0 to 100 the two
 * rectangles together cover the whole view.
 */
package com.lanvatia.wubacountry.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvatia.wubacountry.R;

public class ProgressImageView extends AppCompatImageView {

    private Context context;
    private Paint paint;
    private int textSize;
    private int progressColor;
    private int backgroundColor;
    private int progress = 0;
    private int textColor;
    /**
     * When false, onDraw stops after drawing the image, hiding both rectangles and the label.
     */
    private boolean enabled = true;

    // 进度填充方向 0:从左 1:从上 2:从右 3:从下
    private int type;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public void setProgressEnabled(boolean enabled) {
        this.enabled = enabled;
        postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enabled)
            return;

        paint.setColor(progressColor);
        int left = 0;
        int right = getWidth();
        int top = 0;
        // These defaults, and those of the second block, describe direction 3, so any type other
        // than 0, 1 or 2 fills from the bottom; for height 200 and progress 30 this rectangle
        // covers y 0 to 140.
        int bottom = getHeight() - (getHeight() * progress) / 100;
        if (type == 0) {
            // Direction 0 leaves the unfilled part on the right: width 200 at progress 30 gives x
            // 60 to 200.
            left = (getWidth() * progress) / 100;
            bottom = getHeight();
        } else if (type == 1) {
            top = (getHeight() * progress) / 100;
            bottom = getHeight();
        } else if (type == 2) {
            right = getWidth() - (getWidth() * progress) / 100;
            bottom = getHeight();
        }

        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(backgroundColor);
        int bgLeft = 0;
        int bgRight = getWidth();
        // The filled rectangle is the complement of the first one; with direction 0, width 200 and
        // progress 30 it spans x 0 to 60.
        int bgTop = getHeight() - (getHeight() * progress) / 100;
        int bgBottom = getHeight();
        if (type == 0) {
            bgRight = (getWidth() * progress) / 100;
            bgBottom = getHeight();
            bgTop = 0;
        } else if (type == 1) {
            bgRight = getWidth();
            bgBottom = (getHeight() * progress) / 100;
            bgTop = 0;
        } else if (type == 2) {
            bgLeft = getWidth() - (getWidth() * progress) / 100;
            bgRight = getWidth();
            bgBottom = getHeight();
            bgTop = 0;
        } else if (type == 3) {
            bgTop = getHeight() - (getHeight() * progress) / 100;
            bgRight = getWidth();
            bgBottom = getHeight();
        }
        canvas.drawRect(bgLeft, bgTop, bgRight, bgBottom, paint);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStrokeWidth(2);
        Rect bounds = new Rect();
        // Measuring the fixed "99%" rather than the live label keeps the text from shifting as the
        // digits change; the label starts half that width left of center, and its baseline sits
        // one text height below center.
        paint.getTextBounds("99%", 0, "99%".length(), bounds);
        canvas.drawText(progress + "%",
                getWidth() / 2 - bounds.width() / 2,
                getHeight() / 2 + bounds.height(),
                paint);

    }


    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Stored without clamping; the rectangle math expects 0 to 100, where 0 gives the whole
        // view to progressColor and 100 gives it all to backgroundColor.
        this.progress = progress;
        postInvalidate();
    }

    public void setType(int type) {
        this.type = type;
        postInvalidate();
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressImageView);
        // Without the attribute, the size falls back to 14sp converted to pixels for the current
        // display density; the direction attribute defaults to 3, which fills from the bottom.
        textSize = ta.getDimensionPixelSize(R.styleable.ProgressImageView_yc_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textColor = ta.getColor(R.styleable.ProgressImageView_yc_textColor, 0XFFFFFFFF);
        progressColor = ta.getColor(R.styleable.ProgressImageView_yc_progressBg, Color.parseColor("#70000000"));
        backgroundColor = ta.getColor(R.styleable.ProgressImageView_yc_bg, Color.parseColor("#00000000"));
        type = ta.getInt(R.styleable.ProgressImageView_yc_type, 3);
        ta.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
}
