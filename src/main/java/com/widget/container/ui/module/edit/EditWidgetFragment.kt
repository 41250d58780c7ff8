package com.widget.container.ui.module.edit

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentEditWidgetBinding
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.google.gson.Gson
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.WidgetInfo
import com.widget.container.ui.view.decoration.SingleDividerItemDecoration
import kotlinx.coroutines.delay
import app.widget.WidgetConfig
import app.widget.edit.EditHeaderModule
import app.widget.edit.EditWidgetViewModel
import app.widget.edit.pendingUpdate
import adapter.BoardSelectAdapter
import adapter.ColorSelectAdapter
import adapter.TypeSelectAdapter
import com.common.policy.ActionClickListener

class EditWidgetFragment : CustomToolbarFragment() {
    val viewModel: EditWidgetViewModel by viewModels()
    /**
     * Created in initView; every use goes through ?. so calls made before it exists are skipped.
     */
    private var _editController: EditHeaderModule? = null
    private val typeAdapter: TypeSelectAdapter by lazy { TypeSelectAdapter() }
    val textColorAdapter: BoardSelectAdapter by lazy { BoardSelectAdapter() }
    private val strokeAdapter: ColorSelectAdapter by lazy { ColorSelectAdapter() }
    /**
     * The binding is tied to the view lifecycle, so it must only be touched while the view exists.
     */
    override val binding: FragmentEditWidgetBinding by LifecycleViewBindingProperty {
        FragmentEditWidgetBinding.inflate(viewBindingLayoutInflater())
    }

    /**
     * Returns true in both branches: it finishes the whole EditWidgetActivity when hosted there,
     * and otherwise pops the navigation back stack.
     */
    override fun isBackEnabled(): Boolean {
        if (activity is EditWidgetActivity) {
            (activity as EditWidgetActivity).finish()
        } else {
            findNavController().popBackStack()
        }
        return true;
    }

    /**
     * These strings must match the exact comparisons in onNextObserver, or the updates are dropped
     * there.
     */
    override fun getObserverByAction(): Array<String> {
        return arrayOf("com.widget.container.update.todo", "com.widget.container.update.days.matter")
    }

