package share

import app.ui.binding.RoundTextItemBinding
import com.meldetro.history.data.member.HistoryInfo
import com.meldetro.history.ui.module.history.HistoryFragment

/** The share button of an item's dialog: shares the dialog's card, which shows the item, as an image. */
class ShareHistoryCallback(
    private val fragment: HistoryFragment,
    private val item: HistoryInfo,
) : (RoundTextItemBinding) -> Unit {

    override fun invoke(binding: RoundTextItemBinding) {
        fragment.viewModel.shareView(binding.rootLayout)
    }
}
