/*
 * Builds the editing header shown above a widget preview and keeps the preview in step with it.
 * The widget id from viewModel.widgetInfo chooses a form layout, which is inflated into viewStub,
 * and the matching listeners are wired to it. setData fills that form, and viewModel.dataMap, from
 * the JSON saved in a WidgetEntity. viewModel.dataMap is the shared state: listeners and setData
 * write string keys such as "job_name", and each add* method reads those keys, falls back to
 * defaults, builds an info object and has the handler from WidgetConfig.getHandler render it into
 * rootGroup. initHeaderView must run first, because every later view lookup goes through rootView.
 */
package app.widget.edit

import app.widget.WidgetConfig.WIDGET_BIRTHDAY_4_2
import app.widget.WidgetConfig.WIDGET_BIRTHDAY_4_4
import app.widget.WidgetConfig.WIDGET_DAY_1_2_2
import app.widget.WidgetConfig.WIDGET_DAY_2_2_2
import app.widget.WidgetConfig.WIDGET_DAY_4_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_2_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_4_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_1_4_4
import app.widget.WidgetConfig.WIDGET_JOB_TIME_2_2_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_2_4_2
import app.widget.WidgetConfig.WIDGET_JOB_TIME_2_4_4
import app.widget.WidgetConfig.WIDGET_NODE_2_2
import app.widget.WidgetConfig.WIDGET_NODE_4_2
import app.widget.WidgetConfig.WIDGET_NODE_4_4
import app.widget.WidgetConfig.WIDGET_TIME_CARD_2_2
import app.widget.WidgetConfig.WIDGET_TODO_2_2
import app.widget.WidgetConfig.WIDGET_TODO_4_2
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.NavController
import app.calendar.CalendarUtils
import app.calendar.StringResolver
import app.calendar.calc.RepeatTypeNames
import app.entity.WidgetEntity
import app.widget.WidgetConfig
import com.meldetro.history.R
import com.google.gson.Gson
import com.widget.container.data.member.ClockInInfo
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.JobInfo
import com.widget.container.data.member.NodeInfo
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.defaultBirthDaysMatterInfo
import com.widget.container.data.member.defaultJobInfo
import com.widget.container.data.member.todoDefaultInfo
import com.widget.container.ui.view.PhotoChoiceView
import com.widget.container.ui.view.PlusSubButton
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * A null viewStub makes initHeaderView return before inflating, so rootView stays null and every
 * later view lookup in this class does nothing.
 */
