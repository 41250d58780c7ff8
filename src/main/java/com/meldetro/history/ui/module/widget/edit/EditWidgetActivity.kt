/*
 * Hosts the widget-editing navigation graph and sends each new intent to one of three destinations
 * based on its extras. handleIntent reads the widget id, config id, type, name and a link flag. It
 * checks the link flag first, then the widget type, and only otherwise builds a WidgetInfo for the
 * edit screen.
 */
package com.meldetro.history.ui.module.widget.edit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.meldetro.history.R
import com.widget.container.data.member.WidgetInfo

class EditWidgetActivity : AppCompatActivity() {

    /**
     * Finds the nav host by its container id; the layout set in onCreate must already be in place,
     * because the cast fails when nothing matches.
     */
    fun getNavHostFragment(): NavHostFragment {
        return supportFragmentManager.fragments
            .firstOrNull { it is NavHostFragment && it.id == R.id.nav_host_fragment_edit } as NavHostFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_widget)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Absent extras fall back to 0, an empty title or false, so an intent without "_widget_type"
     * goes to the day-event detail screen.
     */
    fun handleIntent(intent: Intent) {
        val widgetId = intent.getIntExtra("_widget_id", 0)
        val configId = intent.getIntExtra("_config_id", 0)
        val widgetType = intent.getIntExtra("_widget_type", 0)
        val title = intent.getStringExtra("_widget_name") ?: ""
        if (intent.getBooleanExtra("_is_link", false)) {
            getNavHostFragment().navController
                .navigate(R.id.LinkWidgetListFragment, bundleOf(
                    "_widget_type" to widgetType,
                    "_widget_id" to widgetId
                ))
            return
        }
        // Zero or negative types, such as the default 0, treat the config id as a day-event id.
        if (widgetType <= 0) {
            getNavHostFragment().findNavController()
                .navigate(R.id.DayEventDetailFragment, bundleOf(
                    "_from" to 2,
                    "_widget_id" to widgetId,
                    "_day_event_id" to configId
                ))
            return
        }
        val info = WidgetInfo(configId, title)
        // Config 2222 starts with background and text colour hidden
        if (info.id == 2222) {
            info.apply {
                hideBg = true
                hideTextColor = true
            }
        }
        getNavHostFragment().findNavController()
            .navigate(R.id.EditWidgetFragment, bundleOf(
                "_from" to 2,
                "_info" to info,
                "_widget_type" to widgetType,
                "_widget_id" to widgetId
            ))
    }
}
