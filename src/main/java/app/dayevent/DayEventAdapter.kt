/*
 * Binds each DayEventEntry to a card in a list adapter. convert fills in the name, the next repeat
 * date and the day count. It then styles the card one of two ways, depending on whether bgPath
 * points to an existing local file. When it does, Glide loads that image with rounded corners and
 * the text backgrounds turn transparent; otherwise the image is cleared and fixed light
 * backgrounds are set. Text colours and shadows then follow bgPath and the entry's hasBgImage flag
 * through the shared setTextShadow helper.
 */
package app.dayevent

import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.calendar.calc.DateUtils
import app.entity.DayEventEntry
import locale.LocaleUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.common.ext.getDimen
import com.meldetro.history.R
import app.ui.binding.CardInfoBinding
import java.io.File
import kotlin.math.abs

class DayEventAdapter : BaseSimpleAdapter<DayEventEntry, CardInfoBinding>() {

    override fun convert(holder: BaseSimpleAdapter.BaseBinderViewHolder<CardInfoBinding>, item: DayEventEntry) {
        holder.run {
            item.run {
                val context = itemView.context
                // The countdown flag picks the title used in the date label and sets the selected
                // state of the name view.
                val hasCountdown = hasCountdown()
                binding.tvName.text = buildSummary(true)
                // nextRepeatDate may be null. Its first value becomes the shown date and its
                // second the day count, and each falls back to 0 when absent.
                val nextRepeatDate = DateUtils.nextRepeatDate(getDisplayDate(), repeat, isShowLunar)
                binding.let {
                    val title = if (hasCountdown) {
                        context.getString(R.string.start_day)
                    } else {
                        context.getString(R.string.target_day)
                    }
                    // The two lunar flags are always opposite: when canShowLunar() is true the
                    // first is true and the second false.
                    val date = formatDate(nextRepeatDate?.first ?: 0L, canShowLunar(), !canShowLunar())
                    // Only Chinese locales get the title prefix. For example, title "T" and date
                    // "D" give "T:D", while other locales show just "D".
                    it.tvEndMessage.text =
                        if (LocaleUtils.isChinese(context)) "$title:$date"
                        else date
                }
                // The sign of the day count is dropped, so -12 and 12 both show as "12".
                val dayString = "${abs(nextRepeatDate?.second ?: 0L)}"
                binding.tvDay.text = dayString
                binding.tvName.isSelected = hasCountdown

                val imageContext = itemView.context
                // The background path is stored as a uri string; only a readable local file counts as an image
                val file = runCatching { Uri.parse(bgPath).path?.let { File(it) } }.getOrNull()
                if (bgPath.isNotEmpty() && file != null && file.exists()) {
                    Glide.with(imageContext).load(bgPath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(imageContext.getDimen(R.dimen.dp_16).toInt())))
                        .centerCrop()
                        .into(binding.imgBg)
                    binding.tvName.setBackgroundColor(Color.TRANSPARENT)
                    binding.tvDay.setBackgroundColor(Color.TRANSPARENT)
                    binding.tvEndMessage.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    // A missing or unparsable file marks the entry as having no background image.
                    // That sends the text to the dark style in the check below, even when bgPath
                    // is non-empty.
                    hasBgImage = false
                    // Clearing the Glide target keeps a recycled view from showing an image loaded
                    // for an earlier item before the transparent drawable is set.
                    Glide.with(imageContext).clear(binding.imgBg)
                    binding.tvEndMessage.setBackgroundColor(Color.parseColor("#fafafa"))
                    binding.tvDay.setBackgroundColor(Color.WHITE)
                    binding.tvName.setBackgroundResource(R.drawable.bg_event_detail_title)
                    binding.imgBg.setImageDrawable(imageContext.getDrawable(R.drawable.drawable_transparent))
                }
                // There are three text styles. An empty bgPath gives a white name with black day
                // and date. A non-empty path gives white shadowed text if hasBgImage is set, and
                // dark text without shadow otherwise.
                if (bgPath.isNotEmpty()) {
                    if (hasBgImage) {
                        binding.tvName.setTextColor(Color.WHITE)
                        binding.tvDay.setTextColor(Color.WHITE)
                        binding.tvEndMessage.setTextColor(Color.WHITE)
                        setTextShadow(binding.tvDay)
                        setTextShadow(binding.tvName)
                        setTextShadow(binding.tvEndMessage)
                    } else {
                        binding.tvName.setTextColor(Color.BLACK)
                        binding.tvDay.setTextColor(Color.BLACK)
                        binding.tvEndMessage.setTextColor(Color.parseColor("#888888"))
                        setTextShadow(binding.tvDay, false)
                        setTextShadow(binding.tvName, false)
                        setTextShadow(binding.tvEndMessage, false)
                    }
                } else {
                    binding.tvName.setTextColor(Color.WHITE)
                    binding.tvDay.setTextColor(Color.BLACK)
                    binding.tvEndMessage.setTextColor(Color.BLACK)
                }
            }
        }
    }

    override fun viewBinding(parent: ViewGroup, viewType: Int): CardInfoBinding {
        // Inflation goes through DayEventBindingInflater, which inflates
        // item_grid_day_event_layout and binds it.
        return parent.createViewBinding(DayEventBindingInflater)
    }

    companion object {
        /**
         * The shadow helper is callable from other code to apply or remove the same shadow; the
         * flag defaults to showing it.
         */
        @JvmStatic
        fun setTextShadow(view: TextView, showShadow: Boolean = true) {
            if (showShadow) {
                view.setShadowLayer(5.0f, 10.0f, 10.0f, Color.parseColor("#10000000"))
            } else {
                // A zero radius removes the shadow layer entirely.
                view.setShadowLayer(0.0f, 0.0f, 0.0f, 0)
            }
        }
    }
}