    override fun initData() {
        super.initData()
        // The block waits until the view lifecycle is resumed and is bound to that lifecycle
        // rather than the fragment's.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            //初始化获取小插件的数据
            val config = viewModel.init()
            viewModel.widgetInfo?.let { style ->
                delay(5)
                //先动态填充xml文件
                val handler = WidgetConfig.getHandler(style.id)
                handler?.renderNode(binding.fragmentStub, style.id)
            }
            val style = viewModel.widgetInfo ?: return@launchWhenResumed
            //檢測背景
            val bgInfo = viewModel.bgInfo
            if (bgInfo != null) {
                WidgetConfig.getHandler(style.id)?.renderBackground(binding.fragmentStub, bgInfo, style.id)
            }

            //檢測顏色
            val colorInfo = viewModel.colorInfo
            if (colorInfo != null) {
                WidgetConfig.getHandler(style.id)?.renderColors(
                    binding.fragmentStub,
                    colorInfo,
                    style.id,
                    config
                )
                // Every item whose type and value both equal the saved color is marked selected,
                // and all others are cleared; the payload then asks for a partial rebind of the
                // whole range.
                textColorAdapter.data.forEach {
                    it.isSelect = colorInfo.type == it.type && colorInfo.value == it.value
                }
                textColorAdapter.notifyItemRangeChanged(0, textColorAdapter.itemCount, listOf(true))
            }

            //檢測描邊
            viewModel.strokeInfo?.let { strokeInfo ->
                lifecycleScope.launchWhenResumed {
                    WidgetConfig.getHandler(style.id)?.renderStroke(binding.fragmentStub, strokeInfo)
                }
            }
            //设置默认值
            config?.let { cfg -> _editController?.setData(cfg) }
            val id = viewModel.widgetInfo?.id ?: return@launchWhenResumed
            if (viewModel.isTodoType(id)) {
                config?.let { cfg ->
                    val todoInfo = try {
                        Gson().fromJson(cfg.extra, TodoInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    todoInfo?.let { saveTodoToCache(it) }
                }
            }
        }
    }

    /**
     * 缓存代办列表数据
     */
    private fun saveTodoToCache(todoInfo: TodoInfo) {
        // The keys are stored exactly as written, so readers of dataMap must use the same strings.
        viewModel.dataMap["totoData"] = todoInfo.data
        viewModel.dataMap["name"] = todoInfo.name
        viewModel.dataMap["repeat"] = todoInfo.repeat
        // The JSON is built only for the log line; a serialization failure logs an empty string.
        val json = runCatching { Gson().toJson(todoInfo.data) }
            .onFailure { it.printStackTrace() }
            .getOrDefault("")
        Log.e("TAG", "tree json cache:$json")
        // Binding the header and pendingUpdate wait until resumed, so a call from onNextObserver
        // while paused takes effect on return.
        lifecycleScope.launchWhenResumed {
            _editController?.bindTodoViews(todoInfo)
            pendingUpdate(this@EditWidgetFragment, todoInfo)
        }
    }

    override fun initListener() {
        super.initListener()
        // getOrNull ignores taps whose position is out of range for the current data.
        typeAdapter.setOnItemClickListener { _, _, position ->
            val selected = typeAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            // Falls back to id 0 when widgetInfo is null; if no handler exists for that id, the
            // render is skipped but bgInfo is still stored.
            val id = viewModel.widgetInfo?.id ?: 0
            //背景位图替换
            lifecycleScope.launchWhenResumed {
                WidgetConfig.getHandler(id)?.renderBackground(binding.fragmentStub, selected, id)
            }
            viewModel.bgInfo = selected
        }

        // Clears every flag and then sets one. For example, a tap on position 1 of three items
        // leaves false, true, false. Unlike the other pickers, position is not range-checked here.
        textColorAdapter.setOnItemClickListener { adapter, _, position ->
            val list = (adapter as BoardSelectAdapter).data
            list.forEachIndexed { index, _ -> list[index].isSelect = false }
            list[position].isSelect = true
            textColorAdapter.setList(list)
            val customInfo = list[position]
            viewModel.colorInfo = customInfo
            val id = viewModel.widgetInfo?.id ?: 0
            //文字颜色替换
            lifecycleScope.launchWhenResumed {
                // Passes null for the config, whereas initData passes the loaded one.
                WidgetConfig.getHandler(id)?.renderColors(binding.fragmentStub, customInfo, id, null)
            }
        }

        strokeAdapter.setOnItemClickListener { _, _, position ->
            val selected = strokeAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            //描边替换
            lifecycleScope.launchWhenResumed {
                WidgetConfig.getHandler(viewModel.widgetInfo?.id ?: 0)
                    ?.renderStroke(binding.fragmentStub, selected)
            }

            viewModel.strokeInfo = selected
        }

        binding.tvInstall.setOnClickListener(ActionClickListener(this, 7))
    }

    override fun initView() {
        super.initView()
        // The controller receives the header stub, preview container, navigation and scope, so it
        // can update the preview and navigate on its own.
        _editController = EditHeaderModule(
            requireContext(),
            binding.viewStub,
            viewModel,
            findNavController(),
            binding.fragmentStub,
            lifecycleScope
        )
        _editController?.initHeaderView()

        val toolbar: Toolbar = binding.toolbarParent.toolbar
        setupToolbar(toolbar, true)
        //设置title
        setTitle(viewModel.widgetInfo?.toDetailName() ?: "")

        //对预览区域的小插件进行渲染
        viewModel.widgetInfo?.let { WidgetConfig.layoutIds[it.id] }?.let {
            LayoutInflater.from(context).inflate(it, binding.fragmentStub)
        }

        // Each hide flag removes both the section title and its picker list.
        if (viewModel.widgetInfo?.hideBg == true) {
            binding.tvTitleBg.visibility = View.GONE
            binding.listviewBg.visibility = View.GONE
        }

        if (viewModel.widgetInfo?.hideTextColor == true) {
            binding.tvTitleColor.visibility = View.GONE
            binding.listviewColor.visibility = View.GONE
        }

        if (viewModel.widgetInfo?.hideStoke == true) {
            binding.tvTitleStoke.visibility = View.GONE
            binding.listviewBoard.visibility = View.GONE
        }

        // Background and stroke lists get their spacing here; the color list adds the same
        // decoration in its own block below.
        binding.listviewBg.addItemDecoration(SingleDividerItemDecoration(requireContext().getDimen(R.dimen.dp_12).toInt()))
        binding.listviewBoard.addItemDecoration(SingleDividerItemDecoration(requireContext().getDimen(R.dimen.dp_12).toInt()))

        binding.listviewBg.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.listviewBoard.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.listviewColor.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.listviewBg.apply {
            typeAdapter.setNewInstance(WidgetConfig.backgroundInfos.toMutableList())
            adapter = typeAdapter
        }

        binding.listviewColor.apply {
            addItemDecoration(SingleDividerItemDecoration(requireContext().getDimen(R.dimen.dp_12).toInt()))
            val datas: MutableList<EditWidgetInfo> = ArrayList()
            // The shared WidgetConfig entries themselves are reset, so a selection left from an
            // earlier screen does not show; datas holds those same objects.
            WidgetConfig.textColorInfos.forEach {
                it.isSelect = false
                datas.add(it)
            }
            textColorAdapter.setNewInstance(datas.toMutableList())
            adapter = textColorAdapter
        }

        binding.listviewBoard.apply {
            strokeAdapter.setNewInstance(WidgetConfig.strokeInfos.toMutableList())
            adapter = strokeAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or differently typed argument leaves widgetInfo null, or makes the cast fail.
        viewModel.widgetInfo = arguments?.getSerializable("_info") as WidgetInfo?
        viewModel.styleType = arguments?.getInt("_widget_type") ?: 1

        // The ?: 1 default applies only when arguments is null; a missing key yields 0 from
        // getInt.
        val fromType = arguments?.getInt("_from")
        if (fromType != null && fromType == 2) {
            // widgetId is assigned only when _from equals 2; otherwise the view model keeps its
            // own value.
            viewModel.widgetId = arguments?.getInt("_widget_id") ?: 0
        }
    }

    override fun onNextObserver(any: Any?, action: String?) {
        if ("com.widget.container.update.todo" == action) {
            if (any is TodoInfo) {
                // Only updates carrying this widget's uuid are cached; others are ignored.
                if (viewModel.uuidSupplier.value == any.uuid) {
                    val json = runCatching { Gson().toJson(any) }
                        .onFailure { it.printStackTrace() }
                        .getOrDefault("")
                    Log.e("TAG", "tree receiver json==:$json")
                    saveTodoToCache(any)
                }
            }
        } else if ("com.widget.container.update.days.matter" == action) {
            if (any is List<*>) {
                val matterEvents = any.filterIsInstance<DaysMatterInfo>()
                // The list is stored only if every element is DaysMatterInfo. For example, three
                // elements with one of another type filter to 2, which is not 3, so nothing is
                // stored; the header is rebound either way.
                if (matterEvents.size == any.size) {
                    viewModel.dataMap["multi_days_matter_event"] = matterEvents
                }
            }
            lifecycleScope.launchWhenResumed {
                _editController?.bindDaysMatterViews()
            }
        }
    }
}
