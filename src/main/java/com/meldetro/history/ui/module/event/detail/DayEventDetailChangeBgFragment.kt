/*
 * Lets the user frame, blur and pick a text colour for a picture used as a day event's card
 * background. onCreate reads the event id and picture path from the arguments and pops the screen
 * if the path is empty. initView loads the picture into the ucrop view, shaped to the card's
 * aspect ratio, with a per-event JPEG as output. initData loads the event and keeps the preview
 * texts in step with dayEvent. The seek bar blurs from one kept source bitmap; confirm captures
 * the framed view and hands it to the view model; a "com.data.history" observer event also closes
 * the screen.
 */
package com.meldetro.history.ui.module.event.detail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController

import com.common.base.bind.AbstractBaseObserverFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.util.Utils
import com.meldetro.history.R
import app.ui.binding.CardSeekBarBinding
import app.ui.click.ClickHandler
import eventdetail.UriSelectHandler
import com.google.android.renderscript.Toolkit
import com.yalantis.ucrop.util.FastBitmapDrawable
import com.yalantis.ucrop.util.FileUtils

import app.entity.DayEventEntry

import eventdetail.DayEventDetailViewModel

import kotlinx.coroutines.launch

import java.io.File

class DayEventDetailChangeBgFragment : AbstractBaseObserverFragment() {

    override val binding: CardSeekBarBinding by LifecycleViewBindingProperty {
        CardSeekBarBinding.inflate(viewBindingLayoutInflater())
    }
    val viewModel: DayEventDetailViewModel by viewModels()
    /**
     * Either a file or content URI or a plain file path; initView tells them apart by scheme.
     */
    private var picPath = ""

    /**
     * The unblurred bitmap taken from the crop view on the first seek bar change; later changes
     * blur this again rather than the already blurred drawable, so radii never stack.
     */
    private var blurSourceBitmap: Bitmap? = null

