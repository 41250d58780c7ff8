/*
 * Drives the app's widget providers end to end under Robolectric. Each test places a widget
 * through the shadow AppWidgetManager, saves the widget's style and JSON data through the
 * DbRepository from Koin, and then reads the rendered views back from the shadow host. Setup
 * starts a local StubServer and Koin, then lets the first timed refresh finish. Teardown cancels
 * all work, closes the database and stops Koin and the server, in that order. Rendering happens
 * off the test thread, so every check goes through waitFor, which idles the main looper and polls
 * until the check holds. Taps are either performClick on the host's views or update broadcasts
 * built by send.
 */
package widget

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.entity.DayEventEntry
import app.entity.WidgetEntity
import app.event.repository.DataBaseRepository
import app.widget.WidgetConfig
import app.widget.data.DbRepository
import com.google.gson.Gson
import com.meldetro.history.R
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.data.api.ServerConfig
import com.meldetro.history.data.db.database.AppDataBase
import com.meldetro.history.specialModule
import com.meldetro.history.ui.module.widget.StackWidgetService
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.ClockInInfo
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.ui.module.link.LinkWidgetListFragment
import com.widget.container.ui.module.widget.provider.BigWidgetProvider
import com.widget.container.ui.module.widget.provider.MediumWidgetProvider
import com.widget.container.ui.module.widget.provider.SmallWidgetProvider
import com.widget.container.ui.module.widget.schedule.RefreshTask
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit

