package net.drasato.mbcramadan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.NumberFormat;

/**
 * The tasbeeh ring: a full circle track with an arc from the top, clockwise, that covers
 * progress / max of it, and the count in the middle. The max is one round of 33.
 */
public class CircularProgressBar extends View {

    private static final int DEFAULT_MAX = 33;

    private static final float STROKE_WIDTH_DP = 8f;

    private final int mMax = DEFAULT_MAX;

    private int mProgress;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float strokeWidth = STROKE_WIDTH_DP * density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x40888888);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Values outside 0..max are drawn as an empty or a full ring.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getmMax() {
        return mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 2 * inset) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawOval(arcBounds, trackPaint);
        int shown = Math.max(0, Math.min(mProgress, mMax));
        float sweepAngle = 360f * shown / mMax;
        if (sweepAngle > 0) {
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);
        }

        // The count fills a third of the ring's height, so it fits whatever size the layout gives.
        textPaint.setTextSize(size / 3f);
        String count = NumberFormat.getInstance().format(shown);
        float textY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(count, arcBounds.centerX(), textY, textPaint);
    }
}
