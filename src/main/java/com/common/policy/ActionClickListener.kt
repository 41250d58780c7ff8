/*
 * A single View.OnClickListener serves clicks for several unrelated screens. The type given at
 * construction picks a branch in onClick, and that branch casts target to the fragment, dialog or
 * lambda it expects. The branches cover cancelling the privacy dialog, opening a date picker,
 * popping or navigating back stacks, cycling a day event's display mode, validating and submitting
 * registration, running a callback, and saving or pinning a home-screen widget. The listener keeps
 * no state of its own. Each click reads what it needs from the target's binding or view model at
 * that moment, and a target of the wrong class fails its cast with a ClassCastException.
 */
package com.common.policy

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.data.api.ServerConfig
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.category.add.AddCategoryFragment
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import com.meldetro.history.ui.module.mine.MineFragment
import com.meldetro.history.ui.module.user.register.RegisterFragment
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent
import com.widget.container.ui.module.edit.EditWidgetFragment
import com.widget.container.ui.module.widget.provider.BigWidgetProvider
import com.widget.container.ui.module.widget.provider.MediumWidgetProvider
import com.widget.container.ui.module.widget.provider.SmallWidgetProvider
import com.widget.container.ui.module.widget.todo.EditTotoListFragment
import app.calendar.CollectionUtils
import app.widget.edit.ReminderUpdateCallback
import app.widget.edit.saveAndFinish
import date.diff.calc.ShiftListener
import register.RegisterSubmitJob
import widget.AppWidgetHelper
import locale.LocaleUtils
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import java.util.regex.Pattern

/**
 * target must match type: 0 a DialogPrivacy, 1 a DateDiffCalcFragment, 2 an AddCategoryFragment, 3
 * a DayEventDetailFragment, 4 a MineFragment, 5 a RegisterFragment, 6 a nullable no-argument
 * lambda, 7 an EditWidgetFragment, and any other value an EditTotoListFragment.
 */
