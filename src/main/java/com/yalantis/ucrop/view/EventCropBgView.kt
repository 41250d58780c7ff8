/*
 * Combines a uCrop gesture image view and its crop overlay in one frame, inflated from
 * custom_crop_view and styled from the ucrop_UCropView attributes. The two children are wired to
 * each other: aspect-ratio changes from the image view update the overlay's target ratio, and rect
 * edits or drags on the overlay are pushed back into the image view. cropAndSaveImage crops with
 * the default compress format at quality 90. It reports the result through a single callback,
 * which gets the saved Uri on success and null on failure.
 */
package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.meldetro.history.R
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.callback.OverlayViewChangeListener

class EventCropBgView : FrameLayout {
    private var mGestureCropImageView: GestureCropImageView
    private val mViewOverlay: OverlayView
    private val mCompressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT
    private val mCompressQuality = 90

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.custom_crop_view, this, true)
        mGestureCropImageView = findViewById(R.id.image_view_crop)
        mViewOverlay = findViewById(R.id.view_overlay)
        // The same typed array feeds both children, so it is recycled only after both have read
        // their attributes.
        val a = context.obtainStyledAttributes(attrs, com.yalantis.ucrop.R.styleable.ucrop_UCropView)
        mViewOverlay.processStyledAttributes(a)
        mGestureCropImageView.processStyledAttributes(a)
        a.recycle()
        // Listeners are set only after both views are found; resetCropImageView sets them again
        // because they were attached to the previous image view instance.
        setListenersToViews()
    }

    private fun setListenersToViews() {
        mGestureCropImageView.setCropBoundsChangeListener { cropRatio ->
            mViewOverlay.setTargetAspectRatio(cropRatio)
        }
        mViewOverlay.setOverlayViewChangeListener(object : OverlayViewChangeListener {
            override fun onCropRectUpdated(cropRect: RectF) {
                mGestureCropImageView.setCropRect(cropRect)
            }

            override fun postTranslate(deltaX: Float, deltaY: Float) {
                mGestureCropImageView.postTranslate(deltaX, deltaY)
            }
        })
    }

    /**
     * The result comes back through next, not as a return value, and next receives null whenever
     * the crop fails.
     */
    fun cropAndSaveImage(next: (Uri?) -> Unit) {
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality,
            object : BitmapCropCallback {
                override fun onBitmapCropped(
                    resultUri: Uri,
                    offsetX: Int,
                    offsetY: Int,
                    imageWidth: Int,
                    imageHeight: Int
                ) {
                    next.invoke(resultUri)
                }

                override fun onCropFailure(t: Throwable) {
                    next.invoke(null)
                }
            })
    }

    val cropImageView: GestureCropImageView
        get() = mGestureCropImageView

    val overlayView: OverlayView
        get() = mViewOverlay

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    /**
     * Swaps in a fresh image view, which starts without the previous image or its transforms. The
     * listeners are wired again, the overlay's current crop rect is copied in, and the view is
     * inserted as the first child so it is drawn before the others.
     */
    fun resetCropImageView() {
        removeView(mGestureCropImageView)
        mGestureCropImageView = GestureCropImageView(context)
        setListenersToViews()
        mGestureCropImageView.setCropRect(overlayView.cropViewRect)
        addView(mGestureCropImageView, 0)
    }
}
