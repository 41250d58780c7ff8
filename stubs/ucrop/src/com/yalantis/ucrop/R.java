// Stand-in for uCrop's resource class: the crop view's styleable, with no attributes of its own.
package com.yalantis.ucrop;

public final class R {
    public static final class styleable {
        public static final int[] ucrop_UCropView = new int[0];
    }
}
