/*
 * Sets up the main screen and, for as long as the activity lives, listens for a widget-created
 * broadcast, passing the widget id to AppWidgetHelper. On the first onCreate in a process, it
 * reads a stored date from shared preferences and starts two background coroutines when no date is
 * stored or the stored one is earlier than today. After creation, onPostCreate builds the terms
 * and privacy dialog with URLs in the current language. The update helper is built lazily from the
 * channel and version, and released in onDestroy next to the receiver.
 */
package com.meldetro.history.ui.module.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import widget.AppWidgetHelper
import app.calendar.CalendarUtils
import com.common.policy.ChannelHelper
import com.common.policy.PolicyBuilder
import com.common.update.UpdateHelper
import com.common.util.Utils
import com.meldetro.history.data.api.ServerConfig
import com.meldetro.history.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import locale.LocaleUtils
import main.MainViewModel
import main.PolicyListener
import ping.WidgetPingState
import app.calendar.calc.pingImpl
import app.calendar.calc.SyncDataCoroutine

class MainActivity : AppCompatActivity() {

    /**
     * Built on first access only, so the channel and version lookups run once per activity.
     */
    val updateHelper by lazy {
        // 升级参数
        val channel = ChannelHelper.getChannel(this)
        val version = Utils.getVersionName(this)
        val url = ServerConfig.url("api/app/update?channel=${channel}&version=${version}")
        UpdateHelper(this, url)
    }

    private val receiver by lazy {
        AppWidgetBroadcastReceiver()
    }

    private val viewModel by viewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val filter = IntentFilter()
        filter.addAction("com.widget.create.success")
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out of this receiver.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver,filter)
        }

        // The flag is set before the done check, so later activity instances in the same process
        // skip this block entirely.
        if (!WidgetPingState.started) {
            //防重复
            WidgetPingState.started = true

            //防重复
            if (WidgetPingState.done) return

            val preferences =
                getSharedPreferences(
                    "_widget_ping_check",
                    Context.MODE_PRIVATE
                )
            val string = preferences.getString("_date", "") ?: ""
            val today = CalendarUtils.today()

            // A missing date is read as an empty string and always triggers the run.
            var start = string.isEmpty()
            if (!start && string < today) {
                start = true
            }

            if (!start){
                Log.e("TAG", "tree 今天不需要在发送了")
            } else{
                // GlobalScope coroutines are not tied to this activity, so they keep running after
                // it is destroyed.
                GlobalScope.launch { pingImpl(this@MainActivity) }

                GlobalScope.launch(block = SyncDataCoroutine(this@MainActivity))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; each created activity registers once and
        // unregisters once.
        unregisterReceiver(receiver)
        // Any exception from releasing the update helper is swallowed, so destruction still
        // completes.
        runCatching {
            updateHelper.onDestroy()
        }
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val running = LocaleUtils.getLanguage(this)


        //显示用户条款信息 后台接口
        val agreementUrl = ServerConfig.url("api/app/agreement?lang=$running")
        // 显示隐私政策
        val ppUrl = ServerConfig.url("api/app/policy?lang=$running")

        val policy = PolicyBuilder()
            .begin(this, agreementUrl, ppUrl, PolicyListener(this))
            .build()

        // The builder may return null, in which case no policy check happens.
        policy?.checkIfShowPrivacy()
    }

    companion object {
        const val defaultValue = 0
    }

    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to 0 when the broadcast carries no widget id.
            val id = intent.getIntExtra("appWidgetId", 0)
            AppWidgetHelper.onWidgetCreated(id)
            Log.e("TAG", "tree id: ===: $id")
        }
    }

}
