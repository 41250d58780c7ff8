/*
 * Image span that makes a text line as tall as its drawable and draws the drawable vertically
 * centred between the line's top and bottom. getSize reshapes the font metrics to give the line
 * enough room, and draw then shifts the canvas down by half of the space left over.
 */
package com.common.base.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Bitmap bmp) {
        super(bmp);
    }

    public CenterAlignImageSpan(Drawable dr) {
        super(dr);
    }

    /**
     * True when the paint's ascent-to-descent height is larger than the drawable's bounds height,
     * for example text 36 tall against an image 30 tall.
     */
    public boolean check(Paint paint, Drawable drawable) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float height = (float) (fontMetricsInt.descent - fontMetricsInt.ascent);
        float mHeight = (float) (drawable.getBounds().bottom - drawable.getBounds().top);
        if (height > mHeight) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        if (check(paint, drawable)) {
            canvas.save();
            // 在行的 top 与 bottom 之间垂直居中
            canvas.translate(x, top + (bottom - top - drawable.getBounds().bottom) / 2);
            drawable.draw(canvas);
            canvas.restore();
        }else{
            canvas.save();
            // Same centring as the other branch: with top 0, bottom 60 and a drawable bottom of
            // 40, the shift is 10.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取文本高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            //获取drawable高度
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontRadius = fontHeight / 4;

            // The line spans exactly the drawable height, raised by a quarter of the font height:
            // a drawable 40 tall and a font 32 tall give ascent -28 and descent 12.
            fm.top = fm.ascent = -(centerY + fontRadius);
            fm.bottom = fm.descent = centerY - fontRadius;
        }
        // The advance width is the right edge of the bounds, which equals the width when the
        // bounds start at 0.
        return rect.right;
    }
}
