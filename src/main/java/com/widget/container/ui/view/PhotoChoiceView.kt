/*
 * A horizontal photo-list view. Its RecyclerView holds a placeholder item at position 0 (extra
 * "default") that opens the gallery, followed by one item per image path. Picks from
 * PictureSelector go through showList into the adapter, and removals go through delete; both
 * report the current paths through onChangePic. A separate options picker chooses a refresh
 * interval in minutes, reported through onChangeInterval. setData loads saved state from a
 * WidgetEntity off the main thread. The type value, read from XML in the constructor, selects the
 * crop ratio, how saved data is read, and which controls show.
 */
package com.widget.container.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.entity.WidgetEntity
import com.common.img.GlideWidgetEngine
import com.meldetro.history.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.extra.PhotoExtraInfo
import com.google.gson.Gson
import adapters.PhotoAdapter
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.configure.PickerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bigkoo.pickerview.view.OptionsPickerView
import crop.CropEngine

class PhotoChoiceView : LinearLayout {
    companion object {
        /**
         * Default mode: square crop, photos parsed from JSON in setData, and all controls shown.
         */
        const val TYPE_PHOTO = 1

        /**
         * 横滑照片
         */
        const val TYPE_X_PAN = 2

        /**
         * 中图照片
         */
        const val TYPE_MEDIUM_PHOTO = 3
    }

    /**
     * These references stay null until onFinishInflate inflates the layout, so every use goes
     * through safe calls.
     */
    private var listView: RecyclerView? = null
    private var tvChoiceCount: TextView? = null
    internal var tvSelectTime: TextView? = null
    private var linTime: LinearLayout? = null
    private var tvTitle: TextView? = null
    /**
     * Holds the placeholder at index 0 followed by photo items; counts in this class subtract one
     * for it.
     */
    private val adapter by lazy { PhotoAdapter() }

    /**
     * Receives image paths, with the placeholder marker filtered out when the list is built from
     * adapter data.
     */
    var onChangePic: ((List<String>) -> Unit)? = null
    /**
     * Receives the chosen interval in minutes, for example 120 for the "2 hour" entry.
     */
    var onChangeInterval: ((Int) -> Unit)? = null
    /**
     * Set from XML in init, which runs before onFinishInflate, so changeUI and later calls see the
     * configured value.
     */
    var type = TYPE_PHOTO

    /**
     * 刷新数量
     */
    private fun calcCount() {
        // Leaves out the placeholder: the placeholder plus 3 photos shows 3/10.
        tvChoiceCount?.text = "${adapter.data.size - 1}/10"
    }

    private fun changeUI() {
        // Horizontal-pan mode hides the interval row and the counter, and changes the section
        // title.
        if (type == TYPE_X_PAN) {
            linTime?.visibility = GONE
            tvTitle?.text = "手机照片"
            tvChoiceCount?.visibility = GONE
        }
    }

