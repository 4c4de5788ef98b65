/*
 * Draws the text through a horizontal gradient shader set on its paint. setColor must be called
 * after the text is final.
 */
package com.wellatec.gpsmaps.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text carries a shine of a given colour across it.
 */
public class ShinnyTextView extends AppCompatTextView {

    public ShinnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * color is "#RRGGBB"; the text runs from its own colour to that one in the middle and back.
     */
    public void setColor(String color) {
        int text = getCurrentTextColor();
        // The gradient spans the text as it measures now, so later text changes keep the old span.
        // Math.max keeps the width at 1 or more when the text measures 0.
        float width = Math.max(1, getPaint().measureText(getText().toString()));
        // With null positions the three colours are spread evenly, which puts the highlight at the
        // midpoint. CLAMP extends the edge colour past the width.
        getPaint().setShader(new LinearGradient(0, 0, width, 0, new int[]{text, Color.parseColor(color), text},
                null, Shader.TileMode.CLAMP));
        invalidate();
    }
}
