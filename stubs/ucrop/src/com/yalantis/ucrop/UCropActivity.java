// Stand-in for uCrop (com.github.yalantis:ucrop, LuckSiege fork), which Maven Central does not serve:
// only the members this app calls, written here.
package com.yalantis.ucrop;

import android.graphics.Bitmap;

/** Holds the compression format uCrop saves crops in. */
public class UCropActivity {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
}
