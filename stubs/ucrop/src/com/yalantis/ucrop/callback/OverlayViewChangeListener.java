// Stand-in for uCrop's listener of the same name (uCrop is not served by Maven Central).
package com.yalantis.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);

    void postTranslate(float deltaX, float deltaY);
}