class EditHeaderModule(
    val context: Context?,
    val viewStub: ViewStub?,
    val viewModel: EditWidgetViewModel,
    val navController: NavController,
    val rootGroup: View,
    val scope: LifecycleCoroutineScope,
) {


    /**
     * Set only by initHeaderView. setData, bindDaysMatterViews and bindTodoViews read it through
     * ?. calls, so they quietly do nothing while it is null.
     */
    var rootView: View? = null


    /**
     * Renders the birthday preview from the "days_birthday_*" keys, with an empty repeat string. A
     * missing date falls back to defaultBirthDaysMatterInfo.date.
     */
    fun addBirthdayMatter() {
        // A missing key gives null and so the default. A key holding another type makes the as
        // String? cast throw ClassCastException.
        val birthDay = viewModel.dataMap.get("days_birthday_target_date") as String?
            ?: defaultBirthDaysMatterInfo.date
        val birthText = viewModel.dataMap.get("days_birthday_in_name") as String? ?: "你"
        val isLunar = viewModel.dataMap.get("days_birthday_is_lunar") as Boolean?
            ?: false
        val birthDaysMatterInfo = DaysMatterInfo(birthText, birthDay, isLunar, "")

        // A missing widgetInfo gives id 0 rather than returning. The ?. after getHandler skips
        // rendering when no handler is returned.
        val widgetId = viewModel.widgetInfo?.id ?: 0

        // Rendering runs in a coroutine on the lifecycle scope, so it happens after this method
        // returns and is cancelled with that lifecycle.
        scope.launch {
            WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, birthDaysMatterInfo)
        }
    }

    /**
     * Renders a single countdown from the "days_*" keys. The target date falls back to
     * CalendarUtils.today(), the repeat rule to "1|y" and the lunar flag to false.
     */
    fun addDaysMatter() {
        val daysMatterText = viewModel.dataMap.get("days_in_name") as String? ?: "生日"
        val daysDay =
            viewModel.dataMap.get("days_target_date") as String? ?: CalendarUtils.today()
        // bindDaysMatterViews applies this same "1|y" fallback to an item whose repeat string is
        // empty.
        val daysRepeat = viewModel.dataMap.get("days_repeat") as String? ?: "1|y"
        val isLunar = viewModel.dataMap.get("days_is_lunar") as Boolean? ?: false
        val daysMatterInfo =
            DaysMatterInfo(daysMatterText, daysDay, isLunar, daysRepeat)

        val widgetId = viewModel.widgetInfo?.id ?: 0
        scope.launch {
            WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, daysMatterInfo)
        }
    }

    /**
     * The title, start date and end date each fall back to their own field of defaultJobInfo. A
     * stored start date can therefore be paired with the default end date.
     */
    fun addJob() {
        val jobNameText = viewModel.dataMap.get("job_name") as String?
            ?: defaultJobInfo.title
        val jobStartDate = viewModel.dataMap.get("job_start_date") as String?
            ?: defaultJobInfo.startDate
        val jobEndDate = viewModel.dataMap.get("job_end_date") as String?
            ?: defaultJobInfo.endDate

        // JobInfo takes start date, end date and then title, which is not the order they are read
        // above.
        val jobInfo = JobInfo(jobStartDate, jobEndDate, jobNameText)
        val widgetId = viewModel.widgetInfo?.id ?: 0

        scope.launch {
            WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, jobInfo)
        }
    }

    /**
     * Renders the list stored under "multi_days_matter_event". The takeIf size check rejects a
     * list with any element that is not a DaysMatterInfo: a list of 3 holding one string filters
     * to 2, 2 != 3, so the method returns without rendering. A missing key also returns, while an
     * empty list passes (0 == 0) and is rendered.
     */
    fun addMultiDaysMatter() {
        val daysMatterItems =
            viewModel.dataMap["multi_days_matter_event"] as List<*>?
        val items = daysMatterItems?.filterIsInstance<DaysMatterInfo>()
            ?.takeIf { it.size == daysMatterItems?.size }
            ?: return
        val widgetId = viewModel.widgetInfo?.id ?: 0
        scope.launch {
            WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, items)
        }
    }

    /**
     * Body text used by addNode when "node_content" is unset.
     */
    private val DEFAULT_NODE_TEXT = ("✓ Just do it \n" +
            "✓ Never say die\n" +
            "✓ Learn and live\n" +
            "✓ Believe in yourself")

    /**
     * The node header's text listeners call this after storing a new title or body. Each change
     * therefore re-renders with both current values, and the title falls back to the
     * R.string.m_daily text.
     */
    fun addNode() {
        val nodeText = viewModel.dataMap.get("node_content") as String?
            ?: DEFAULT_NODE_TEXT
        val nodeTitle = viewModel.dataMap.get("node_name") as String?
            ?: StringResolver.getStringById(R.string.m_daily)
        val info = NodeInfo(nodeTitle, nodeText)
        val widgetId = viewModel.widgetInfo?.id ?: 0
        scope.launch {
            WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, info)
        }
    }

    /**
     * The done count defaults to 0 and the maximum to 8. ClockInInfo receives title, maximum and
     * done count, in that order.
     */
    fun addClockIn() {
        val clockInAdd = viewModel.dataMap.get("clock_in_done") as Int? ?: 0
        // The fallback title is resolved through the Context registered in Koin's GlobalContext,
        // not the constructor's context. This needs Koin started with a Context definition, or get
        // throws.
        val appContext = GlobalContext.get().get<Context>()
        val clockInTitle = viewModel.dataMap.get("clock_in_name") as String?
            ?: appContext.getString(R.string.daily_cup_water)
        val clockInMax = viewModel.dataMap.get("clock_in_max") as Int? ?: 8
        val clockInInfo = ClockInInfo(clockInTitle, clockInMax, clockInAdd)

        val widgetId = viewModel.widgetInfo?.id ?: 0
        scope.launch {
            WidgetConfig.getHandler(widgetId)?.renderNode(
                rootGroup,
                widgetId,
                clockInInfo
            )
        }
    }


    /**
     * Picks the first item flagged isSelect, otherwise the first item. For [A(false), B(true),
     * C(true)] it returns B; an empty list gives null.
     */
    fun getSelectedDaysMatter(): DaysMatterInfo? {
        // A missing key, or a list with any element that is not a DaysMatterInfo, returns null.
        // This uses the same size check as addMultiDaysMatter.
        val daysMatterItems =
            viewModel.dataMap["multi_days_matter_event"] as List<*>? ?: return null
        val items = daysMatterItems.filterIsInstance<DaysMatterInfo>()
            .takeIf { it.size == daysMatterItems.size }
            ?: return null
        return items.firstOrNull { it.isSelect } ?: items.firstOrNull()
    }

    /**
     * Fills the multi-countdown form from the selected item, using the same choice rule as
     * getSelectedDaysMatter. It touches only views: dataMap and the preview are left alone.
     */
    fun bindDaysMatterViews() {
        val daysMatterItems = viewModel.dataMap["multi_days_matter_event"] as List<*>?
        val items = daysMatterItems
            ?.filterIsInstance<DaysMatterInfo>()
            ?.takeIf { it.size == daysMatterItems?.size }
        // A missing key or mixed list, and an empty list, are logged separately and end the method
        // before any view is touched.
        if (items == null) {
            Log.e("TAG", "tree data is null")
            return
        }
        if (items.isEmpty()) {
            Log.e("TAG", "tree data is empty")
            return
        }
        // get(0) is reached only with at least one item, because of the empty check above.
        val firstItem = items.find { it.isSelect } ?: items.get(0)

        val tvName = rootView?.findViewById<EditText>(R.id.edit_name)
        val tvDaysMatterTime = rootView?.findViewById<TextView>(R.id.tv_select_target_day)
        val tvDaysMatterRepeat = rootView?.findViewById<TextView>(R.id.tv_select_repeat_date)

        tvName?.setText(firstItem.name)
        tvDaysMatterTime?.setText(firstItem.date)
        // An empty repeat string is labelled as "1|y", the same default that addDaysMatter uses.
        val repeatDate = firstItem.repeat.ifEmpty { "1|y" }
        val label = RepeatTypeNames.getRepeatLabel(repeatDate)
        tvDaysMatterRepeat?.setText(label)
    }

    /**
     * Inflates the header of the widget's kind into viewStub, sets rootView and wires its inputs:
     * each writes dataMap and re-renders the preview. The todo header opens the todo list editor.
     */
    fun initHeaderView() {
        // Without widgetInfo no header is inflated and rootView stays null.
        val id = viewModel.widgetInfo?.id ?: return
        // Ids outside these branches return before inflating, so they get no header. The literal
        // ids 2222, 22220 and 222200 share the photo choice layout; 10, 20, 50 and 60 share the
        // other photo layout.
        val layout = when (id) {
            WIDGET_TIME_CARD_2_2 -> R.layout.edit_daily_clock_in
            WIDGET_DAY_1_2_2, WIDGET_DAY_2_2_2, WIDGET_DAY_4_2 -> R.layout.edit_days
            WIDGET_BIRTHDAY_4_2, WIDGET_BIRTHDAY_4_4 -> R.layout.edit_birthday
            WIDGET_JOB_TIME_1_2_2, WIDGET_JOB_TIME_2_2_2, WIDGET_JOB_TIME_1_4_2, WIDGET_JOB_TIME_2_4_2, WIDGET_JOB_TIME_1_4_4, WIDGET_JOB_TIME_2_4_4 -> R.layout.edit_job_progress
            WIDGET_NODE_2_2, WIDGET_NODE_4_2, WIDGET_NODE_4_4 -> R.layout.edit_node
            WIDGET_TODO_2_2, WIDGET_TODO_4_2 -> R.layout.edit_todo_list_header_layout
            2222, 22220, 222200 -> R.layout.edit_photo_choice_layout
            10, 20, 50, 60 -> R.layout.edit_xpan_42_choice_layout
            else -> return
        }
        // The stub is checked only after a layout is found, so an unknown id returns without
        // touching it.
        val stub = viewStub ?: return
        stub.layoutResource = layout
        // ViewStub.inflate replaces the stub in its parent. A second initHeaderView call on the
        // same stub therefore throws, because the stub no longer has a parent.
        val header = stub.inflate()
        rootView = header
        val editName = header.findViewById<EditText>(R.id.edit_name)
        // switchLunar and tvTarget are typed nullable and used through ?. below. editName is
        // dereferenced directly in the branches that use it.
        val switchLunar = header.findViewById<SwitchCompat?>(R.id.switch_date_type)
        val tvTarget = header.findViewById<TextView?>(R.id.tv_select_target_day)
        // The job-progress ids are the only ones that reach else here, because every other id that
        // got a layout has its own branch. Every listener is handed this module so it can write
        // dataMap and call back into it.
        when (id) {
            WIDGET_TIME_CARD_2_2 -> {
                editName.addTextChangedListener(ClockInNameWatcher(editName, this))
                val counter = header.findViewById<PlusSubButton>(R.id.btn_plus_and_sub)
                val editCount = header.findViewById<EditText>(R.id.edit_count)
                editCount.addTextChangedListener(CountTextWatcher(editCount, counter, this))
                counter.onCountChangeListens = ClockInDoneAction(this)
            }
            // Day 1_2_2 and 2_2_2 use single-countdown listener classes, while day 4_2 uses its
            // own set. This matches setData, which stores a list for 4_2 under
            // "multi_days_matter_event".
            WIDGET_DAY_1_2_2, WIDGET_DAY_2_2_2 -> {
                editName.addTextChangedListener(DaysNameWatcher(editName, this))
                tvTarget?.setOnClickListener(DaysTargetSwitchListener(switchLunar, this, tvTarget))
                switchLunar?.setOnCheckedChangeListener(DaysLunarCheckedListener(this, tvTarget))
            }
            WIDGET_DAY_4_2 -> {
                editName.addTextChangedListener(DaysMatterNameWatcher(editName, this))
                tvTarget?.setOnClickListener(DaysDateSwitchListener(switchLunar, this, tvTarget))
                switchLunar?.setOnCheckedChangeListener(LunarDaysCheckedListener(tvTarget, this))
            }
            WIDGET_BIRTHDAY_4_2, WIDGET_BIRTHDAY_4_4 -> {
                editName.addTextChangedListener(NameTextWatcher(editName, this))
                tvTarget?.setOnClickListener(BirthdayTargetSwitchListener(switchLunar, this, tvTarget))
                switchLunar?.setOnCheckedChangeListener(BirthdayLunarCheckedListener(this, tvTarget))
            }
            WIDGET_NODE_2_2, WIDGET_NODE_4_2, WIDGET_NODE_4_4 -> {
                // The title is stored trimmed, while the body below is stored exactly as typed.
                editName.doAfterTextChanged {
                    viewModel.dataMap["node_name"] = it.toString().trim()
                    addNode()
                }
                header.findViewById<EditText>(R.id.edit_content).doAfterTextChanged {
                    viewModel.dataMap["node_content"] = it.toString()
                    addNode()
                }
            }
            // The photo view's picture and interval callbacks get listener objects that hold this
            // module.
            2222, 22220, 222200 -> header.findViewById<PhotoChoiceView>(R.id.photo_choice).apply {
                onChangePic = PhotoDataListener(this@EditHeaderModule)
                onChangeInterval = IntervalListener(this@EditHeaderModule)
            }
            10, 20, 50, 60 -> header.findViewById<PhotoChoiceView>(R.id.photo_choice).onChangePic = XPanPhotoListener(this)
            WIDGET_TODO_2_2, WIDGET_TODO_4_2 -> header.setOnClickListener {
                val todoInfo = TodoInfo(
                    (viewModel.dataMap["name"] as String?) ?: "Today",
                    (viewModel.dataMap["totoData"] as List<*>?)?.filterIsInstance<TodoElementInfo>()
                        ?: todoDefaultInfo.copyDataDeep()
                ).also { info -> (viewModel.dataMap["repeat"] as String?)?.let { info.repeat = it } }
                navController.navigate(
                    R.id.EditWidgetFragment_to_EditTotoListFragment,
                    bundleOf("_todo_info" to todoInfo, "_uuid" to viewModel.uuidSupplier.value)
                )
            }
            else -> {
                // The start and end listeners each receive switchLunar, found by the same lookup
                // used for the countdown layouts.
                editName.addTextChangedListener(JobNameWatcher(this, editName))
                val tvStart = header.findViewById<TextView>(R.id.tv_time_start)
                val tvEnd = header.findViewById<TextView>(R.id.tv_time_end)
                tvStart.setOnClickListener(JobStartSwitchListener(switchLunar, this, tvStart))
                tvEnd.setOnClickListener(JobEndSwitchListener(switchLunar, this, tvEnd))
            }
        }
    }

    /**
     * Shows the todo list's title and items in the todo header.
     */
    fun bindTodoViews(todoInfo: TodoInfo) {
        // Blank entries are skipped: items "a", "" and "b" are shown as two lines.
        rootView?.findViewById<TextView>(R.id.tv_title)?.text = todoInfo.name
        rootView?.findViewById<TextView>(R.id.tv_content)?.text =
            todoInfo.data.filter { it.content.isNotEmpty() }.joinToString("\n") { it.content }
    }

    /**
     * Restores the header from a saved widget. For most kinds it parses widget.extra as JSON,
     * copies the fields into dataMap keys that the add* methods and listeners read, fills the form
     * and renders the preview. An empty extra or a parse failure returns, leaving dataMap and the
     * form untouched.
     */
    suspend fun setData(widget: WidgetEntity) {
        // The branch is chosen by viewModel's widget id, yet several branches render with
        // widget.configId.
        val widgetId = viewModel.widgetInfo?.id
        when (widgetId) {
            // 照片选择
            2222, 22220, 222200 -> {
                val photoChoiceView = rootView?.findViewById<PhotoChoiceView>(R.id.photo_choice)
                photoChoiceView?.setData(widget)
            }
            //照片视图
            10, 20, 50, 60 -> {
                // Both photo groups hand the saved entity to PhotoChoiceView.setData. Only this
                // group also keeps the raw extra string in dataMap, unparsed, and renders it
                // directly.
                viewModel.dataMap["x_pan_photo_data"] = widget.extra
                val photoChoiceView = rootView?.findViewById<PhotoChoiceView>(R.id.photo_choice)
                photoChoiceView?.setData(widget)
                WidgetConfig.getHandler(widget.configId)?.renderNode(
                    rootGroup, widget.configId,
                    widget.extra
                )
            }
            //打卡
            WIDGET_TIME_CARD_2_2 -> {
                val editName = rootView?.findViewById<EditText>(R.id.edit_name)
                val editCount = rootView?.findViewById<EditText>(R.id.edit_count)
                val numCount = rootView?.findViewById<PlusSubButton>(R.id.btn_plus_and_sub)
                // An empty extra skips parsing. Any exception from Gson is printed and treated as
                // no data.
                val clockInData = if (widget.extra.isNotEmpty()) {
                    try {
                        val json = Gson()
                        json.fromJson(widget.extra, ClockInInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                // return leaves setData itself, which is fine because the when branches are
                // exclusive.
                if (clockInData == null) return
                if (editName != null) {
                    editName.setText(clockInData.name)
                }
                if (editCount != null) {
                    editCount.setText(clockInData.maxCount.toString())
                }
                if (numCount != null) {
                    numCount.maxCount = clockInData.maxCount
                    numCount.count = clockInData.doneCount
                }

                // This branch writes nothing to dataMap. A later addClockIn therefore sees only
                // keys that the listeners have stored, or its defaults.
                val widgetEntry = WidgetConfig.getHandler(widget.configId)
                widgetEntry?.renderNode(rootGroup, widget.configId, clockInData)
            }
            // 倒数日
            WIDGET_DAY_1_2_2, WIDGET_DAY_2_2_2 -> {
                val editDaysMatterName = rootView?.findViewById<EditText>(R.id.edit_name)
                val btnChoiceTargetDate = rootView?.findViewById<TextView>(R.id.tv_select_target_day)
                val btnChoiceDaysMatterRepeat =
                    rootView?.findViewById<TextView>(R.id.tv_select_repeat_date)
                val switchChoiceDaysMatterDate =
                    rootView?.findViewById<SwitchCompat>(R.id.switch_date_type)

                val daysMatterInfo = if (widget.extra.isNotEmpty()) {
                    try {
                        val json = Gson()
                        json.fromJson(widget.extra, DaysMatterInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                // This branch fills dataMap and the form but does not render the preview itself.
                if (daysMatterInfo == null) return
                viewModel.dataMap["days_target_date"] = daysMatterInfo.date
                viewModel.dataMap["days_repeat"] = daysMatterInfo.repeat
                viewModel.dataMap["days_in_name"] = daysMatterInfo.name
                viewModel.dataMap["days_is_lunar"] = daysMatterInfo.isLunar

                if (editDaysMatterName != null) {
                    editDaysMatterName.setText(daysMatterInfo.name)
                }

                // Unlike bindDaysMatterViews, an empty repeat string gets no "1|y" fallback before
                // labelling.
                btnChoiceTargetDate?.setText(daysMatterInfo.date)
                val label =
                    RepeatTypeNames.getRepeatLabel(daysMatterInfo.repeat)
                btnChoiceDaysMatterRepeat?.setText(label)
                switchChoiceDaysMatterDate?.let {
                    it.isChecked = daysMatterInfo.isLunar
                }
            }

            //生日
            WIDGET_BIRTHDAY_4_2,WIDGET_BIRTHDAY_4_4 -> {
                Log.e("TAG", "tree run it set data")
                // Parsing runs without an emptiness check on extra. Any exception yields null and
                // the early return below.
                val daysMatterInfo = try {
                    val json = Gson()
                    json.fromJson(widget.extra, DaysMatterInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (daysMatterInfo == null) {
                    Log.e("TAG", "tree run ixxxx")
                    return
                }
                viewModel.dataMap["days_birthday_target_date"] = daysMatterInfo.date
                viewModel.dataMap["days_birthday_in_name"] = daysMatterInfo.name
                viewModel.dataMap["days_birthday_is_lunar"] = daysMatterInfo.isLunar


                val widgetId = viewModel.widgetInfo?.id ?: 0
                // The render and background are launched, so they run after the form below has
                // been filled. The background is drawn only when viewModel.colorInfo is set.
                scope.launch {
                    WidgetConfig.getHandler(widgetId)?.renderNode(
                        rootGroup, widgetId, daysMatterInfo
                    )
                    viewModel.colorInfo?.let {
                        WidgetConfig.getHandler(widgetId)?.renderBackground(rootGroup, it, widgetId)
                    }
                }
                val tvName = rootView?.findViewById<EditText>(R.id.edit_name)
                val tvDaysMatterTime =
                    rootView?.findViewById<TextView>(R.id.tv_select_target_day)
                val switchChoiceDaysMatterDate =
                    rootView?.findViewById<SwitchCompat>(R.id.switch_date_type)
                if (tvName != null) {
                    tvName.setText(daysMatterInfo.name)
                }
                tvDaysMatterTime?.setText(daysMatterInfo.date)
                switchChoiceDaysMatterDate?.let {
                    it.isChecked = daysMatterInfo.isLunar
                }
            }

            //todo列表
            WIDGET_TODO_2_2, WIDGET_TODO_4_2 -> {
                val todoData = if (widget.extra.isNotEmpty()) {
                    try {
                        val json = Gson()
                        json.fromJson(widget.extra, TodoInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                if (todoData == null) return
                viewModel.dataMap["totoData"] = todoData.data
                viewModel.dataMap["name"] = todoData.name
                viewModel.dataMap["repeat"] = todoData.repeat
                val widgetId = viewModel.widgetInfo?.id ?: 0
                WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, todoData)
                val configInfo = widget.widgets?.get("color")
                configInfo?.let {
                    WidgetConfig.getHandler(widgetId)?.renderBackground(rootGroup, it, widgetId)
                }
            }


            //jobProgress
            WIDGET_JOB_TIME_1_2_2, WIDGET_JOB_TIME_2_2_2, WIDGET_JOB_TIME_1_4_2, WIDGET_JOB_TIME_2_4_2, WIDGET_JOB_TIME_1_4_4, WIDGET_JOB_TIME_2_4_4 -> {
                val jobInfo = if (widget.extra.isNotEmpty()) {
                    try {
                        val json = Gson()
                        json.fromJson(widget.extra, JobInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                if (jobInfo == null) return
                val btnChoiceTargetTime = rootView?.findViewById<TextView>(R.id.tv_time_start)
                val btnChoiceEndTime = rootView?.findViewById<TextView>(R.id.tv_time_end)
                val tvJobName = rootView?.findViewById<EditText>(R.id.edit_name)
                // The colour is read before dataMap is written and is applied only after the node
                // is rendered.
                val backgroundInfo = widget.widgets?.get("color")

                viewModel.dataMap["job_name"] = jobInfo.title
                viewModel.dataMap["job_start_date"] = jobInfo.startDate
                viewModel.dataMap["job_end_date"] = jobInfo.endDate

                if (btnChoiceTargetTime != null) {
                    btnChoiceTargetTime.setText(jobInfo.startDate)
                }

                if (btnChoiceEndTime != null) {
                    btnChoiceEndTime.setText(jobInfo.endDate)
                }

                if (tvJobName != null) {
                    tvJobName.setText(jobInfo.title)
                }

                WidgetConfig.getHandler(widget.configId)?.renderNode(
                    rootGroup, widget.configId, jobInfo
                )
                backgroundInfo?.let {
                    WidgetConfig.getHandler(widget.configId)?.renderBackground(
                        rootGroup, it, widget.configId
                    )
                }
            }

            WIDGET_NODE_2_2, WIDGET_NODE_4_2, WIDGET_NODE_4_4 -> {
                val nodeInfo = if (widget.extra.isNotEmpty()) {
                    try {
                        val json = Gson()
                        json.fromJson(widget.extra, NodeInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                if (nodeInfo == null) return
                // If initHeaderView wired the node listeners, the setText calls below fire them.
                // They store the same values (title trimmed) and each call addNode, which launches
                // another render.
                viewModel.dataMap["node_content"] = nodeInfo.content
                viewModel.dataMap["node_name"] = nodeInfo.name
                Log.e("Tag", "tree info node:" + nodeInfo.content)

                val widgetId = viewModel.widgetInfo?.id ?: 0
                WidgetConfig.getHandler(widgetId)?.renderNode(rootGroup, widgetId, nodeInfo)

                val editContent = rootView?.findViewById<EditText>(R.id.edit_content)
                editContent?.let { it.setText(nodeInfo.content) }
                rootView?.findViewById<EditText>(R.id.edit_name)?.setText(nodeInfo.name)
            }
            WIDGET_DAY_4_2 -> {
                val configs = if (widget.extra.isNotEmpty()) {
                    try {
                        val json = Gson()
                        json.fromJson(widget.extra, Array<DaysMatterInfo>::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                // A null result, a null parse, an empty extra or an empty array all end setData
                // here.
                val items = configs?.toList()
                if (items == null || items.isEmpty()) return
                // The list is stored before bindDaysMatterViews runs, because that method reads it
                // back from dataMap rather than taking it as an argument.
                viewModel.dataMap["multi_days_matter_event"] = items
                bindDaysMatterViews()
                val widgetId = viewModel.widgetInfo?.id ?: 0
                // The render and background run in a launched coroutine, after the form has been
                // bound; the background is drawn only when viewModel.colorInfo is set.
                scope.launch {
                    WidgetConfig.getHandler(widgetId)?.renderNode(
                        rootGroup, widgetId, items
                    )
                    viewModel.colorInfo?.let {
                        WidgetConfig.getHandler(widgetId)?.renderBackground(rootGroup, it, widgetId)
                    }
                }
            }
        }

    }
}
