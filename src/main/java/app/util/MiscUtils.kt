/*
 * Collects static helpers that are mostly independent of one another: substitution and
 * flexible-type helpers over Kotlin type descriptors, bounded reads of JVM system properties,
 * coroutine scope setup, span replacement, widget view building, settings intents chosen from
 * requested permissions, and builders for JVM internal names and member signatures. The permission
 * helpers share getPackageNameUri, areActivityIntent and getApplicationDetailsIntent. The app
 * details page is their fallback whenever a dedicated settings page is unavailable on the running
 * version or does not resolve to an activity. systemPropInt delegates to systemPropLong, which
 * reads through readSystemProperty.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.Spannable
import android.util.Log
import android.widget.RemoteViews
import android.widget.TextView
import com.meldetro.history.R
import common.BundleUtils
import common.Helpers
import descriptors.ClassDescriptor
import app.entity.DayEventEntry
import flow.MutableValueFlow
import flow.ReadonlyValueFlow
import flow.ValueFlow
import helpers.Extensions
import jobs.CoroutineScope
import jobs.Job
import lists.ItemList
import logging.LogConstants
import names.FqName
import names.FqNameUnsafe
import names.Name
import paths.UriChecks
import permissions.PermissionChecks
import reflection.AnnotationWrapper
import reflection.ClassIdUtils
import scope.ContextScope
import scope.Defaults
import scope.ScopeImpl
import sentinel.Sentinel
import storage.LazyValue
import types.FlexibleType
import types.IndexedSubstitution
import types.KotlinType
import types.SimpleType
import types.TypeSubstitutor
import undispatched.Undispatched
import widget.WidgetViewRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KProperty

object MiscUtils {

    @JvmStatic
    fun createTypeSubstitutor(from: ClassDescriptor, to: ClassDescriptor): TypeSubstitutor {
        from.declaredTypeParameters.size
        to.declaredTypeParameters.size
        val sourceParameters = from.declaredTypeParameters
        val targetParameters = to.declaredTypeParameters

        // Pairs the i-th type parameter of from with the default type of the i-th parameter of to;
        // zip stops at the shorter list, so extra parameters on either side are left unmapped.
        return IndexedSubstitution(sourceParameters.map { it.typeConstructor }
            .zip(targetParameters.map { Extensions.asTypeProjection(it.defaultType) }).toMap(), false)
    }

    @JvmStatic
    fun filterNotNone(iterable: Iterable<Sentinel?>): ItemList<Sentinel?> {
        // Drops both null entries and the Sentinel.Empty object, the latter compared by identity,
        // keeping the rest in their original order.
        return iterable.filterTo(ItemList()) { it != null && it !== Sentinel.Empty }
    }

    @JvmStatic
    fun lowerIfFlexible(type: KotlinType): SimpleType {
        // The type is unwrapped first, so a flexible type gives its lower bound and a simple type
        // is returned unchanged.
        return when (val unwrapType = type.unwrap()) {
            is FlexibleType -> unwrapType.lowerBound
            is SimpleType -> unwrapType
        }
    }

    @JvmStatic
    fun upperIfFlexible(type: KotlinType): SimpleType {
        return when (val unwrapType = type.unwrap()) {
            is FlexibleType -> unwrapType.upperBound
            is SimpleType -> unwrapType
        }
    }

    @JvmStatic
    fun asFlexibleType(type: KotlinType): FlexibleType {
        // The cast throws when the unwrapped type is not flexible; check with isFlexibleType
        // first.
        return type.unwrap() as FlexibleType
    }

    @JvmStatic
    fun isFlexibleType(type: KotlinType): Boolean {
        return type.unwrap() is FlexibleType
    }

    @JvmStatic
    fun logError(tag: String, message: String?, throwable: Throwable?) {
        val logTag = LogConstants.tag
        // The given tag is prefixed with a fixed string before logging at error level; message and
        // throwable may both be null.
        Log.e("agentweb-" + tag, message, throwable)
    }

    @JvmStatic
    fun applyText(view: TextView, text: String) {
        view.setText(text)
    }

    @JvmStatic
    fun systemPropLong(
        propertyName: String,
        defaultValue: Long,
        minValue: Long = 1,
        maxValue: Long = Long.MAX_VALUE
    ): Long {
        // An unset or unreadable property yields defaultValue without any range check, so the
        // default may lie outside minValue..maxValue.
        val value = readSystemProperty(propertyName) ?: return defaultValue
        // Non-numeric text fails with IllegalStateException instead of falling back to the
        // default.
        val parsed = value.toLongOrNull()
            ?: error("System property '$propertyName' has unrecognized value '$value'")
        // With the default minValue of 1, a property set to "0" throws here.
        if (parsed !in minValue..maxValue) {
            error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
        }
        return parsed
    }

    @JvmStatic
    fun readSystemProperty(propertyName: String): String? {
        val processors = Defaults.value
        // A SecurityException is turned into null so callers fall back to their default value.
        return try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            null
        }
    }

    @JvmStatic
    fun systemPropInt(
        propertyName: String,
        defaultValue: Int,
        minValue: Int = 1,
        maxValue: Int = Int.MAX_VALUE
    ): Int {
        // The range check runs on the Long value with Int bounds, so the final toInt cannot
        // overflow.
        return systemPropLong(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()
    }

    /**
     * Adds a fresh Job when the context does not carry one.
     */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope {
        val marker = Job.marker
        // A context that already holds a Job keeps it; otherwise a new Job is added so the scope
        // has one.
        return ContextScope(if (context[Job.Key] == null) context + Helpers.newJob() else context)
    }

    @JvmStatic
    fun childFqName(fqName: FqName, name: String): FqName {
        return fqName.child(Name.identifier(name))
    }

    @JvmStatic
    fun childSafeFqName(fqName: FqNameUnsafe, name: String): FqName {
        // The child is built on the unsafe name and then converted with toSafe.
        return fqName.child(Name.identifier(name)).toSafe()
    }

    /**
     * Removes spans of the same class with identical bounds and flags before setting the new one.
     */
    @JvmStatic
    fun replaceSpan(spannable: Spannable, span: Any, start: Int, end: Int, flags: Int) {
        // getSpans returns every span of this class touching the range, but only spans whose
        // start, end and flags all match exactly are removed; overlapping ones stay.
        for (existing in spannable.getSpans(start, end, span.javaClass)) {
            if (spannable.getSpanStart(existing) == start && spannable.getSpanEnd(existing) == end
                && spannable.getSpanFlags(existing) == flags
            ) {
                spannable.removeSpan(existing)
            }
        }
        spannable.setSpan(span, start, end, flags)
    }

    @JvmStatic
    fun areActivityIntent(context: Context, intent: Intent): Boolean {
        // True when at least one activity resolves the intent; the permission helpers use this
        // before returning a dedicated settings page.
        return !context.packageManager.queryIntentActivities(intent, 65536).isEmpty()
    }

    @JvmStatic
    fun <T> asReadonly(flow: MutableValueFlow<T>): ValueFlow<T> {
        // Callers get a read-only view of the mutable flow.
        return ReadonlyValueFlow(flow, null)
    }

    /**
     * Bytes 10 and 11 hold a sample count at 48 kHz, converted here to nanoseconds.
     */
    @JvmStatic
    fun codecPrivate(data: ByteArray): List<ByteArray> {
        // Bytes 11 and 10 form a little-endian count. For example, 0x01 and 0x38 give 312 samples,
        // and 312 × 1e9 / 48000 = 6,500,000 ns; data must hold at least 12 bytes.
        val presentationSs =
            ((data[11].toInt() and 0xff) shl 8 or (data[10].toInt() and 0xff)) * 1_000_000_000L / 48000L
        // 80,000,000 ns, which is 80 ms.
        val preroll = 80L * 1000 * 1000
        // The result is the original data followed by two 8-byte values in the device's native
        // byte order.
        return arrayListOf(data, toBytes(presentationSs), toBytes(preroll))
    }

    @JvmStatic
    fun toBytes(value: Long): ByteArray {
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array()
    }

    @JvmStatic
    fun <T> unionOf(first: Collection<T>?, collection: Collection<T>): Collection<T>? {
        // Returns first unchanged, possibly null, when there is nothing to add, and returns
        // collection itself when first is null.
        return if (collection.isEmpty()) {
            first
        } else if (first == null) {
            collection
        } else if (first is LinkedHashSet<*>) {
            (first as LinkedHashSet<T>).addAll(collection)
            first
        } else {
            // Any other collection is copied into a new insertion-ordered set, which also removes
            // duplicates.
            LinkedHashSet<T>(first).apply {
                addAll(collection)
            }
        }
    }

    @JvmStatic
    suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            val scope = ScopeImpl(continuation.context, continuation)
            Undispatched.startOrReturn(scope, scope, block)
        }

    @JvmStatic
    fun createEventViews(context: Context, widgetType: Int, mode: Int, event: DayEventEntry): RemoteViews {
        // Widget type 21 uses the 2x1 layout, 10000 uses the common layout, and any other value
        // uses the small layout.
        val layoutId = if (widgetType != 21) {
            if (widgetType != 10000) R.layout.widget_small_day_event_layout else R.layout.widget_common_day_event_layout
        } else {
            R.layout.widget_2_1_day_event_layout
        }
        val views = RemoteViews(context.packageName, layoutId)
        WidgetViewRenderer.render(views, event, mode, true, false)
        return views
    }

    @JvmStatic
    fun findAnnotation(annotations: Array<Annotation>, fqName: FqName): AnnotationWrapper? {
        // Matches by comparing each annotation class's single FqName with fqName; only the first
        // match is wrapped, and no match gives null.
        val annotation = annotations.firstOrNull {
            ClassIdUtils.classIdOf(it.annotationClass.java).asSingleFqName() == fqName
        }
        return if (annotation != null) AnnotationWrapper(annotation) else null
    }

    @JvmStatic
    fun wrapAnnotations(annotations: Array<Annotation>): List<AnnotationWrapper> {
        return annotations.map { AnnotationWrapper(it) }
    }

    @JvmStatic
    fun getApplicationDetailsIntent(context: Context): Intent {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = getPackageNameUri(context)
        return intent
    }

    @JvmStatic
    fun getOutputPath(intent: Intent): String? {
        // A missing "output" extra gives an empty string, not null.
        val uri = intent.getParcelableExtra<Uri>("output") ?: return ""
        // Content URIs are returned whole as a string; others return only their path, which may be
        // null.
        return if (UriChecks.isContentUri(uri.toString())) uri.toString() else uri.path
    }

    @JvmStatic
    fun getPackageNameUri(context: Context): Uri {
        // Builds a "package:" URI for this app, which the settings actions below take as their
        // data.
        return Uri.parse("package:" + context.packageName)
    }

    /**
     * Picks the settings page for the requested special permissions, falling back to the
     * app details page when no dedicated page resolves.
     */
    @JvmStatic
    fun getSmartPermissionIntent(context: Context, permissions: List<String>?): Intent {
        // A null or empty list, or a list with no special permission, goes straight to the app
        // details page.
        if (permissions != null && !permissions.isEmpty()) {
            if (permissions.any { PermissionChecks.isSpecialPermission(it) }) {
                // Only on Android 11 and only when the list is exactly the three storage
                // permissions; any other multi-permission list falls through to app details.
                if (PermissionChecks.isAndroid11() && permissions.size == 3
                    && permissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")
                    && permissions.contains("android.permission.READ_EXTERNAL_STORAGE")
                    && permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                ) {
                    return getManageStorageIntent(context)
                }
                // Dedicated pages exist only for single-permission requests; for example,
                // ["android.permission.SYSTEM_ALERT_WINDOW"] on Android 6+ gives the overlay page
                // when it resolves.
                if (permissions.size == 1) {
                    val permission = permissions[0]
                    if ("android.permission.MANAGE_EXTERNAL_STORAGE" == permission) {
                        return getManageStorageIntent(context)
                    }
                    var intent: Intent? = null
                    if ("android.permission.REQUEST_INSTALL_PACKAGES" == permission) {
                        if (PermissionChecks.isAndroid8()) {
                            intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                            intent.data = getPackageNameUri(context)
                        }
                        return if (intent == null || !areActivityIntent(context, intent)) getApplicationDetailsIntent(context) else intent
                    }
                    if ("android.permission.SYSTEM_ALERT_WINDOW" == permission) {
                        if (PermissionChecks.isAndroid6()) {
                            intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                            intent.data = getPackageNameUri(context)
                        }
                        return if (intent == null || !areActivityIntent(context, intent)) getApplicationDetailsIntent(context) else intent
                    }
                    if ("android.permission.WRITE_SETTINGS" == permission) {
                        if (PermissionChecks.isAndroid6()) {
                            intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
                            intent.data = getPackageNameUri(context)
                        }
                        return if (intent == null || !areActivityIntent(context, intent)) getApplicationDetailsIntent(context) else intent
                    }
                    if ("android.permission.NOTIFICATION_SERVICE" == permission) {
                        if (PermissionChecks.isAndroid8()) {
                            // This page receives the package as an extra rather than as a data
                            // URI.
                            intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                        }
                        return if (intent == null || !areActivityIntent(context, intent)) getApplicationDetailsIntent(context) else intent
                    }
                    if ("android.permission.PACKAGE_USAGE_STATS" == permission) {
                        // This page is not gated by version; only the package URI depends on
                        // support.
                        val usageIntent = Intent("android.settings.USAGE_ACCESS_SETTINGS")
                        if (PermissionChecks.supportsUsageAccessPackageUri()) {
                            usageIntent.data = getPackageNameUri(context)
                        }
                        return if (!areActivityIntent(context, usageIntent)) getApplicationDetailsIntent(context) else usageIntent
                    }
                }
                // A single special permission not matched above also lands on app details.
                return getApplicationDetailsIntent(context)
            }
        }
        return getApplicationDetailsIntent(context)
    }

    @JvmStatic
    fun getManageStorageIntent(context: Context): Intent {
        val intent: Intent?
        if (PermissionChecks.isAndroid11()) {
            intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
            intent.data = getPackageNameUri(context)
        } else {
            intent = null
        }
        return if (intent == null || !areActivityIntent(context, intent)) getApplicationDetailsIntent(context) else intent
    }

    /**
     * Lets a LazyValue act as a property delegate; the property itself is ignored.
     */
    @JvmStatic
    fun <T> valueOf(lazyValue: LazyValue<T>, p: KProperty<*>): T {
        return lazyValue.invoke()
    }

    /**
     * Builds JVM internal names with slashes, not dots.
     */
    fun javaFunction(name: String): String {
        return "java/util/function/" + name
    }

    fun javaLang(name: String): String {
        return "java/lang/" + name
    }

    fun javaUtil(name: String): String {
        return "java/util/" + name
    }

    fun signature(internalName: String, jvmDescriptor: String): String {
        // Joins a class internal name and a member descriptor with a dot, the same form that
        // inClass produces.
        return internalName + "." + jvmDescriptor
    }

    fun constructors(vararg signatures: String): Array<String> {
        // Wraps each parameter descriptor as a void constructor; for example, "I" becomes
        // "<init>(I)V".
        return signatures.map { "<init>($it)V" }.toTypedArray()
    }

    fun encode(items: List<*>): ByteArray {
        val bundles = BundleUtils.toBundleList(items)
        val bundle = Bundle()
        // The list is stored under key "c", so the reading side must use the same key.
        bundle.putParcelableArrayList("c", bundles)
        val parcel = Parcel.obtain()
        parcel.writeBundle(bundle)
        // The bytes are taken before recycle, because the parcel must not be used after it is
        // returned to the pool.
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    fun inClass(internalName: String, vararg signatures: String): Set<String> {
        // An insertion-ordered set keeps the given order and drops duplicate signatures.
        val result = LinkedHashSet<String>()
        for (descriptor in signatures) {
            result.add(internalName + "." + descriptor)
        }
        return result
    }

    fun inJavaLang(name: String, vararg signatures: String): Set<String> {
        // For example, inJavaLang("String", "length()I") gives {"java/lang/String.length()I"}.
        return inClass(javaLang(name), *signatures)
    }

    fun inJavaUtil(name: String, vararg signatures: String): Set<String> {
        return inClass(javaUtil(name), *signatures)
    }
}
