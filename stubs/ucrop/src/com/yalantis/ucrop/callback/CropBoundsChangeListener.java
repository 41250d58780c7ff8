// Stand-in for uCrop's listener of the same name (uCrop is not served by Maven Central).
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
