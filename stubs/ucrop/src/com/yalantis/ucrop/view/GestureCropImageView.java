// Stand-in for uCrop's GestureCropImageView (uCrop is not served by Maven Central): shows the picture
// filling the crop rectangle, lets a drag move it, and saves the part inside the rectangle.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.util.FastBitmapDrawable;

import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends ImageView {
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private Uri outputUri;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private float lastX, lastY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void processStyledAttributes(TypedArray a) {
        // The stand-in has no styled attributes of its own.
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    /** Loads the picture from inputUri; the crop is later written to outputUri. */
    public void setImageUri(Uri inputUri, Uri outputUri, boolean isUseCustomBitmap) throws Exception {
        this.outputUri = outputUri;
        Bitmap bitmap;
        // The picture is decoded at full size on the calling thread; uCrop decodes it in a
        // background task and scales it down to fit.
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot read " + inputUri);
        }
        setImageDrawable(new FastBitmapDrawable(bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToCropRect();
    }

    // The rectangle comes from the overlay, which holds the ratio already: no aspect-ratio change is reported back.
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        fitToCropRect();
    }

    public void postTranslate(float deltaX, float deltaY) {
        imageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(imageMatrix);
    }

    // The picture is scaled to cover the crop rectangle and centred on it.
    private void fitToCropRect() {
        Drawable d = getDrawable();
        if (d == null || cropRect.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max(cropRect.width() / d.getIntrinsicWidth(), cropRect.height() / d.getIntrinsicHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(cropRect.centerX() - d.getIntrinsicWidth() * scale / 2,
                cropRect.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a one-finger drag moves the picture, and nothing pulls it back to cover the
                // rectangle afterwards; uCrop also handles pinch and rotate gestures and re-wraps
                // the image around the crop bounds when a gesture ends.
                postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Writes the part of the picture inside the crop rectangle to the output uri. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        // Cropping, writing and the callback all run on the calling thread here; uCrop runs the
        // crop in a background task and reports the result afterwards.
        Drawable d = getDrawable();
        if (!(d instanceof FastBitmapDrawable) || outputUri == null) {
            callback.onCropFailure(new IllegalStateException("No picture to crop"));
            return;
        }
        Bitmap source = ((FastBitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF area = new RectF(cropRect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : cropRect);
        inverse.mapRect(area);
        int left = Math.max(0, (int) area.left), top = Math.max(0, (int) area.top);
        int width = Math.min(source.getWidth() - left, (int) area.width());
        int height = Math.min(source.getHeight() - top, (int) area.height());
        try {
            Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
            try (OutputStream out = getContext().getContentResolver().openOutputStream(outputUri)) {
                cropped.compress(format, quality, out);
            }
            callback.onBitmapCropped(outputUri, left, top, cropped.getWidth(), cropped.getHeight());
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