    /**
     * Only this action reaches onNextObserver, which then leaves the screen.
     */
    override fun getObserverByAction() = arrayOf("com.data.history")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id becomes 0, which also names the output file in initView.
        viewModel.dayEventId = arguments?.getInt("_day_event_id") ?: 0
        picPath = arguments?.getString("_pic_path") ?: ""
        if (picPath.isEmpty()) {
            // With no picture there is nothing to frame, so the screen is left at once.
            findNavController().popBackStack()
        }
    }

    override fun initData() {
        super.initData()
        // Launched in viewModelScope, so the load is not tied to this view; its result arrives
        // through dayEvent.
        viewModel.viewModelScope.launch {
            viewModel.loadEventDetail()
        }
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed.
        viewModel.dayEvent.observe(viewLifecycleOwner) { data ->
            binding.switchColor.isChecked = data.isWhite
            applyTextStyle(data)
            // abs shows past and future counts alike, e.g. daysLeft -3 shows "3".
            binding.tvDay.text = getString(R.string.label_day_event_count, Math.abs(data.daysLeft).toString())
            binding.tvName.text = data.buildSummary(true)
            // A null endTime is formatted as epoch 0.
            binding.tvEndMessage.text = data.formatDate(data.endTime ?: 0L, data.isShowLunar, true)
        }
    }

    override fun onNextObserver(observerResult: Any?, action: String?) {
        if ("com.data.history" == action) {
            findNavController().popBackStack()
        }
    }

    /**
     * isWhite chooses white text with a faint shadow or black text with the shadow cleared, for
     * all three texts.
     */
    fun applyTextStyle(entry: DayEventEntry) {
        if (entry.isWhite) {
            binding.tvName.setTextColor(Color.WHITE)
            binding.tvDay.setTextColor(Color.WHITE)
            binding.tvEndMessage.setTextColor(Color.WHITE)
            applyTextShadow(binding.tvDay, true)
            applyTextShadow(binding.tvName, true)
            applyTextShadow(binding.tvEndMessage, true)
        } else {
            binding.tvName.setTextColor(Color.BLACK)
            binding.tvDay.setTextColor(Color.BLACK)
            binding.tvEndMessage.setTextColor(Color.BLACK)
            applyTextShadow(binding.tvDay, false)
            applyTextShadow(binding.tvName, false)
            applyTextShadow(binding.tvEndMessage, false)
        }
    }

    private fun applyTextShadow(tv: TextView, isShow: Boolean) {
        if (isShow) {
            // Radius 5, offset 10 px right and down, in a nearly transparent black.
            tv.setShadowLayer(5f, 10f, 10f, Color.parseColor("#10000000"))
        } else {
            // Radius 0 removes the shadow set by the other branch.
            tv.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        }
    }

    override fun initView() {
        super.initView()
        // Draw the background drawable into a bitmap and tile it
        val context = requireContext()
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_day_event_detail)!!
        // Drawing into a bitmap at the drawable's own size lets it repeat as a tile instead of
        // stretching over the panel.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        binding.panel.background = BitmapDrawable(context.resources, bitmap).apply {
            setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
        binding.toolbarParent.toolbar.title = getString(R.string.msg_move_and_scale)
        try {
            binding.ucrop.setPadding(0, 0, 0, 0)
            // Calculate appropriate aspect ratio based on screen width
            val screenWidth = requireContext().resources.displayMetrics.widthPixels.toFloat()
            val cardViewMargin = Utils.dip2px(requireContext(), 48f)
            val cardViewWidth = screenWidth - cardViewMargin
            val cardViewHeight = Utils.dip2px(requireContext(), 296f)
            // Keeps the crop frame shaped like the card, e.g. if dip2px gives 48 dp as 144 px and
            // 296 dp as 888 px, a 1080 px screen gives 936 / 888 ≈ 1.05.
            val aspectRatio = cardViewWidth / cardViewHeight
            binding.ucrop.overlayView.setTargetAspectRatio(aspectRatio)

            // Hide the crop grid lines (the rectangular border)
            binding.ucrop.overlayView.setShowCropGrid(false)

            // Output goes to event/<id>.jpeg beside the cache dir; an old file for the same event
            // is deleted first.
            val basePath = requireContext().cacheDir.parentFile!!.absolutePath + "/event/" + viewModel.dayEventId + ".jpeg"
            val file = File(basePath)
            file.parentFile?.mkdirs()
            if (file.exists()) file.delete()
            val parsedUri = Uri.parse(picPath)
            // file and content URIs are used as they are; anything else is treated as a plain
            // path.
            val inputUri = if ("file" == parsedUri.scheme || "content" == parsedUri.scheme) {
                parsedUri
            } else {
                Uri.fromFile(File(picPath))
            }
            val outputUri = Uri.fromFile(file)
            val input = FileUtils.replaceOutputUri(requireContext(), false, inputUri, outputUri)
            Log.e("TAG", "tree input uri:$inputUri --> $picPath  --> $input")
            binding.ucrop.cropImageView.setImageUri(inputUri, input, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initListener() {
        super.initListener()
        binding.tvCancel.setOnClickListener(ClickHandler(this, 3))
        binding.tvConfirm.setOnClickListener {
            // Runs in the view's lifecycle scope, so capture and save are cancelled if the view
            // goes away.
            viewLifecycleOwner.lifecycleScope.launch {
                // The picture as framed in the card (moved, blurred), without the card's texts or
                // the panel around it: the detail shows it behind its own texts.
                val bitmap = viewModel.captureCanvasView(
                    binding.ucrop, Utils.getScreenWidth(requireContext()),
                    Utils.getScreenHeight(requireContext())
                )
                // The screen is popped only after changeBgAndSave returns.
                viewModel.changeBgAndSave(bitmap)
                findNavController().popBackStack()
            }
        }
        binding.toolbarParent.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_save -> {
                    // The seek bar is hidden before cropping starts.
                    binding.seekBar.visibility = View.GONE
                    // The cropped picture is saved as the background.
                    binding.ucrop.cropAndSaveImage(UriSelectHandler(this))

                    true
                }

                else -> false
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // For example, progress 40 gives radius 10, progress 2 gives 0.5 which is raised to 1,
            // and 100 gives 25; Toolkit.blur accepts radii from 1 to 25. Only a FastBitmapDrawable
            // is blurred; any other drawable leaves the picture as it is.
            override  fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // progress 范围是 0-100，将其映射到 1-25 的模糊半径范围
                val blurRadius = (progress / 100f * 25).coerceIn(1f, 25f).toInt()

                // 获取当前的 drawable
                val currentDrawable = binding.ucrop.cropImageView.drawable

                // 如果是 FastBitmapDrawable，获取内部的 bitmap
                if (currentDrawable is FastBitmapDrawable) {

                    // After the first change the kept source is blurred, so moving back to a low
                    // value makes the picture sharper again.
                    if(blurSourceBitmap!=null){
                        val blurredBitmap = Toolkit.blur(blurSourceBitmap!!, blurRadius)
                        binding.ucrop.cropImageView.setImageDrawable(FastBitmapDrawable(blurredBitmap))

                    }else {
                        // The first change keeps the original bitmap before the crop view is given
                        // a blurred copy.
                        blurSourceBitmap = currentDrawable.bitmap

                        // 创建模糊后的 bitmap
                        val blurredBitmap = Toolkit.blur(currentDrawable.bitmap, blurRadius)

                        // 设置新的 drawable，不影响原始 bitmap
                        binding.ucrop.cropImageView.setImageDrawable(
                            FastBitmapDrawable(
                                blurredBitmap
                            )
                        )
                    }

                }
            }

            // Blurring is applied on every progress change, so touch start and stop need no
            // handling.
            override  fun onStartTrackingTouch(seekBar: SeekBar) {}
            override  fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.switchColor.setOnClickListener {
            // The switch state is passed on; the text colours change only when dayEvent emits
            // again and runs applyTextStyle.
            viewModel.updateEvent(binding.switchColor.isChecked)
        }
    }
}
