package pl.pelnebex.speedometer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text drawn with a vertical gradient running from the text colour at the top to a darker shade
 * of it at the bottom. setWarn(true) swaps the text colour for the warn colour (red).
 */
public class GradientTextView extends AppCompatTextView {

    private static final int WARN_COLOR = 0xFFE53935;

    private int normalColor;

    public GradientTextView(Context context) {
        super(context);
        normalColor = getCurrentTextColor();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = getCurrentTextColor();
    }

    public void setWarn(boolean warn) {
        setTextColor(warn ? WARN_COLOR : normalColor);
        applyGradient(getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(h);
    }

    private void applyGradient(int height) {
        if (height <= 0) {
            return;
        }
        int top = getCurrentTextColor();
        int bottom = Color.argb(Color.alpha(top), Color.red(top) / 2, Color.green(top) / 2,
                Color.blue(top) / 2);
        getPaint().setShader(new LinearGradient(0, 0, 0, height, top, bottom, Shader.TileMode.CLAMP));
    }
}
