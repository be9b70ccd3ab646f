package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Locale;

/**
 * Letter avatar: the builder's shape filled with its color, the text drawn centred on it.
 */
public class AvatarDrawable extends ShapeDrawable {

    public static class Builder {
        public int size = -1;
        public int textColor = Color.WHITE;
        public boolean toUpperCase;
        public Shape shape = new RectShape();
        public int color = Color.GRAY;
        public String text = "";
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int size;

    /**
     * font may be null for the default bold face.
     */
    public AvatarDrawable(Builder builder, Typeface font) {
        super(builder.shape);
        getPaint().setColor(builder.color);
        text = builder.toUpperCase ? builder.text.toUpperCase(Locale.ROOT) : builder.text;
        size = builder.size;
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(font != null ? font : Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
