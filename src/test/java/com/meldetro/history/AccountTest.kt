package com.meldetro.history

import android.content.Context
import android.content.DialogInterface
import androidx.navigation.fragment.fragment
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

/** The account screens against the stand-in server (issue 8). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountTest {

    private lateinit var backend: StubBackend
    private lateinit var screens: Screens
    private val mine = R.id.menu_mine

    @Before
    fun setUp() {
        backend = StubBackend()
        screens = Screens(mine) {
            fragment<androidx.fragment.app.Fragment>(mine)
            fragment<LoginFragment>(R.id.LoginFragment)
            fragment<RegisterFragment>(R.id.RegisterFragment)
            fragment<com.meldetro.history.ui.module.mine.about.AboutFragment>(R.id.AboutFragment)
        }
    }

    @After
    fun tearDown() = backend.stop()

    private fun backOnMine(what: String) = await(what) { screens.nav.currentDestination?.id == mine }

    private fun storedUser(): String =
        backend.app.getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", "")!!

    private fun register(email: String, password: String) = screens.run {
        open(R.id.RegisterFragment)
        type(R.id.et_email, email)
        type(R.id.et_password, password)
        click(R.id.tv_send_code)
        await("the register code") { StubServer.lastCode(email) != null }
        type(R.id.et_code, StubServer.lastCode(email)!!)
        click(R.id.tv_register)
        backOnMine("registration")
    }

    private fun login(email: String, password: String) = screens.run {
        open(R.id.LoginFragment)
        type(R.id.et_email, email)
        type(R.id.et_password, password)
        click(R.id.tv_login)
    }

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
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
        assertTrue(screens.current is LoginFragment)
        assertEquals("", storedUser())
    }

    @Test
    fun loginChecksTheFormBeforeAsking() {
        screens.open(R.id.LoginFragment)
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
}
