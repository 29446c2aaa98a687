/*
 * Draws Fresco's loading progress as a clockwise arc that starts at twelve o'clock, centred in the
 * drawable's bounds. Fresco raises the drawable level as an image loads; onLevelChange stores it
 * and asks for a redraw, and draw turns it into a sweep angle.
 */
package com.brirara.tumblersave;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Draws the loading progress as an arc of a circle in the middle of the image.
 */
public class CircleProgressBarDrawable extends ProgressBarDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    /**
     * Returning true tells the Drawable framework that the look changed; draw reads the stored
     * level.
     */
    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getHideWhenZero() && level == 0) {
            return;
        }
        Rect bounds = getBounds();
        // The circle's diameter is a quarter of the shorter side: bounds of 800 by 400 give radius
        // 50, a 100-pixel circle and a stroke 12.5 wide.
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 4);
        paint.setColor(getColor());
        RectF oval = new RectF(bounds.centerX() - radius, bounds.centerY() - radius,
                bounds.centerX() + radius, bounds.centerY() + radius);
        // A level of 10000 is the whole image, so the whole circle.
        canvas.drawArc(oval, -90, level * 360f / 10000, false, paint);
    }
}
