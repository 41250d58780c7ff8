// Stand-in for uCrop's FileUtils (uCrop is not served by Maven Central): the one call the app makes.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

public class FileUtils {
    /**
     * The uri the crop is written to: the output uri when there is one, else the input itself
     * (uCrop's custom-output flag only changes where the fork keeps its temporary copy).
     */
    public static Uri replaceOutputUri(Context context, boolean isUseCustom, Uri inputUri, Uri outputUri) {
        return outputUri != null ? outputUri : inputUri;
    }
}
