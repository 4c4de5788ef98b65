// Stand-in for the speedviewlib gauge (not served by any registry): a ring with the speed it was
// last sent, in km/h, written in its middle.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class PointerSpeedometer extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.rgb(0x42, 0x85, 0xF4));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the value at once and unclamped; the library animates the pointer to it and keeps it
     * between its min and max speed.
     */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        ring.setStrokeWidth(radius / 10);
        text.setTextSize(radius / 3);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.9f, ring);
        canvas.drawText(String.format(Locale.US, "%.1f km/h", speed), getWidth() / 2f, getHeight() / 2f + radius / 9, text);
    }
}
