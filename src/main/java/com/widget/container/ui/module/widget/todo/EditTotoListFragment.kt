package com.widget.container.ui.module.widget.todo

import android.os.Bundle
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.todo.EditTodoAdapter
import app.todo.EditTodoListViewModel
import app.todo.LikeWordAdapter
import com.base.fragment.CustomToolbarFragment
import com.common.observer.ActivitySubjectImpl
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentEditTotoListBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import kotlinx.coroutines.launch

class EditTotoListFragment : CustomToolbarFragment() {

    override val binding: FragmentEditTotoListBinding by LifecycleViewBindingProperty {
        FragmentEditTotoListBinding.inflate(viewBindingLayoutInflater())
    }

    private val itemAdapter: EditTodoAdapter by lazy {
        EditTodoAdapter()
    }

    internal val emoticonAdapter: LikeWordAdapter by lazy {
        LikeWordAdapter()
    }

    internal val viewModel: EditTodoListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.todoInfo = arguments?.getSerializable("_todo_info") as TodoInfo?
        val keyword = arguments?.getString("_uuid") ?: ""
        viewModel.keyword = keyword
        // Registered on the activity without a lifecycle owner.
        // onDestroy disables and removes it so later back presses skip this fragment's nav controller.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }


    override fun onDestroy() {
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
        super.onDestroy()
    }

    override fun initListener() {
        super.initListener()
        binding.imgNameEdit.setOnClickListener {
            binding.editName.requestFocus()
            binding.editName.setSelection(binding.editName.text.length)
        }
        // The edit icon is hidden while the name field has focus and shown again once it loses
        // focus.
        binding.editName.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.imgNameEdit.isVisible = false
            } else {
                binding.imgNameEdit.isVisible = true
            }
        }
        // A tap on a row's delete icon removes that row from the adapter's data. A tap on the
        // row's text field focuses it and puts the cursor at the end.
        itemAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete) itemAdapter.removeAt(position)
            if (view.id == R.id.edit_name) {
                (view as? EditText)?.apply {
                    requestFocus()
                    setSelection(text.length)
                }
            }
        }

        emoticonAdapter.setOnItemClickListener { _, _, position ->
            val item = emoticonAdapter.getItem(position)
            // Surrounding spaces are trimmed before the tapped item is appended, so "Today "
            // followed by item X becomes "TodayX".
            val text = binding.editName.text.toString().trim()
            binding.editName.setText(text + item)
            binding.editName.setSelection(binding.editName.text.length)
        }

        binding.tvEmoticons.setOnClickListener {
            binding.listview.isVisible = !binding.listview.isVisible
        }

        binding.tvRefresh.setOnClickListener {
            // Replaces the whole list with a new set from the view model. The coroutine runs in
            // the fragment's lifecycle scope.
            lifecycleScope.launch {
                emoticonAdapter.setNewInstance(
                    viewModel.getRandomTips().toMutableList()
                )
            }
        }

        binding.tvDone.setOnClickListener {
            // The focused row writes its text into its item when it loses focus.
            binding.root.findFocus()?.clearFocus()
            // Rows left blank, including the padding rows added in initView, are dropped here.
            val todoInfo = TodoInfo(binding.editName.text.toString().trim(), itemAdapter.data.filter { it.content.isNotEmpty() })
            // The spinner position becomes the repeat code: 1 gives "1|w", 2 gives "1|m", and any
            // other position gives "1|d". initView maps the part after "|" back to the same
            // position.
            todoInfo.repeat = when (binding.repeatTypeSpinner.selectedItemPosition) { 1 -> "1|w"; 2 -> "1|m"; else -> "1|d" }
            todoInfo.uuid = viewModel.keyword
            // Handed back to the widget editor, which keeps it for its preview and save.
            ActivitySubjectImpl.getInstance().update("com.widget.container.update.todo", todoInfo)
            findNavController().popBackStack()
        }
    }

    override fun initView() {
        super.initView()
        val text = if (viewModel.todoInfo?.name.isNullOrEmpty()) {
            requireContext().getString(R.string.to_do)
        } else {
            viewModel.todoInfo?.name
        }
        setupToolbar(binding.toolbarParent.toolbar, true)
        setTitle(text ?: "")
        binding.listviewEdit.adapter = itemAdapter
        itemAdapter.setNewInstance(
            (viewModel.todoInfo?.data?.toMutableList() ?: mutableListOf<TodoElementInfo>()).apply {
                // Pad the list so at least four rows can be edited
                if (size < 4) {
                    // For example, a saved list with one row gets three empty rows, while a list
                    // of four or more rows is left unchanged.
                    val miss = 4 - size
                    repeat(miss) {
                        this.add(TodoElementInfo(""))
                    }
                }
            }
        )
        binding.listview.layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            // Limits the wrapping item list to four lines.
            maxLine = 4
        }
        binding.listview.adapter = emoticonAdapter
        binding.editName.setText(viewModel.todoInfo?.name ?: "Today")
        binding.editName.setSelection(binding.editName.text.length)
        // Reads the saved repeat code: a "w" suffix selects position 1 and an "m" suffix selects
        // 2. A null or empty code, or any other suffix, selects 0.
        val selectPosition: Int =
            when (viewModel.todoInfo?.repeat?.run { if (isNotEmpty()) this.split("|")?.get(1) else "" }) {
                "w" -> {
                    1
                }
                "m" -> {
                    2
                }
                else -> {
                    0
                }
            }
        binding.repeatTypeSpinner.setSelection(selectPosition)
        lifecycleScope.launch {
            emoticonAdapter.setNewInstance(
                viewModel.getRandomTips().toMutableList()
            )
        }
    }


    /**
     * The callback is enabled from the start, so a back press pops this fragment's navigation
     * stack instead of reaching the activity's default handling.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().popBackStack()
        }
    }
}
