package com.alnovia.tuscombispassenger.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round badge in one colour with a short text in its middle.
 */
public class TextDrawable extends ShapeDrawable {

    public final String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        // Black or white text, whichever contrasts with the fill.
        textPaint.setColor(Utils.getContrastColor(color));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * No size of its own (-1, where ShapeDrawable says 0 and ImageView would draw nothing), so the
     * view's size is used.
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is drawn first and the text over it.
        super.draw(canvas);
        Rect bounds = getBounds();
        // Text is half the badge's height.
        textPaint.setTextSize(bounds.height() / 2f);
        // ascent is negative, so this moves the baseline down to centre the glyphs: ascent -20 and
        // descent 5 put it 7.5 below the centre.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static class Builder implements IBuilder {

        /**
         * Round is the only shape, so this only hands on the builder.
         */
        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
