/*
 * Dispatches each observed value to one of four screens, chosen by the classId fixed at
 * construction: a tab index to the main screen, record and category lists to list adapters, and a
 * day event to the event detail view. Each branch casts both the stored fragment and the incoming
 * value to the types that branch expects, so the classId, the fragment and the observed data must
 * match or onChanged throws ClassCastException.
 */
package app.ui.observe;

import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.bind.AbstractBaseObserverFragment;
import com.common.base.ui.view.ErrorView;
import com.common.base.ui.view.RoudTextView;
import com.meldetro.history.R;
import com.meldetro.history.ui.module.category.choice.ChoiceCategoryFragment;
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment;
import com.meldetro.history.ui.module.history.HistoryFragment;
import com.meldetro.history.ui.module.main.MainFragment;

import app.entity.DayEventEntry;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.KProperty;

import locale.LocaleUtils;

public final class FragmentObserver implements Observer {
    /**
     * Ids 0, 1 and 2 select the category, event detail and history branches; any other value, such
     * as 5, falls through to the main screen branch.
     */
    public final int classId;
    /**
     * Held as Object and cast only inside the chosen branch, so a wrong pairing surfaces on the
     * first callback rather than here.
     */
    public final Object fragment;

    public FragmentObserver(AbstractBaseObserverFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The default label is listed first but still runs only when no case matches.
        switch (this.classId) {
            default:
                MainFragment mainFragment = (MainFragment) this.fragment;
                // The value must be an Integer here; any other type throws at this cast.
                Integer tab = (Integer) value;
                mainFragment.showTab(tab);
                return;
            case 2:
                HistoryFragment historyFragment = (HistoryFragment) this.fragment;
                List records = (List) value;
                // A null list shows the retry error, an empty list the empty state, and anything else hides the view.
                // Outside a Chinese locale the layout's message is replaced with English text.
                if (records == null) {
                    historyFragment.getBinding().errorView.setState(ErrorView.STATE_ERROR_TRY);
                    if (!LocaleUtils.isChinese(historyFragment.requireContext())) {
                        historyFragment.getBinding().errorView.setMsg("net error,retry");
                    }
                } else if (records.isEmpty()) {
                    historyFragment.getBinding().errorView.setState(ErrorView.STATE_EMPTY);
                    if (!LocaleUtils.isChinese(historyFragment.requireContext())) {
                        historyFragment.getBinding().errorView.setMsg("empty");
                    }
                } else {
                    historyFragment.getBinding().errorView.setState(ErrorView.STATE_HIDE);
                }
                // The adapter gets a mutable copy of the records, or null when the value was null,
                // whatever state the error view was given above.
                historyFragment.getAdapter().setNewInstance(records != null ? CollectionsKt.toMutableList((java.util.Collection) records) : null);
                return;
            case 0:
                ChoiceCategoryFragment choiceFragment = (ChoiceCategoryFragment) this.fragment;
                List categories = (List) value;
                // Unlike the history branch, categories touch no empty or error view; a null list
                // reaches the adapter as null.
                choiceFragment.getAdapter().setNewInstance(categories != null ? CollectionsKt.toMutableList(categories) : null);
                return;
            case 1:
                DayEventDetailFragment dayEventDetailFragment = (DayEventDetailFragment) this.fragment;
                DayEventEntry event = (DayEventEntry) value;
                dayEventDetailFragment.updateDayCountText(event);
                // One flag drives two choices: the name's selected state and whether the date
                // label reads start day or target day.
                final boolean isBigEvent = event.hasCountdown();
                dayEventDetailFragment.getBinding().tvName.setSelected(isBigEvent);
                dayEventDetailFragment.getBinding().tvName.setText(event.buildSummary(true));
                String dateLabel = dayEventDetailFragment.requireContext().getString(isBigEvent ? R.string.start_day : R.string.target_day);
                Long endTime = event.endTime;
                // A null endTime is formatted as 0L; the result has the form label, colon, then
                // the formatted date, with lunar display taken from the event.
                dayEventDetailFragment.getBinding().tvEndMessage.setText(dateLabel + ":" + event.formatDate(endTime != null ? endTime.longValue() : 0L, event.isShowLunar, true));
                String bgPath = event.bgPath;
                // An empty path skips all styling below, so backgrounds, colors and shadows keep
                // whatever they had before.
                if (bgPath.length() > 0) {
                    // Only the Uri's path part is checked; when it is null or names no existing
                    // file the method returns without loading an image.
                    String path = Uri.parse(bgPath).getPath();
                    File file = path != null ? new File(path) : null;
                    if (file != null && file.exists()) {
                        // Both memory and disk caching are switched off, so each change loads the
                        // bitmap from the file again instead of reusing a cached copy.
                        Glide.with(dayEventDetailFragment.requireContext()).asBitmap().load(bgPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(dayEventDetailFragment.getBinding().ivBackground);
                        // Transparent backgrounds let the loaded image show behind the text.
                        dayEventDetailFragment.getBinding().tvName.setBackgroundColor(Color.TRANSPARENT);
                        dayEventDetailFragment.getBinding().tvDay.setBackgroundColor(Color.TRANSPARENT);
                        dayEventDetailFragment.getBinding().tvEndMessage.setBackgroundColor(Color.TRANSPARENT);
                        // isWhite picks white text with shadows for dark images; otherwise the
                        // text turns black with shadows turned off.
                        if (event.isWhite) {
                            dayEventDetailFragment.getBinding().tvName.setTextColor(Color.WHITE);
                            dayEventDetailFragment.getBinding().tvDay.setTextColor(Color.WHITE);
                            dayEventDetailFragment.getBinding().tvEndMessage.setTextColor(Color.WHITE);
                            AppCompatTextView dayView = dayEventDetailFragment.getBinding().tvDay;
                            // White text leaves the second argument at its default (shadow on).
                            // The dark branch passes false directly.
                            DayEventDetailFragment.setTextShadowLayer(dayView);
                            TextView nameView = dayEventDetailFragment.getBinding().tvName;
                            DayEventDetailFragment.setTextShadowLayer(nameView);
                            RoudTextView endMessageView = dayEventDetailFragment.getBinding().tvEndMessage;
                            DayEventDetailFragment.setTextShadowLayer(endMessageView);
                            return;
                        }
                        // Reached only when isWhite is false; mirrors the white branch with black
                        // text.
                        dayEventDetailFragment.getBinding().tvName.setTextColor(Color.BLACK);
                        dayEventDetailFragment.getBinding().tvDay.setTextColor(Color.BLACK);
                        dayEventDetailFragment.getBinding().tvEndMessage.setTextColor(Color.BLACK);
                        AppCompatTextView dayView2 = dayEventDetailFragment.getBinding().tvDay;
                        DayEventDetailFragment.setTextShadowLayer(dayView2, false);
                        TextView nameView2 = dayEventDetailFragment.getBinding().tvName;
                        DayEventDetailFragment.setTextShadowLayer(nameView2, false);
                        RoudTextView endMessageView2 = dayEventDetailFragment.getBinding().tvEndMessage;
                        DayEventDetailFragment.setTextShadowLayer(endMessageView2, false);
                        return;
                    }
                    // Here the background file is missing, so the views keep their earlier colors
                    // and shadows even though a path was set.
                    return;
                }
                return;
        }
    }
}
