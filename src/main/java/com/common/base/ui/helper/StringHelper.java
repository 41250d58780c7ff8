/*
 * Two small string helpers: one joins a prefix and two integers around a separator, and the other
 * trims an edit field's text.
 */
package com.common.base.ui.helper;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.text.StringsKt;

public final class StringHelper {

    /**
     * size only sets the builder's initial capacity; for example, ("D", 3, ":", 7) yields "D3:7".
     */
    public static  String joinValues(int size, String type,
                                    int value1, String separator, int value2) {
        StringBuilder builder = new StringBuilder(size);
        return builder.append(type).append(value1).append(separator).append(value2).toString();
    }

    public static String trimmedText(TextInputEditText editText) {
        // String.valueOf turns a null Editable into the text "null" before trimming.
        return StringsKt.trim((CharSequence) String.valueOf(editText.getText())).toString();
    }

}
