package zalvevo.fastcharging.fast.charge.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc gauge, open at the bottom, filled green to red in proportion to current of max,
 * with the current value and its unit in the middle. The maximum defaults to 100.
 */
public class ColorArcProgressBar extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValues = 100;
    private float currentValues = 0;
    private String unit = "";

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float stroke = size / 12;
        arcPaint.setStrokeWidth(stroke);
        oval.set((w - size) / 2 + stroke, (h - size) / 2 + stroke, (w + size) / 2 - stroke, (h + size) / 2 - stroke);
        // The gradient runs clockwise from the arc's start at 135 degrees: green, yellow, red.
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN}, new float[]{0f, 0.375f, 0.75f, 1f});
        Matrix matrix = new Matrix();
        matrix.setRotate(135, w / 2f, h / 2f);
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
        textPaint.setTextSize(size / 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is the same arc, dimmed.
        arcPaint.setAlpha(60);
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setAlpha(255);
        float fraction = maxValues > 0 ? Math.max(0, Math.min(1, currentValues / maxValues)) : 0;
        canvas.drawArc(oval, 135, 270 * fraction, false, arcPaint);
        // Whole values print without decimals (31, 2400); others with one (4.2).
        String value = currentValues == (int) currentValues ? String.valueOf((int) currentValues) : String.format("%.1f", currentValues);
        canvas.drawText(value + unit, oval.centerX(), oval.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