    fun choicePic() {
        // Mode maps to a crop ratio: TYPE_X_PAN gives 1 and then "1:2", TYPE_MEDIUM_PHOTO gives 2
        // and then "2:1", anything else gives "1:1".
        val cropWidth = when (type) {
            TYPE_X_PAN -> 1
            TYPE_MEDIUM_PHOTO -> 2
            else -> 0
        }
        val cropRatio = when (cropWidth) {
            1 -> "1:2"
            2 -> "2:1"
            else -> "1:1"
        }
        // Slots left under the 10-photo cap: the placeholder plus 3 photos gives 10 - 3 = 7, and
        // at 10 photos no gallery opens.
        val remaining = 10 - (adapter.data.size - 1)
        if (remaining <= 0) return
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideWidgetEngine.createGlideEngine())
            .setMaxSelectNum(remaining)
            .setCropEngine(CropEngine(cropRatio))
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    Log.e("TAG", "tree result size:${result?.size} ==> ${result?.get(0)?.cutPath}")
                    // Uses each item's cropped path, because every pick passes through the crop
                    // engine.
                    result?.map { it.cutPath }?.let { list -> showList(list) }
                }

                override fun onCancel() {
                }

            })
    }

    /**
     * 选择时间
     */
    internal fun choiceRepeatTime() {
        val repeatInterval = getInterval()
        // options1 indexes repeatInterval, so the shown label and the reported minutes come from
        // the same position.
        val lis = OnOptionsSelectListener { options1, _, _, _ ->
            tvSelectTime?.text = repeatInterval[options1]
            onChangeInterval?.invoke(calcIntervalTime(options1))
        }
        val options = OptionsPickerView<String>(PickerOptions(1).apply {
            this.context = this@PhotoChoiceView.context
            this.optionsSelectListener = lis
            textContentTitle = ""
            cancelable = true
            outSideCancelable = true
        })
        options.setPicker(repeatInterval, null, null)
        options.show()
    }

    /**
     * Maps a picker index to minutes: index 4 gives 5, index 59 ("1 hour") gives 60, index 60
     * gives (60-58)*60 = 120, and index 82 ("1 day") gives 24*60 = 1440.
     */
    private fun calcIntervalTime(index: Int): Int {
        return when (index) {
            in 0..59 -> index + 1
            in 60..119 -> (index - 58) * 60
            else -> 86400
        }
    }

    private fun delete(i: Int) {
        val data = adapter.data
        // With only one item left there is nothing to remove.
        if (data.size <= 1) return
        // Removes from a copy and hands the whole new list to the adapter so it redraws.
        val mutableList = data.toMutableList()
        mutableList.removeAt(i)
        adapter.setNewInstance(mutableList)
        calcCount()
        val extras = mutableList.filter { it.extra != "default" }.mapNotNull { it.extra }
        onChangePic?.invoke(extras)
    }

    /**
     * Builds the placeholder plus one item per path parsed from entity.extra as PhotoExtraInfo
     * JSON, and pushes the saved paths and interval to the callbacks on the main thread.
     */
    private suspend fun genderChoicePhotoData(entity: WidgetEntity): MutableList<EditWidgetInfo> {
        val defaultInfo = EditWidgetInfo(
            22,
            0
        )
        defaultInfo.extra = "default"
        val list = mutableListOf(defaultInfo)
        val s = entity.extra
        // A parse exception or a null result returns just the placeholder and leaves the callbacks
        // uncalled.
        val photoExtraX = try {
            Gson().fromJson(s, PhotoExtraInfo::class.java)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        } ?: return list

        val mutableList = photoExtraX.data?.map { key ->
            EditWidgetInfo(
                22,
                0
            ).also { it.extra = key }
        } ?: emptyList()

        // The callbacks may touch views, so they are switched to the main thread from the IO
        // context that setData uses.
        if (mutableList.isNotEmpty()) {
            withContext(Dispatchers.Main){
                onChangePic?.invoke(photoExtraX.data ?: emptyList())
            }
        }
        list.addAll(mutableList)
        // The interval is applied even when the saved path list is null or empty.
        withContext(Dispatchers.Main) {
            tvSelectTime?.text = photoExtraX.intervalTime.toInt().toDisplayMin()
            val m = photoExtraX.intervalTime.toInt()
            onChangeInterval?.invoke(m)
        }
        return list
    }

    /**
     * Builds 83 labels: indices 0-58 are 1-59 minutes, 59-81 are 1-23 hours, and 82 is one day.
     * calcIntervalTime depends on this order.
     */
    private fun getInterval(): MutableList<String> {
        val list = mutableListOf<String>()
        val minString = context.getString(R.string.min)
        val hourString = context.getString(R.string.hour)
        val dayString = context.getString(R.string.day)
        for (i in 1..59) {
            list.add("$i$minString")
        }
        for (j in 1..23) {
            list.add("$j$hourString")
        }
        list.add("1$dayString")
        return list
    }

    /**
     * Only the XML constructor exists, so the view is created by inflation and onFinishInflate
     * builds its content.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    private fun init(context: Context, set: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(set, R.styleable.PhotoChoiceView)
        // Reads the first attribute of the PhotoChoiceView styleable as the mode, defaulting to
        // TYPE_PHOTO.
        type = typedArray.getInt(
            0,
            TYPE_PHOTO
        )
        typedArray.recycle()
    }

    private fun listens() {
        // Only the placeholder at position 0 opens the gallery; taps on photo items do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    choicePic()
                }
            }
        }
        // A child view of an item (its delete control in the item layout) removes that position.
        adapter.setOnItemChildClickListener { _, _, position ->
            delete(position)
        }
        tvSelectTime?.setOnClickListener {
            choiceRepeatTime()
        }
    }

    /**
     * The existing paths plus the newly picked ones are reported (for TYPE_X_PAN, only the new ones, as it keeps one
     * photo). They are appended after the existing items, so the
     * placeholder stays at position 0.
     */
    private fun showList(list: List<String>) {
        // Runs before the adapter is updated, so adapter.data here still holds only the earlier
        // items.
        onChangePic?.invoke(if (type == TYPE_X_PAN) list else adapter.data.filter { it.extra != "default" }.mapNotNull { it.extra } + list)
        val mutableList = list.map { item ->
            EditWidgetInfo(
                22,
                0
            ).also { it.extra = item }
        }.toMutableList()
        val mutableList1 = adapter.data.toMutableList()
        mutableList1.addAll(mutableList)
        adapter.setNewInstance(mutableList1)
        calcCount()
    }

    /**
     * Minutes in the picker's units: 1440 or more as whole days, 60 or more as whole hours. For
     * example, 90 shows as "1" plus the hour string.
     */
    internal fun Int.toDisplayMin(): String {
        // Integer division drops the remainder, so 1500 shows as 1 day.
        val time = when {
            this >= 60.times(24) -> {
                "${this / 60.times(24)}${context.getString(R.string.day)}"
            }
            this >= 60 -> {
                "${this / 60}${context.getString(R.string.hour)}"
            }
            else -> {
                "$this${context.getString(R.string.min)}"
            }
        }
        return time
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates into this view, so the findViewById calls below work only after this line.
        LayoutInflater.from(context).inflate(R.layout.photo_choice_view_layout, this)
        listView = findViewById(R.id.listview)
        tvChoiceCount = findViewById(R.id.tv_choice_count)
        tvSelectTime = findViewById(R.id.tv_select_time)
        linTime = findViewById(R.id.lin_time)
        tvTitle = findViewById(R.id.tv_title)
        val defaultInfo = EditWidgetInfo(
           22,
            0
        )
        defaultInfo.extra = "default"
        listView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        listView?.adapter = adapter
        // Starts with only the placeholder, so the add tile shows before setData runs.
        adapter.setNewInstance(mutableListOf(defaultInfo))
        listens()
        // Runs after the constructor has read type, so the XML mode decides which controls show.
        changeUI()
    }

    suspend fun setData(entity: WidgetEntity) {
        // Parsing runs on the IO dispatcher. The adapter update after it runs in the caller's
        // context, which must be the main thread because it changes views.
        val list = withContext(Dispatchers.IO) {
            if (type == TYPE_X_PAN) {
                val defaultInfo = EditWidgetInfo(
                    22,
                    0
                )
                defaultInfo.extra = "default"
                // In pan mode entity.extra is taken directly as one image path, not parsed as
                // JSON; an empty string means no photo.
                if (entity.extra.isNotEmpty()) {
                    val photoInfo = EditWidgetInfo(
                        22,
                        0
                    )
                    photoInfo.extra = entity.extra
                    mutableListOf(defaultInfo, photoInfo)
                } else {
                    mutableListOf(defaultInfo)
                }
            } else {
                genderChoicePhotoData(entity)
            }
        }
        // Replaces whatever onFinishInflate or earlier picks put in the adapter.
        adapter.setNewInstance(list)
        calcCount()
    }
}
