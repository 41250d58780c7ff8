/*
 * Drives the account screens through a Robolectric navigation graph whose requests go to a
 * StubServer started by StubBackend, covering register, login, form checks, password reset and
 * change, the mine tab, about and log off. Each test gets a fresh backend and Screens in setUp,
 * and tearDown stops Koin and the server so the next test can start them again. The register
 * helper reads the verification code the server recorded through StubServer.lastCode and waits
 * until navigation returns to the start destination. The login helper only submits the form, so
 * each test awaits its own outcome. Results are read from the "_user" shared preferences, the
 * latest toast and the screens' views.
 */
package com.meldetro.history

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.fragment
import com.meldetro.history.ui.module.mine.MineFragment
import com.meldetro.history.ui.module.user.center.UserCenterFragment
import com.meldetro.history.ui.module.user.forget.ForgetFragment
import com.meldetro.history.ui.module.user.modify.ModifyFragment
import com.meldetro.history.ui.module.user.login.LoginFragment
import com.meldetro.history.ui.module.user.register.RegisterFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The account screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountTest {

    /**
     * Created anew for each test; its stop in tearDown undoes the Koin start and the base-URL
     * property.
     */
    private lateinit var backend: StubBackend
    private lateinit var screens: Screens
    /**
     * Start destination of the test graph and the id MineFragment is registered under; backOnMine
     * compares the current destination with it to know that a flow has finished.
     */
    private val mine = R.id.menu_mine

    @Before
    fun setUp() {
        backend = StubBackend()
        // Only the destinations listed here exist in the graph, so open or a click can only reach
        // these seven fragments.
        screens = Screens(mine) {
            fragment<MineFragment>(mine)
            fragment<LoginFragment>(R.id.LoginFragment)
            fragment<RegisterFragment>(R.id.RegisterFragment)
            fragment<com.meldetro.history.ui.module.mine.about.AboutFragment>(R.id.AboutFragment)
            fragment<ForgetFragment>(R.id.ForgetFragment)
            fragment<ModifyFragment>(R.id.ModifyFragment)
            fragment<UserCenterFragment>(R.id.UserCenterFragment)
        }
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Goes through await, so it fails with "timed out waiting for <what>" after 8 seconds if
     * navigation never returns to the start destination.
     */
    private fun backOnMine(what: String) = await(what) { screens.nav.currentDestination?.id == mine }

    /**
     * A missing "_json" entry reads as "", which lets tests compare with "" after a refused login
     * or a log off.
     */
    private fun storedUser(): String =
        backend.app.getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", "")!!

    private fun register(email: String, password: String) = screens.run {
        open(R.id.RegisterFragment)
        type(R.id.et_email, email)
        type(R.id.et_password, password)
        click(R.id.tv_send_code)
        // The code is requested on a background call, so the test polls until the server has
        // recorded one for this address before typing it.
        await("the register code") { StubServer.lastCode(email) != null }
        type(R.id.et_code, StubServer.lastCode(email)!!)
        click(R.id.tv_register)
        // Registration counts as done only once the app has navigated back to the start
        // destination.
        backOnMine("registration")
    }

    /**
     * Submits without waiting, so callers follow it with backOnMine for success or with a wait on
     * the refusal toast.
     */
    private fun login(email: String, password: String) = screens.run {
        open(R.id.LoginFragment)
        type(R.id.et_email, email)
        type(R.id.et_password, password)
        click(R.id.tv_login)
    }

    @Test
    fun anEmailWithADotBeforeTheAtSignRegisters() = register("ann.lee@example.com", "secret1")

    @Test
    fun registerThenLoginStoresTheUser() {
        register("ann@example.com", "secret1")
        login("ann@example.com", "secret1")
        backOnMine("login")
        assertTrue(storedUser().contains("ann@example.com"))
    }

    @Test
    fun wrongPasswordIsRefused() {
        register("bob@example.com", "secret1")
        login("bob@example.com", "wrong-one")
        // The refusal arrives after a background request, so the toast text is polled rather than
        // read once.
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
        assertTrue(screens.current is LoginFragment)
        // A refused login leaves the stored user empty.
        assertEquals("", storedUser())
    }

    @Test
    fun loginChecksTheFormBeforeAsking() {
        screens.open(R.id.LoginFragment)
        // Assertions follow the click with no await, so the form check runs on the main thread
        // during click's looper idle; with both fields empty only the email error is asserted, and
        // the password error is checked once the email is filled.
        screens.click(R.id.tv_login)
        val login = screens.current as LoginFragment
        assertEquals(backend.app.getString(R.string.empty_email), login.binding.etEmail.error.toString())
        screens.type(R.id.et_email, "nobody@example.com")
        screens.click(R.id.tv_login)
        assertEquals(backend.app.getString(R.string.empty_pwd), login.binding.etPassword.error.toString())
    }

    @Test
    fun aboutShowsTheVersionName() {
        screens.open(R.id.AboutFragment)
        assertEquals("1.0.0", screens.text(R.id.tv_version))
    }

    @Test
    fun mineTabShowsTheLoggedInUser() {
        register("cat@example.com", "secret1")
        // Starts from the mine tab itself: lin_login opens the login screen, unlike the login
        // helper, which navigates straight to it.
        screens.click(R.id.lin_login)
        screens.type(R.id.et_email, "cat@example.com")
        screens.type(R.id.et_password, "secret1")
        screens.click(R.id.tv_login)
        backOnMine("login")
        assertEquals("cat@example.com", screens.text(R.id.tv_user_name))
    }

    @Test
    fun forgetThenModifyPassword() = screens.run {
        register("dan@example.com", "secret1")
        // Kept so the wait below can tell when a new code for the reset has been recorded; until
        // then lastCode still gives this one.
        val registerCode = StubServer.lastCode("dan@example.com")
        open(R.id.LoginFragment)
        // The forget screen reuses et_email, et_password (the new password), tv_send_code and
        // tv_register.
        click(R.id.tv_forget)
        type(R.id.et_email, "dan@example.com")
        type(R.id.et_password, "secret2")
        click(R.id.tv_send_code)
        await("the forget code") { StubServer.lastCode("dan@example.com") != registerCode }
        type(R.id.et_code, StubServer.lastCode("dan@example.com")!!)
        click(R.id.tv_register)
        // After the reset the app returns to the login screen rather than the start destination.
        await("back on login") { current is LoginFragment }
        type(R.id.et_email, "dan@example.com")
        type(R.id.et_password, "secret2")
        click(R.id.tv_login)
        backOnMine("login with the found password")
        // rl_modify is clicked on the mine screen, where backOnMine has just left the app.
        click(R.id.rl_modify)
        type(R.id.et_password, "secret3")
        type(R.id.et_sure_password, "secret3")
        click(R.id.tv_modify)
        backOnMine("the change")
        // The changed password must now work, which shows the change reached the server.
        login("dan@example.com", "secret3")
        backOnMine("login with the changed password")
        assertTrue(storedUser().contains("dan@example.com"))
    }

    @Test
    fun logOffRemovesTheAccount() {
        register("fay@example.com", "secret1")
        login("fay@example.com", "secret1")
        backOnMine("login")
        screens.click(R.id.lin_login)
        screens.click(R.id.tv_log_off)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backOnMine("the log off")
        // The stored user is cleared, and the refusal of the same credentials below shows the
        // account is gone from the server too.
        assertEquals("", storedUser())
        login("fay@example.com", "secret1")
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
    }
}