class ActionClickListener(val target: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> DialogPrivacy.onCancelClick(target as DialogPrivacy, view)
            1 -> {
                val fragment = target as DateDiffCalcFragment
                // The lunar switch and the base time are read at click time, so the picker opens
                // on what the screen shows now. ShiftListener gets the same lunar flag the picker
                // was opened with.
                val showLunar = fragment.binding.switchDateDiff.isChecked
                val time = fragment._viewModel.baseTime
                CollectionUtils.showDatePicker(
                    fragment.requireContext(),
                    showLunar,
                    time,
                    listener = ShiftListener(fragment, showLunar)
                )
            }
            2 -> (target as AddCategoryFragment).findNavController().popBackStack()
            3 -> {
                val fragment = target as DayEventDetailFragment
                val viewModel = fragment.viewModel
                val value = viewModel.dayEvent.value
                if (value != null) {
                    // daysLeft may be negative, so the absolute value lets past and future spans
                    // choose modes alike.
                    val abs = Math.abs(value.daysLeft)
                    // Short spans keep their display mode; longer ones cycle to the next mode
                    if (abs >= 7L) {
                        // Worked cycle: with abs 100 and mode 0, step is 2, so the mode becomes 2;
                        // the next click adds step 1 to give 3; the click after that resets mode 3
                        // to 0. With abs 400 the modes go 0, 1, 2, 3, 0. With abs 10, mode 0
                        // becomes 3 and any other mode becomes 0.
                        var intValue = 0
                        if (abs < 30L) {
                            if (viewModel.displayMode == 0) {
                                intValue = 3
                            }
                        } else {
                            val step = if (abs >= 365L || viewModel.displayMode != 0) 1 else 2
                            if (viewModel.displayMode != 3) {
                                intValue = step + viewModel.displayMode
                            }
                        }
                        viewModel.displayMode = intValue
                    }
                }

                // The text is refreshed from the current event even when the span is under seven
                // days and the mode did not change.
                if (fragment.viewModel.dayEvent.value != null) {
                    fragment.updateDayCountText(
                        fragment.viewModel.dayEvent.value!!
                    )
                    return
                }
            }
            4 -> {
                val fragment = target as MineFragment
                // The language code goes into the query string, so the guide page is requested for
                // the app's current locale.
                val localeStr = LocaleUtils.getLanguage(fragment.requireContext())
                val controller = fragment.findNavController()
                controller.navigate(
                    R.id.WebCommonFragment,
                    bundleOf(
                        "url" to ServerConfig.url("api/app/user-guider?lang=$localeStr"),
                        "title" to fragment.requireContext().getString(R.string.reader_me)
                    )
                )
            }
            5 -> {
                val fragment = target as RegisterFragment
                // Both fields are trimmed before checking. A password made only of spaces counts
                // as empty, and surrounding spaces do not count toward its length.
                val email = fragment.binding.etEmail.text.toString().trim()
                val password = fragment.binding.etPassword.text.toString().trim()
                val inputCode = fragment.binding.codeView.getInputCode()
                // Checks run in order and stop at the first failure, so only one error shows per
                // click. Nothing is submitted until the email, password and code all pass.
                if (TextUtils.isEmpty(email)) {
                    fragment.binding.etEmail.setError(
                        fragment.requireContext().getString(R.string.empty_email)
                    )
                } else if (!Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$").matcher(email)
                        .matches()
                ) {
                    fragment.binding.etEmail.setError(
                        fragment.requireContext().getString(R.string.illegal_email)
                    )
                } else if (TextUtils.isEmpty(password)) {
                    fragment.binding.etPassword.setError(
                        fragment.requireContext().getString(R.string.empty_pwd)
                    )
                } else if (password.length < 6) {
                    // For example, 12345 is rejected and 123456 passes.
                    fragment.binding.etPassword.setError(
                        fragment.requireContext().getString(R.string.less_length_pwd)
                    )
                } else if (TextUtils.isEmpty(inputCode)) {
                    fragment.binding.codeView.setErrorMsg(
                        fragment.requireContext().getString(R.string.empty_code)
                    )
                } else {
                    // The invitation code is optional and is passed on without any check.
                    val invitation = fragment.binding.etInvitation.text.toString().trim()
                    // The keyboard is closed and loading is shown before the coroutine starts. The
                    // coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
                    // fragment is destroyed.
                    Utils.closeKeyboard(fragment.requireContext(), fragment.binding.etEmail)
                    fragment.showLoading()
                    fragment.lifecycleScope.launch {
                        // The result toast, the pop on success and dismissLoading are
                        // RegisterSubmitJob's.
                        RegisterSubmitJob(fragment, email, password, inputCode, invitation).submit()
                    }
                }
            }
            // A null target makes the click do nothing.
            6 -> (target as (() -> Unit)?)?.invoke()
            7 -> {
                val fragment = target as EditWidgetFragment
                // A positive widgetId takes the save path. Any other value offers the widget for
                // pinning instead.
                if (fragment.viewModel.widgetId > 0) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        saveAndFinish(fragment)
                    }
                } else {
                    val value = fragment.viewModel.widgetInfo
                    if (value != null) {
                        // The widget id and a ReminderUpdateCallback for this fragment are pushed
                        // onto the shared widgetStack before the pin request is made. Nothing is
                        // pushed when widgetInfo is null.
                        AppWidgetHelper.widgetStack.push(value.id to ReminderUpdateCallback(fragment))
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        // styleType picks the provider: 2 gives the medium widget, 4 the big one,
                        // and any other value the small one.
                        val widgetSize = fragment.viewModel.styleType
                        val context = GlobalContext.get().get<Context>()
                        if (Build.VERSION.SDK_INT >= 26) {
                            val manager: AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
                            val name = ComponentName(
                                context,
                                when (widgetSize) {
                                    2 -> MediumWidgetProvider::class.java
                                    4 -> BigWidgetProvider::class.java
                                    else -> SmallWidgetProvider::class.java
                                }
                            )
                            Bundle().putString("ggg", "ggg")
                            // Pinning is requested only when the launcher supports it. Even when
                            // it is not supported, the analytics event below is still sent.
                            if (manager.isRequestPinAppWidgetSupported) {
                                val broadcast = if (manager.isRequestPinAppWidgetSupported) {
                                    val intent = Intent()
                                    // The PendingIntent broadcasts this action under request code
                                    // 0 when the pin request reports back.
                                    intent.action = "com.widget.create.success"
                                    // From API 34 a mutable PendingIntent needs an explicit intent.
                                    intent.setPackage(context.packageName)
                                    // 33554432 = PendingIntent.FLAG_MUTABLE
                                    PendingIntent.getBroadcast(context, 0, intent, 33554432)
                                } else {
                                    null
                                }
                                if (broadcast != null) {
                                    manager.requestPinAppWidget(name, null, broadcast)
                                }
                            }
                        }
                        // The event carries the widget's name, or an empty string when widgetInfo
                        // is null. It is sent only when ChannelHelper says the privacy dialog no
                        // longer needs to be shown.
                        CollectionUtils.mapOf(
                            "name" to (fragment.viewModel.widgetInfo?.name ?: "")
                        )
                            .also { collectionUtils ->
                                val context1 = GlobalContext.get().get<Context>()
                                if (!ChannelHelper.isNeedShowPrivacyDialog(context1)) {
                                    MobclickAgent.onEventObject(
                                        context1,
                                        "install_widget",
                                        collectionUtils
                                    )
                                }
                            }
                        // Returning here keeps the Snackbar fallback for API levels below 26 only.
                        return
                    }
                    // Below API level 26 no pin request is made. Instead, a Snackbar over the
                    // activity's content view shows the chose_desktop_install text.
                    val it = fragment.requireActivity()
                    val content = it.findViewById<View>(android.R.id.content)
                    val make = Snackbar.make(
                        content,
                        content.resources.getText(R.string.chose_desktop_install),
                        -1
                    )
                    // The Snackbar's layout params are cast to FrameLayout.LayoutParams and their
                    // gravity is replaced before show, which moves the Snackbar from its default
                    // position.
                    val invoke = make.view.layoutParams as FrameLayout.LayoutParams
                    invoke.gravity = 48
                    make.view.layoutParams = invoke
                    make.show()
                }
            }
            else -> (target as EditTotoListFragment).findNavController().navigate(R.id.EmoticonsFragment)
        }
    }
}
