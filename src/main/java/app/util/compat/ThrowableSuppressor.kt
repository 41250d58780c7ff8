/*
 * Attaches one throwable to another as suppressed on SDK 19 or later, or when the level is
 * unknown. Below 19 it defers to the superclass method.
 */
package app.util.compat

internal class ThrowableSuppressor : a7.a_2() {
    override fun a(cause: Throwable, exception: Throwable) {
        if (SdkVersion.sdkInt?.takeIf { it < 19 } != null) super.a(cause, exception)
        else cause.addSuppressed(exception)
    }

    object SdkVersion {
        // SDK level read reflectively; null when unavailable or not positive
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")[null].let { it as? Int }
        }.getOrNull()
            ?.takeIf { it > 0 }
    }
}
