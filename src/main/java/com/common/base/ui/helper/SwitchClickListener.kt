/*
 * Routes clicks from many screens through one View.OnClickListener: the integer kind picks a
 * branch, and target is cast to the type that branch expects. Kinds 0 to 9 each belong to one
 * screen type, and any other value treats target as a PhotoChoiceView and calls choiceRepeatTime.
 * The listener keeps no state of its own. Each branch works only through the target's view model,
 * binding, navigation controller or dialogs. Nothing checks that target and kind match, so a wrong
 * pair fails with ClassCastException only when the view is clicked.
 */
package com.common.base.ui.helper

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import date.diff.calc.EndDateListener
import app.calendar.CollectionUtils
import category.CategoryDeleteListener
import com.common.policy.ChannelHelper
import com.common.policy.DialogPrivacy
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.category.add.AddCategoryFragment
import com.meldetro.history.ui.module.category.detatil.CategoryDetailFragment
import com.meldetro.history.ui.module.event.detail.DayEventDetailChangeBgFragment
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import com.meldetro.history.ui.module.mine.MineFragment
import com.meldetro.history.ui.module.user.center.UserCenterFragment
import com.meldetro.history.ui.module.user.modify.ModifyFragment
import com.meldetro.history.ui.module.widget.WidgetProvider
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent
import com.widget.container.ui.view.PhotoChoiceView
import eventdetail.EventRefreshListener
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import app.user.LogoutClickListener
import widget.AppWidgetHelper

/**
 * Both fields are fixed at construction, so one instance always runs the same branch on the same
 * target.
 */
class SwitchClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AbstractBaseListHelper<*>).retryImpl()
            1 -> DialogPrivacy.onOkClick(target as DialogPrivacy, view)
            2 -> (target as DateDiffCalcFragment).run {
                // The lunar flag is read once at click time, and the same value goes both to
                // the picker and to the listener that gets the chosen date.
                val isLunar = binding.switchDateType.isChecked
                val endDate = _viewModel.endTime
                CollectionUtils.showDatePicker(
                    requireContext(),
                    isLunar,
                    endDate,
                    listener = EndDateListener(
                        this,
                        isLunar
                    )
                )
            }

            3 -> (target as AddCategoryFragment).run {
                // The confirmation text depends on the view model's categoryCount: with 3 it is
                // exits_category_confirm_delete, and with 0 or less it is confirm_delete.
                val message = if (viewModel.categoryCount > 0) {
                    requireContext().getString(R.string.exits_category_confirm_delete)
                } else {
                    requireContext().getString(R.string.confirm_delete)
                }
                val builder = AlertDialog.Builder(requireContext())
                    .setMessage(message)
                // Deletion runs only through CategoryDeleteListener on the positive button; the
                // null negative listener just dismisses the dialog.
                builder.setPositiveButton(R.string.sure, CategoryDeleteListener(this))
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }

            4 -> (target as CategoryDetailFragment).run {
                // If categoryInfo is not loaded yet, the bundle still carries the "_category_id"
                // key, with a null value.
                findNavController().navigate(
                    R.id.AddDateEventFragment, bundleOf(
                        Pair<String, Any?>("_category_id", viewModel.categoryInfo?.id)
                    )
                )
                /******************友盟事件统计开始*******************************/
                val params = CollectionUtils.mapOf(
                    Pair("state", "pending")
                )
                val context: Context = GlobalContext.get().get()
                // Analytics are sent only while isNeedShowPrivacyDialog returns false for this
                // context; otherwise the click only navigates.
                if (!ChannelHelper.isNeedShowPrivacyDialog(context)) {
                    MobclickAgent.onEventObject(
                        context,
                        "add_category",
                        params
                    )
                }
                /******************友盟事件统计结束*******************************/
            }

            5 -> (target as DayEventDetailChangeBgFragment).run {
                // If dayEvent holds no value, the click does nothing. The flag is flipped on the
                // held object itself and no new LiveData value is set, so applyTextStyle is called
                // directly to redraw.
                viewModel.dayEvent.value?.let {
                    it.isWhite = !it.isWhite
                    applyTextStyle(it)
                }
            }

            6 -> (target as DayEventDetailFragment).run {
                // The event id and its refresh listener are pushed onto the shared widgetStack on
                // every click, before the version check. Devices below API 26 that get the
                // Snackbar push one as well.
                AppWidgetHelper.widgetStack.push(Pair(viewModel.dayEventId, EventRefreshListener(this)))
                // requestPinAppWidget exists only from API 26 (O), so older devices fall through
                // to the Snackbar branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val context: Context = GlobalContext.get().get()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val manager: AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
                        val name = ComponentName(context, WidgetProvider::class.java)
                        Bundle().putString("ggg", "ggg")
                        // When the launcher cannot pin widgets, no request is made, but the
                        // install_desktop event below is still sent.
                        if (manager.isRequestPinAppWidgetSupported) {
                            val broadcast = if (manager.isRequestPinAppWidgetSupported) {
                                val intent = Intent()
                                // This broadcast is sent back when the widget is placed.
                                // FLAG_MUTABLE lets the launcher fill in EXTRA_APPWIDGET_ID (an
                                // immutable one drops it); from API 34 a mutable PendingIntent
                                // needs an explicit intent, hence the package.
                                // FLAG_UPDATE_CURRENT reuses the request-code-0 PendingIntent and
                                // updates its extras.
                                intent.action = "com.widget.create.success"
                                intent.setPackage(context.packageName)
                                PendingIntent.getBroadcast(
                                    context,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                null
                            }
                            if (broadcast != null) {
                                // No extra configuration bundle is passed; the launcher shows its
                                // own placement UI and fires the broadcast above once the widget
                                // is placed.
                                manager.requestPinAppWidget(name, null, broadcast)
                            }
                        }
                    }
                    /******************友盟事件统计开始*******************************/
                    val params = CollectionUtils.mapOf(
                        Pair("state", "pending")
                    )
                    val statContext: Context = GlobalContext.get().get()
                    if (!ChannelHelper.isNeedShowPrivacyDialog(statContext)) {
                        MobclickAgent.onEventObject(
                            statContext,
                            "install_desktop",
                            params
                        )
                    }
                    /******************友盟事件统计结束*******************************/
                } else {
                    // On devices below API 26 the user gets a short chose_desktop_install message
                    // instead of a pin request.
                    val activity = requireActivity()
                    val contentView = activity.findViewById<View>(android.R.id.content)
                    val snackbar = Snackbar.make(
                        contentView,
                        contentView.resources.getText(R.string.chose_desktop_install),
                        Snackbar.LENGTH_SHORT
                    )
                    val snackView = snackbar.view
                    // The cast assumes the snackbar view sits in a FrameLayout. Setting
                    // Gravity.TOP moves the message from the bottom edge to the top.
                    val params = snackView.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP
                    snackView.layoutParams = params
                    snackbar.show()
                }
            }

            7 -> (target as MineFragment).run {
                findNavController().navigate(R.id.DateDiffCalcFragment)
            }

            8 -> (target as UserCenterFragment).run {
                // Deletion starts only from the positive button, through LogoutClickListener with
                // kind 0.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.warring)
                    .setMessage(R.string.confirm_delete_user)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, LogoutClickListener(this, 0))
                    .show()
            }

            9 -> (target as ModifyFragment).run {
                // Both inputs are trimmed, so a password of only spaces counts as empty.
                val pwd = binding.etPassword.text.toString().trim()
                val againPwd = binding.etSurePassword.text.toString().trim()
                // Checks run in order and stop at the first failure, which sets the error on one
                // field only. For example, "abc" typed twice fails the length rule, so the match
                // check never runs.
                when {
                    TextUtils.isEmpty(pwd) -> {
                        binding.etPassword.error = requireContext().getString(R.string.empty_pwd)
                    }

                    TextUtils.isEmpty(againPwd) -> {
                        binding.etSurePassword.error = requireContext().getString(R.string.empty_pwd)
                    }

                    pwd.length < 6 -> {
                        binding.etPassword.error = requireContext().getString(R.string.less_length_pwd)
                    }

                    againPwd != pwd -> {
                        binding.etSurePassword.error = requireContext().getString(R.string.not_same_password)
                    }

                    else -> {
                        // The keyboard is closed and loading shown before the coroutine starts.
                        // The work runs in the fragment's lifecycleScope, so it is cancelled when
                        // the fragment is destroyed.
                        Utils.closeKeyboard(requireContext(), binding.etPassword)
                        showLoading()
                        lifecycleScope.launch {
                            modifyPassword(pwd, againPwd)
                        }
                    }
                }
            }

            else -> {
                (target as PhotoChoiceView).choiceRepeatTime()
            }
        }
    }
}
