/*
 * Runs MainActivity end to end under Robolectric against a StubServer, reaching the tabs, the
 * category screens, add-event, the choose screen and the date calculator through clicks and menu
 * actions. Helpers find the top navigation destination, switch tabs and wait for list rows. Each
 * helper polls through await while running the main looper, so assertions only read screens that
 * have settled. The last test repeats a tour under zh and en and checks that no visible text
 * belongs to the other language.
 */
package com.meldetro.history.integ

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.entity.DayEventEntry
import app.event.add.AddEventViewModel
import app.event.add.SaveEventLambda
import com.meldetro.history.R
import com.meldetro.history.await
import com.meldetro.history.data.member.CategoryIconNode
import com.meldetro.history.data.member.WrapProviderInfo
import com.meldetro.history.start.StartRun
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.category.add.AddCategoryFragment
import com.meldetro.history.ui.module.category.choice.ChoiceCategoryFragment
import com.meldetro.history.ui.module.category.detatil.CategoryDetailFragment
import com.meldetro.history.ui.module.category.list.CategoryFragment
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import com.meldetro.history.ui.module.history.HistoryFragment
import com.meldetro.history.ui.module.index.IndexFragment
import com.meldetro.history.ui.module.main.MainActivity
import com.meldetro.history.ui.module.main.MainFragment
import com.meldetro.history.ui.module.mine.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** The category screens from the app's start: MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CategoryScreensTest {
    private lateinit var server: StubServer
    /**
     * host is only set in start(), so every test must call start() before using current, screen or
     * tab.
     */
    private lateinit var host: NavHostFragment

    @Before
    fun setUp() {
        // These steps run before each test and before start() builds the activity, which looks up
        // what they set up.
        server = StartRun.startServer()
        StartRun.prepareApp()
        StartRun.acceptPrivacyBefore()
    }

    @After
    fun tearDown() {
        // Both the server and Koin are stopped after every test, so the next setUp begins without
        // either running.
        server.stop()
        stopKoin()
    }

    private fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The NavHostFragment inside MainActivity is kept so that current and the back-stack pops
        // can reach its navigation.
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment
    }

    /**
     * The host's primary navigation fragment is the screen on top. The !! fails if none is set
     * yet.
     */
    private val current: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper with its clock, so list animations end. */
    private fun settle() = ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

    /**
     * Waits until the top screen is of type F and has a view, settling the looper on every poll.
     * what names the wait.
     */
    private inline fun <reified F : Fragment> screen(what: String): F {
        await(what) { settle(); current is F && current.view != null }
        return current as F
    }

    /**
     * Changing the selected item of the bottom navigation shows that tab's fragment in
     * MainFragment's child manager. The wait ends when a visible F with a view is there, and
     * single() fails if two instances of F exist.
     */
    private inline fun <reified F : Fragment> tab(item: Int): F {
        val main = screen<MainFragment>("the tabs")
        main.binding.navigation.selectedItemId = item
        await("tab $item") { main.childFragmentManager.fragments.any { it is F && !it.isHidden && it.view != null } }
        return main.childFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** The laid-out rows of a list, once it shows [n]. */
    private fun rows(list: RecyclerView, n: Int): List<View> {
        // childCount counts the laid-out rows, so the wait ends only when exactly n rows are on
        // screen.
        await("$n rows") { settle(); list.childCount == n }
        return (0 until n).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun categoriesTabListsTheCategoriesAndAddsOneWithTheChosenIcon() {
        start()
        val app = RuntimeEnvironment.getApplication()
        // A fresh start is expected to show two rows, work then life, each compared with its
        // localised string.
        val shown = rows(tab<CategoryFragment>(R.id.navigation_category).binding.listview, 2).map { it.text(R.id.tv_title) }
        assertEquals(listOf(app.getString(R.string.work), app.getString(R.string.life)), shown)

        // The toolbar's add action opens the add-category screen.
        tab<CategoryFragment>(R.id.navigation_category).binding.toolbarParent.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
        val add = screen<AddCategoryFragment>("the add-category screen")
        // Row 0 is the grid's title; the icons follow, the first checked until another is tapped.
        val icons = { rows(add.binding.listview, add.adapter.data.size + 1).drop(1).map { it.findViewById<ImageView>(R.id.img_icon) } }
        // The screen asks for the icons twice (first view, first resume): tap once both answers are in.
        await("the icons") { add.adapter.data.size > 2 && GlobalContext.get().get<OkHttpClient>().dispatcher.runningCallsCount() == 0 }
        // Taps the third icon, which is index 2 once the title row is dropped.
        icons()[2].performClick()
        // Only the tapped icon draws its check.
        assertEquals(listOf(2), icons().withIndex().filter { it.value.foreground?.current != null }.map { it.index })
        // Since the extra first row is dropped, icon view 2 lines up with data[2], whose path the
        // new category must carry.
        val chosen = ((add.adapter.data[2] as WrapProviderInfo).data as CategoryIconNode).data.path
        add.binding.editName.setText("Pets")
        add.binding.tvSave.performClick()

        // Back on the list, three rows are expected, with work still first.
        val list = tab<CategoryFragment>(R.id.navigation_category)
        assertEquals(app.getString(R.string.work), rows(list.binding.listview, 3)[0].text(R.id.tv_title))
        assertEquals(chosen, list.adapter.data.single { it.name == "Pets" }.icon)
    }

    @Test
    fun aCategorysDetailListsItsEventsAndAddsOneInIt() {
        start()
        // Row 1 is the second seeded category, and clicking it opens its detail.
        rows(tab<CategoryFragment>(R.id.navigation_category).binding.listview, 2)[1].performClick()
        val detail = screen<CategoryDetailFragment>("the detail")
        // The name comes from the detail's view model, so the add screen's label can be compared
        // with it.
        val life = detail.viewModel.categoryInfo!!.name
        detail.binding.tvAdd.performClick()
        val add = screen<AddDateEventFragment>("the add-event screen")
        // Opened from a detail, the add-event screen is expected to preselect that detail's
        // category.
        await("its category") { add.binding.tvCategory.text.toString() == life }
        add.binding.editName.setText("Exam")
        add.binding.tvSave.performClick()

        val back = screen<CategoryDetailFragment>("back on the detail")
        // Only the start of the row is checked: the name followed by a space, with more text after
        // it.
        assertTrue(rows(back.binding.listview, 1).single().text(R.id.tv_name).startsWith("Exam "))
    }

    @Test
    fun anEventPastItsStopDateReadsAsStoppedInItsCategory() {
        start()
        val life = tab<CategoryFragment>(R.id.navigation_category).adapter.data[1].id
        // The event is saved directly, without the add screen. Its stop date, 2021-01-01, lies
        // after its start of 2020-03-01 and before any present run day.
        runBlocking { SaveEventLambda(this, AddEventViewModel(), DayEventEntry("Rome", "2020-03-01", "1|y", life).apply { stopDate = "2021-01-01" }).invokeSuspend() }
        rows(tab<CategoryFragment>(R.id.navigation_category).binding.listview, 2)[1].performClick()
        val row = rows(screen<CategoryDetailFragment>("the detail").binding.listview, 1).single()
        // The row text is expected to join the name and the has_stop string with a comma and no
        // space.
        assertEquals("Rome," + RuntimeEnvironment.getApplication().getString(R.string.has_stop), row.text(R.id.tv_name))
        // A disabled day count is the stopped state as it shows in the view.
        assertFalse(row.findViewById<TextView>(R.id.tv_day).isEnabled)
    }

    @Test
    fun choosingACategoryOnTheAddEventScreenSetsIt() {
        start()
        // The add-event screen opens from the index tab's toolbar, and its category label opens
        // the choose screen.
        tab<IndexFragment>(R.id.navigation_index).binding.toolbarParent.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
        screen<AddDateEventFragment>("the add-event screen").binding.tvCategory.performClick()
        val choice = screen<ChoiceCategoryFragment>("the choose screen")
        val second = rows(choice.binding.listview, 2)[1]
        val name = second.text(R.id.tv_title)
        // The click is expected to return to the add-event screen with this row's title as its
        // category.
        second.performClick()
        val add = screen<AddDateEventFragment>("back on the add-event screen")
        await("the chosen category") { add.binding.tvCategory.text.toString() == name }
    }

    /** The texts a user sees on a screen: visible texts and hints. */
    private fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped, so only what a user can see is
        // counted.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Both text and hint count, and blank strings are dropped so that empty fields add
        // nothing.
        view is TextView -> listOf(view.text.toString(), view.hint?.toString() ?: "").filter { it.isNotBlank() }
        else -> emptyList()
    }

    @Test
    fun englishAndChineseScreensEachShowOneLanguage() {
        // Under zh, any Latin letter counts as foreign; under en, any Han character does.
        for ((qualifiers, foreign) in listOf("zh" to Regex("[A-Za-z]"), "en" to Regex("\\p{IsHan}"))) {
            // The qualifiers are set before start(), so the activity is built with that language's
            // resources.
            RuntimeEnvironment.setQualifiers(qualifiers)
            start()
            val seen = mutableListOf<String>()
            // The index tab is read from the whole decor view, which also takes in the tab bar and
            // anything else in the window.
            seen += texts(tab<IndexFragment>(R.id.navigation_index).requireActivity().window.decorView)
            val categories = tab<CategoryFragment>(R.id.navigation_category)
            // Both category rows are awaited first, so their titles are in the view when its texts
            // are read.
            rows(categories.binding.listview, 2)
            seen += texts(categories.requireView())
            seen += texts(tab<HistoryFragment>(R.id.navigation_history).requireView())
            // The Mine tab's texts are collected before its calculator row is clicked.
            tab<MineFragment>(R.id.navigation_mine).requireView().also { seen += texts(it) }.findViewById<View>(R.id.rl_calc).performClick()
            seen += texts(screen<DateDiffCalcFragment>("the date calculator").requireView())
            // Each pop returns to the tabs before the next screen is opened from a toolbar.
            host.navController.popBackStack()
            tab<CategoryFragment>(R.id.navigation_category).binding.toolbarParent.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
            seen += texts(screen<AddCategoryFragment>("add category").requireView())
            host.navController.popBackStack()
            tab<IndexFragment>(R.id.navigation_index).binding.toolbarParent.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
            seen += texts(screen<AddDateEventFragment>("add event").requireView())
            // The qualifier is the assertion message, so a failure names the language that mixed.
            assertEquals(qualifiers, emptyList<String>(), seen.filter { foreign.containsMatchIn(it) })
            // An empty tour would pass the check above trivially, so at least one text must have
            // been collected.
            assertNotEquals(qualifiers, emptyList<String>(), seen)
        }
    }
}
