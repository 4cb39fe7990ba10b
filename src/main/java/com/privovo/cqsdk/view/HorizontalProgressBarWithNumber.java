/*
 * Progress bar drawn by hand on one horizontal line: a reached segment, the truncated percentage,
 * then the unreached segment, with gaps between them. Colors, bar heights, text size, gap and text
 * visibility come from styled attributes with fallbacks. onMeasure sizes the height to fit the
 * taller of text and bars. onDraw places the text at the progress point and pulls it back so it
 * stays inside the width.
 */
package com.privovo.cqsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.sh.R;

/**
 * Horizontal progress bar that draws the reached bar, the percentage text
 * and the unreached bar on a single line.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    /**
     * Attribute value meaning visible; any other value hides the text.
     */
    private static final int VISIBLE = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mReachedColor;
    private int mUnreachedColor;
    private int mTextColor;
    private int mReachedBarHeight;
    private int mUnreachedBarHeight;
    private int mTextSize;
    private int mTextOffset;
    private boolean mTextVisible;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        mReachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, 0xFF2E7D32);
        mUnreachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xFFD3D3D3);
        mTextColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, 0xFF2E7D32);
        mReachedBarHeight = a.getDimensionPixelSize(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, dp2px(2));
        mUnreachedBarHeight = a.getDimensionPixelSize(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, dp2px(2));
        mTextSize = a.getDimensionPixelSize(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, sp2px(10));
        mTextOffset = a.getDimensionPixelSize(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, dp2px(10));
        mTextVisible = a.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE) == VISIBLE;
        a.recycle();
        // Text size must be set before onMeasure reads the paint's ascent and descent.
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            float textHeight = mPaint.descent() - mPaint.ascent();
            // Example: text 14.3 px tall, bars 5 px, paddings 2 px each: ceil(14.3) is 15, plus 4
            // gives 19.
            int result = (int) Math.ceil(Math.max(textHeight, Math.max(mReachedBarHeight, mUnreachedBarHeight)))
                    + getPaddingTop() + getPaddingBottom();
            // Under AT_MOST the parent's limit caps the result; UNSPECIFIED takes it as is.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(result, height) : result;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Origin moves to the left padding and the vertical middle, so bars and text are drawn
        // about y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);
        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 gives ratio 0, avoiding a division by zero.
        float ratio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;
        // The percentage is truncated: 0.999 shows 99%.
        String text = (int) (ratio * 100) + "%";
        float textWidth = mTextVisible ? mPaint.measureText(text) : 0;
        // Each gap beside the text is half the configured offset.
        float offset = mTextVisible ? mTextOffset / 2f : 0;
        float progressX = ratio * realWidth;
        boolean drawUnreached = true;
        // Example: width 200, progress 95 of 100, text 20 px: 190 plus 20 exceeds 200, so the text
        // moves to 180 and the unreached bar is dropped.
        if (progressX + textWidth > realWidth) {
            progressX = realWidth - textWidth;
            drawUnreached = false;
        }
        // The reached bar ends one gap before the text and is skipped when that leaves no length.
        float reachedEnd = progressX - offset;
        if (reachedEnd > 0) {
            mPaint.setColor(mReachedColor);
            mPaint.setStrokeWidth(mReachedBarHeight);
            canvas.drawLine(0, 0, reachedEnd, 0, mPaint);
        }
        if (mTextVisible) {
            mPaint.setColor(mTextColor);
            // Shifting the baseline by half of ascent plus descent centers the glyphs on y 0.
            canvas.drawText(text, progressX, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
        if (drawUnreached) {
            // Example: width 200, progress 45 of 100, text 20, gap 5: reached 0 to 85, text at 90,
            // unreached 115 to 200.
            float start = progressX + textWidth + offset;
            mPaint.setColor(mUnreachedColor);
            mPaint.setStrokeWidth(mUnreachedBarHeight);
            canvas.drawLine(start, 0, realWidth, 0, mPaint);
        }
        canvas.restore();
    }

    private int dp2px(int dp) {
        // The result is truncated to int: 2 dp at density 2.75 is 5.5, giving 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
