/*
 * Handles a tap on a day-event row in the category detail screen. It reads the tapped entry from
 * the fragment's adapter by position and navigates to the day-event detail destination, passing
 * the entry's eventId under the key "_day_event_id".
 */
package app.listeners;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.meldetro.history.R;
import com.meldetro.history.ui.module.category.detatil.CategoryDetailFragment;

import app.entity.DayEventEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class DayEventClickListener
        implements OnItemClickListener {
    /**
     * Must be a CategoryDetailFragment; onItemClick casts it and throws ClassCastException
     * otherwise.
     */
    public final Object target;

    public DayEventClickListener(Object obj) {
        this.target = obj;
    }


    @Override
    public void onItemClick(BaseQuickAdapter listAdapter2, View view, int i) {
        CategoryDetailFragment categoryDetailFragment = (CategoryDetailFragment) this.target;
        Intrinsics.checkNotNullParameter(categoryDetailFragment, "this$0");
        // The click position is used directly as an index into the data list, so a position
        // outside it throws IndexOutOfBoundsException.
        DayEventEntry entry = (DayEventEntry) categoryDetailFragment.getAdapter().getData().get(i);
        NavController controllerFindNavController = FragmentKt.findNavController(categoryDetailFragment);
        Pair[] pairArr = new Pair[1];
        Integer id = entry.eventId;
        pairArr[0] = new Pair<>("_day_event_id", id);
        controllerFindNavController.navigate(R.id.DayEventDetailFragment, BundleKt.bundleOf(pairArr));
    }
}
