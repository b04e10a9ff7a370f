// Stand-in for the htextview library's RainbowTextView, which is not to be had here (not served).
// A TextView whose text is painted with a horizontal gradient of the given colours.
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class RainbowTextView extends TextView {
    private int[] colors;
    /**
     * Width the current shader was made for; 0 when it has to be made again.
     */
    private int shaderWidth;

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints the text from left to right through these colours (at least two).
     */
    public void setColors(int... colors) {
        this.colors = colors;
        shaderWidth = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (colors != null && width > 0 && width != shaderWidth) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
            shaderWidth = width;
        }
        super.onDraw(canvas);
    }
}