/** Home-screen widgets through their providers, with Robolectric's AppWidgetManager as the host. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "zh")
// By name, so the timed refresh runs on the WorkManager an earlier test's app set up, as a later app's run does.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class WidgetHomeTest {
    /**
     * The Robolectric application that Koin, the widget manager and the started-activity checks
     * all share.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Under Robolectric this is backed by ShadowAppWidgetManager, which creates widgets and keeps
     * the applied view of each one that getViewFor returns.
     */
    private val manager = AppWidgetManager.getInstance(context)
    private lateinit var server: StubServer
    /**
     * This is a getter rather than a stored value because Koin is started and stopped around each
     * test. A value read when the class is constructed would come before startKoin, or from an
     * earlier test's Koin.
     */
    private val repo get() = GlobalContext.get().get<DbRepository>()

    @Before
    fun start() {
        // Port 0 lets the server take any free port. Its URL goes into the ServerConfig.PROPERTY
        // system property before startKoin runs.
        server = StubServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, server.url())
        startKoin { androidContext(context); modules(specialModule) }
        // Placing a widget starts the timed refresh (onEnabled), whose first run goes at once: start it
        // here and let that run pass (it arms its alarm last), so that it redraws no test's widgets later.
        RefreshTask.enqueue(context)
        waitFor { refreshAlarm() != null }
    }

    @After
    fun stop() {
        // Waiting on the cancel's result before closing the database means no queued refresh is
        // left to run once the database and Koin are gone.
        WorkManager.getInstance(context).cancelAllWork().result.get()
        // The database is reached through Koin, so it has to be closed before stopKoin removes it.
        GlobalContext.get().get<AppDataBase>().close()
        stopKoin()
        // The property is cleared so that only the next test's fresh server URL is ever set.
        System.clearProperty(ServerConfig.PROPERTY)
        server.stop()
    }

    /** Places a widget and saves its style and data, as the editor does; the provider's onUpdate then draws it. */
    private fun place(provider: Class<out AppWidgetProvider>, configId: Int, size: Int, extra: Any?): Int {
        // The shadow creates the widget with this starting layout and runs the provider's
        // onUpdate. The id it returns is the key the entity below is saved under.
        val id = shadowOf(manager).createWidget(provider, R.layout.widget_link)
        // Size follows the callers: 1 for the small provider, 2 for medium and 4 for big.
        val entity = WidgetEntity(id, configId, "w$configId", size).apply {
            // Null data, as for the lunar, time-progress and holiday styles, is saved as an empty
            // string rather than JSON null.
            this.extra = extra?.let { Gson().toJson(it) } ?: ""
            // Every placed widget gets the same single colour entry, so no test varies it.
            widgets = mutableMapOf("color" to EditWidgetInfo(2, 0))
        }
        // saveOrUpdate suspends, so the test thread blocks until it returns.
        runBlocking { repo.saveOrUpdate(entity) }
        return id
    }

    /**
     * Calls onReceive directly on a new provider instead of broadcasting, so no receiver
     * registration is involved. _force is always true. In these tests, type 4 with the config id
     * is the tap on a to-do item or on clock-in, and type 2 is a refresh of the one widget named.
     */
    private fun send(provider: AppWidgetProvider, from: Int, type: Int, id: Int, configId: Int = 0, data: String = "") =
        provider.onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra("_from", from).putExtra("_type", type).putExtra("_force", true)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra("_config_id", configId).putExtra("_data", data))

    /**
     * Looks for a scheduled alarm whose PendingIntent carries _type 8. start() takes it as the
     * sign that the first timed refresh has run to its end.
     */
    private fun refreshAlarm() = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .firstOrNull { shadowOf(it.operation).savedIntent.getIntExtra("_type", 0) == 8 }

    /**
     * Clicks the view in the shadow host's copy of the widget, so whatever click handling the
     * applied RemoteViews set on it runs.
     */
    private fun click(id: Int, viewId: Int) = shadowOf(manager).getViewFor(id).findViewById<View>(viewId).performClick()

    /** A placed widget's tap opens the link picker, where the style [configId] is picked for it. */
    private fun linkFromPicker(provider: Class<out AppWidgetProvider>, configId: Int): Int {
        // No entity is saved for this widget, so it shows the unstyled layout whose root opens the
        // picker.
        val id = shadowOf(manager).createWidget(provider, R.layout.widget_big_44_node)
        // rl_root only exists once the provider has applied its views.
        waitFor { shadowOf(manager).getViewFor(id).findViewById<View>(R.id.rl_root) != null }
        click(id, R.id.rl_root)
        // The click only records the started intent. The picker activity is then built from that
        // intent and taken through create, start and resume by setup().
        val picker = Robolectric.buildActivity(EditWidgetActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.listview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val fragment = picker.getNavHostFragment().childFragmentManager.primaryNavigationFragment as LinkWidgetListFragment
        // The position comes from the view model's list, looked up by config id. If the id is
        // absent the result is -1, no holder is ever found, the wait runs out and item!! throws.
        val position = fragment.viewModel.widgets.value!!.indexOfFirst { it.id == configId }
        var item: View? = null
        waitFor {
            // Each round measures and lays the list out at 1080x1920. Once the data has arrived,
            // this gives RecyclerView the chance to bind the holder for that position.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            item = list.findViewHolderForAdapterPosition(position)?.itemView
            item != null
        }
        // Clicking the row picks that style for the widget, and the callers then wait for its new
        // content.
        item!!.performClick()
        return id
    }

    private fun text(id: Int, viewId: Int): String? {
        // Returns null at any missing step, so waitFor checks can compare against it before the
        // views exist.
        return shadowOf(manager).getViewFor(id)?.findViewById<TextView>(viewId)?.text?.toString()
    }

    /** The providers render on the main looper after reading the database on IO threads. */
    private fun waitFor(check: () -> Boolean) {
        // Runs up to 300 rounds, 20 ms apart, which is about six seconds of sleep. Each round
        // first runs whatever the main looper has queued and then checks.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // runCatching turns a check that throws, such as !! on a view not there yet, into
            // false so that it is retried.
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(20)
        }
        // Running out of rounds is not a failure here. The looper is idled once more, and the
        // caller's own assert reports the problem.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(id: Int, listId: Int, textId: Int): List<String> {
        val list = shadowOf(manager).getViewFor(id).findViewById<ListView>(listId)
        // Builds each row through the list's adapter, as a ListView would, and reads one TextView
        // from it. A list with no adapter yet gives an empty list.
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.count).map {
            adapter.getView(it, null, list).findViewById<TextView>(textId).text.toString()
        }
    }

    /** The colour at the middle of a to-do row's check image. */
    private fun checkColor(id: Int, row: Int): Int {
        val list = shadowOf(manager).getViewFor(id).findViewById<ListView>(R.id.listview_to_do)
        val check = list.adapter.getView(row, null, list).findViewById<ImageView>(R.id.img_check)
        // Draws the check drawable into a 16x16 bitmap and samples the centre pixel at (8, 8).
        // NATIVE graphics mode on the test is what makes this drawing real.
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        check.drawable.apply { setBounds(0, 0, 16, 16) }.draw(Canvas(bitmap))
        return bitmap.getPixel(8, 8)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun todoShowsItsItemsAndATapTicksAndSaves() {
        // A launcher keeps each widget's views in an AppWidgetHostView; Robolectric's reapply of an
        // update loses that parent, and with it the list's new rows, unless it builds the views anew.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        val todo = TodoInfo("今天", listOf(TodoElementInfo("买牛奶"), TodoElementInfo("跑步")))
        val id = place(SmallWidgetProvider::class.java, 2223, 1, todo)
        // The rows appear only after the provider reads the database off the main thread.
        waitFor { rows(id, R.id.listview_to_do, R.id.tv_content).size == 2 }
        assertEquals("今天", text(id, R.id.tv_title))
        assertEquals(listOf("买牛奶", "跑步"), rows(id, R.id.listview_to_do, R.id.tv_content))

        // A type 4 broadcast whose data is the item 跑步 as JSON stands for a tap on that row. The
        // config id 2223 goes along with it.
        send(SmallWidgetProvider(), 1, 4, id, 2223, Gson().toJson(TodoElementInfo("跑步")))
        // The save happens off this thread, so the test waits until the stored JSON shows hasDo
        // set to true.
        waitFor { repo.loadWidgetEntity(id)!!.extra.contains("\"hasDo\":true") }
        val saved = Gson().fromJson(repo.loadWidgetEntity(id)!!.extra, TodoInfo::class.java)
        // Only the second item, the one named in the broadcast, becomes true, and the order of the
        // rows is kept.
        assertEquals(listOf(false, true), saved.data.map { it.hasDo })
        assertEquals(listOf("买牛奶", "跑步"), rows(id, R.id.listview_to_do, R.id.tv_content))
        // The ticked item's check stands out from the unticked one's.
        waitFor { Color.alpha(checkColor(id, 1)) > 2 * Color.alpha(checkColor(id, 0)) }
        // The ticked check's centre alpha must be more than double the unticked one's. For
        // example, 200 against 80 passes, but 150 against 80 does not.
        assertTrue(Color.alpha(checkColor(id, 1)) > 2 * Color.alpha(checkColor(id, 0)))
    }

    @Test
    fun clockInCountsUpToItsMaximum() {
        val id = place(SmallWidgetProvider::class.java, 2224, 1, ClockInInfo("跑步", 2, 0))
        waitFor { text(id, R.id.tv_progress) == "0/2" }
        // Each type 4 broadcast adds one, so the label reads 1/2 and then 2/2.
        for (k in 1..2) {
            send(SmallWidgetProvider(), 1, 4, id, 2224, "")
            waitFor { text(id, R.id.tv_progress) == "$k/2" }
        }
        // A third broadcast is sent at the maximum. The change in lastTime shows it was handled,
        // and the count must still read 2.
        val last = Gson().fromJson(repo.loadWidgetEntity(id)!!.extra, ClockInInfo::class.java).lastTime
        send(SmallWidgetProvider(), 1, 4, id, 2224, "")
        waitFor { Gson().fromJson(repo.loadWidgetEntity(id)!!.extra, ClockInInfo::class.java).lastTime != last }
        assertEquals("2/2", text(id, R.id.tv_progress))
        assertTrue(repo.loadWidgetEntity(id)!!.extra.contains("\"doneCount\":2"))
    }

    @Test
    fun clockInLinkedFromThePickerShowsItsCountAndATapClocksIn() {
        val id = linkFromPicker(SmallWidgetProvider::class.java, 2224)
        // The picker's preset for 2224 has eight as its target and its own title, unlike the
        // widget placed with its own data in the test above.
        waitFor { text(id, R.id.tv_progress) == "0/8" }
        assertEquals("每日八杯水", text(id, R.id.tv_title))
        click(id, R.id.lin_clock_in)
        waitFor { text(id, R.id.tv_progress) == "1/8" }
        assertEquals("1/8", text(id, R.id.tv_progress))
    }

    @Test
    fun noteLinkedFromThePickerShowsItsTextAndATapOpensItsEditor() {
        val id = linkFromPicker(MediumWidgetProvider::class.java, 22250)
        waitFor { text(id, R.id.tv_title) == "我的日常" }
        assertEquals("我的日常", text(id, R.id.tv_title))
        assertTrue(text(id, R.id.tv_display)!!.startsWith("✓ Just do it"))
        // Tapping the note starts the editor, and the note's config id travels in the intent.
        click(id, R.id.bg_content)
        val started = shadowOf(context).nextStartedActivity
        assertEquals(EditWidgetActivity::class.java.name, started.component!!.className)
        assertEquals(22250, started.getIntExtra("_config_id", 0))
    }

    @Test
    fun timedRefreshRedrawsTheWidgets() {
        val id = place(SmallWidgetProvider::class.java, 2223, 1, TodoInfo("A", listOf(TodoElementInfo("1"))))
        waitFor { text(id, R.id.tv_title) == "A" }
        runBlocking {
            // The stored data is changed without any broadcast, so only a refresh can bring B onto
            // the widget.
            repo.saveOrUpdate(repo.loadWidgetEntity(id)!!.apply { extra = Gson().toJson(TodoInfo("B", listOf(TodoElementInfo("1")))) })
        }
        // A later run of the timed refresh (every 15 minutes), as WorkManager runs it.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(RefreshTask::class.java))
        waitFor { text(id, R.id.tv_title) == "B" }
        assertEquals("B", text(id, R.id.tv_title))
    }

    @Test
    fun lunarWidgetShowsTheLunarDate() {
        val id = place(SmallWidgetProvider::class.java, 4222, 1, null)
        waitFor { text(id, R.id.tv_lunar_date)?.startsWith("农历") == true }
        // The text must read 农历, a space, then a month part and a day part, for example 农历 三月初五.
        assertTrue(text(id, R.id.tv_lunar_date)!!.matches(Regex("农历 \\S+月\\S+")))
        // tv_day shows today's day of the month without padding, for example 5 rather than 05.
        assertEquals(LocalDate.now().dayOfMonth.toString(), text(id, R.id.tv_day))
    }

    @Test
    fun holidayWidgetCountsDaysToTheNextHolidayFromTheServer() {
        val today = LocalDate.now()
        // As the widget works it out: this year's holidays from the server, make-up workdays left out, the first from
        // today on. After the year's last one there is none, and the widget leaves its holiday header empty.
        val next = runBlocking { GlobalContext.get().get<HistoryApi>().pullHoliday(today.year, "cn") }.data
            .filter { it.type != 2 && !LocalDate.parse(it.date).isBefore(today) }.minByOrNull { it.date }
        val id = place(MediumWidgetProvider::class.java, 52230, 2, null)
        // With a next holiday, the wait ends once the title is non-empty. With none, it ends as
        // soon as any title view exists.
        waitFor { text(id, R.id.tv_recent_holiday_title)?.let { next == null || it.isNotEmpty() } == true }
        assertEquals(next?.name ?: "", text(id, R.id.tv_recent_holiday_title))
        if (next == null) return
        val days = ChronoUnit.DAYS.between(today, LocalDate.parse(next.date))
        // A holiday today shows 今. One three days away shows 3.
        assertEquals(if (days == 0L) "今" else days.toString(), text(id, R.id.tv_recent_holiday_days))
    }

    @Test
    fun holidayWidgetMarksOnlyItsRestDaysAsRest() {
        val soon = LocalDate.now().plusDays(3).toString()
        // Both entries fall on the same day three days ahead. Only the first has isSleep set.
        val holidays = listOf(DaysMatterInfo("元旦", soon, false, "").apply { isSleep = true }, DaysMatterInfo("腊八", soon, false, ""))
        val id = place(MediumWidgetProvider::class.java, 52230, 2, holidays)
        waitFor { rows(id, R.id.listview_holiday_days_matter, R.id.tv_title).size == 2 }
        val list = shadowOf(manager).getViewFor(id).findViewById<ListView>(R.id.listview_holiday_days_matter)
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { list.adapter.getView(it, null, list).findViewById<View>(R.id.tv_sleep).visibility })
    }

    @Test
    fun birthdayWidgetShowsTheAge() {
        val id = place(MediumWidgetProvider::class.java, 52240, 2, DaysMatterInfo("小明", "2000-03-15", false, "1|y"))
        waitFor { text(id, R.id.tv_age)?.isNotEmpty() == true }
        // Period.between counts only full years, so on the day before the birthday the age is one
        // less than on the birthday itself.
        assertEquals(Period.between(LocalDate.parse("2000-03-15"), LocalDate.now()).years.toString(), text(id, R.id.tv_age))
        assertEquals("年龄", text(id, R.id.tv_age_tip))
    }

    @Test
    @Config(qualifiers = "en")
    fun englishBirthdayNameLineKeepsItsWordsApart() {
        val id = place(MediumWidgetProvider::class.java, 52240, 2, DaysMatterInfo("Grandma", "2000-03-15", false, "1|y"))
        waitFor { text(id, R.id.tv_birthday_name)?.isNotEmpty() == true }
        // Either text is accepted, because which one shows depends on whether today is the
        // birthday.
        assertTrue(text(id, R.id.tv_birthday_name) in listOf("Grandma's birthday days to go", "Grandma's birthday is today"))
        val big = place(BigWidgetProvider::class.java, 522400, 4, DaysMatterInfo("Grandma", "2000-03-15", false, "1|y"))
        waitFor { text(big, R.id.tv_birthday_name)?.isNotEmpty() == true }
        assertTrue(text(big, R.id.tv_birthday_name) in listOf("Grandma's birthday days to go", "Grandma's birthday is today"))
    }

    @Test
    fun daysMatterWidgetCountsDaysSinceAPastDate() {
        val id = place(SmallWidgetProvider::class.java, 5222, 1, DaysMatterInfo("考试", "2000-01-01", false, ""))
        waitFor { text(id, R.id.tv_days_title)?.isNotEmpty() == true }
        // 2000-01-01 lies in the past, so the title is the name followed by 已经.
        assertEquals("考试 已经", text(id, R.id.tv_days_title))
    }

    @Test
    fun bigBirthdayWidgetLabelsItsNumbers() {
        val id = place(BigWidgetProvider::class.java, 522400, 4, DaysMatterInfo("小明", "2000-03-15", false, "1|y"))
        waitFor { text(id, R.id.tv_age)?.isNotEmpty() == true }
        val labels = listOf(R.id.tv_star_tip, R.id.tv_age_tip, R.id.tv_animal_tip, R.id.tv_birthday_tip, R.id.tv_year_tip,
            R.id.tv_month_tip, R.id.tv_week_tip, R.id.tv_day_tip, R.id.tv_hour_tip, R.id.tv_min_tip)
        assertEquals(listOf("星座", "年龄", "生肖", "你来到这个世界已经", "年", "个月", "周", "天", "小时", "分钟"), labels.map { text(id, it) })
    }

    @Test
    fun timeProgressShowsPercents() {
        val id = place(SmallWidgetProvider::class.java, 10222, 1, null)
        waitFor { text(id, R.id.tv_year_progress)?.endsWith("%") == true }
        // This is an integer percentage of the year. For example, day 73 of a 365-day year gives
        // 7300 / 365 = 20. One point either way is allowed for the widget's own rounding.
        val percent = LocalDate.now().dayOfYear * 100 / LocalDate.now().lengthOfYear()
        assertTrue(text(id, R.id.tv_year_progress)!!.matches(Regex("\\d+%")))
        assertTrue(text(id, R.id.tv_year_progress)!!.removeSuffix("%").toInt() in percent - 1..percent + 1)
    }

    @Test
    fun refreshBroadcastRedrawsOnlyTheWidgetItNames() {
        val a = place(SmallWidgetProvider::class.java, 2223, 1, TodoInfo("A", listOf(TodoElementInfo("1"))))
        val b = place(SmallWidgetProvider::class.java, 2223, 1, TodoInfo("B", listOf(TodoElementInfo("1"))))
        waitFor { text(a, R.id.tv_title) == "A" && text(b, R.id.tv_title) == "B" }
        runBlocking {
            listOf(a, b).forEach {
                repo.saveOrUpdate(repo.loadWidgetEntity(it)!!.apply { extra = Gson().toJson(TodoInfo("C", listOf(TodoElementInfo("1")))) })
            }
        }
        // The type 2 broadcast names only widget a. Both widgets' stored data now says C, but only
        // a is redrawn.
        send(SmallWidgetProvider(), 1, 2, a)
        waitFor { text(a, R.id.tv_title) == "C" }
        assertEquals("C", text(a, R.id.tv_title))
        assertEquals("B", text(b, R.id.tv_title))
    }

    @Test
    fun everyStyleInWidgetConfigRendersOnTheHomeScreen() {
        val small = setOf(2223, 2224, 2225, 4222, 4223, 5222, 5223, 10222, 10223, 10224)
        val medium = setOf(22230, 22250, 42220, 42230, 52220, 52230, 52240, 102220, 102230, 102240)
        // Each style goes to the provider whose set holds its id, and any id in neither set goes
        // to the big provider with size 4.
        val ids = WidgetConfig.layoutIds.keys.associateWith { configId ->
            val provider = when (configId) {
                in small -> SmallWidgetProvider::class.java
                in medium -> MediumWidgetProvider::class.java
                else -> BigWidgetProvider::class.java
            }
            place(provider, configId, if (configId in small) 1 else if (configId in medium) 2 else 4, null)
        }
        ids.forEach { (configId, id) ->
            waitFor { shadowOf(manager).getViewFor(id).findViewById<android.view.View>(R.id.img_bg) != null }
            assertTrue("$configId", shadowOf(manager).getViewFor(id).findViewById<android.view.View>(R.id.img_bg) != null)
        }
    }

    @Test
    fun unstyledWidgetShowsTheLinkThatOpensTheEditor() {
        // No entity is saved, so the provider has no style to draw and shows the unstyled link
        // view.
        val id = shadowOf(manager).createWidget(SmallWidgetProvider::class.java, R.layout.widget_big_44_node)
        waitFor { shadowOf(manager).getViewFor(id).findViewById<android.view.View>(R.id.rl_root) != null }
        click(id, R.id.rl_root)
        val started = shadowOf(context).nextStartedActivity
        assertEquals(EditWidgetActivity::class.java.name, started.component!!.className)
        // The intent marks the editor start as a link and carries the widget's own id.
        assertTrue(started.getBooleanExtra("_is_link", false))
        assertEquals(id, started.getIntExtra("_widget_id", 0))
    }

    @Test
    fun dayEventStackListsActiveEvents() {
        val dao = GlobalContext.get().get<DataBaseRepository>().dayEventDao
        dao.insertEvent(DayEventEntry("纪念日", LocalDate.now().plusDays(3).toString(), "", 1))
        // 7 is not the id of any placed widget. The factory only ever sees it through this intent.
        val intent = Intent(context, StackWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        val factory = Robolectric.setupService(StackWidgetService::class.java).onGetViewFactory(intent)
        factory.onCreate()
        assertEquals(1, factory.count)
        // apply inflates the row's RemoteViews into a real view so that its texts can be read.
        val row = factory.getViewAt(0)!!.apply(context, null)
        assertEquals("纪念日", row.findViewById<TextView>(R.id.tv_title).text.toString())
        // An event three days ahead shows 3 with the tip 还有.
        assertEquals("3", row.findViewById<TextView>(R.id.tv_days).text.toString())
        assertEquals("还有", row.findViewById<TextView>(R.id.tv_days_tip).text.toString())
    }
}
