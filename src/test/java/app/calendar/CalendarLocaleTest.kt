/*
 * Checks LocaleUtils under Robolectric resource qualifiers. Under zh-rCN the app counts as Chinese
 * and sends "cn" to the server. Under en-rUS it does not, and it sends the bare language code.
 */
package app.calendar

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import locale.LocaleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarLocaleTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    @Config(qualifiers = "zh-rCN")
    fun chinese() {
        assertTrue(LocaleUtils.isChinese(context))
        assertEquals("cn", LocaleUtils.getLanguage(context))
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun english() {
        assertFalse(LocaleUtils.isChinese(context))
        assertEquals("en", LocaleUtils.getLanguage(context))
    }
}
