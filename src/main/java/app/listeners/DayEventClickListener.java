package app.listeners;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.BundleKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.meldetro.history.R;
import com.meldetro.history.ui.module.category.detatil.CategoryDetailFragment;

import app.bitstream.PendingRequests;

import app.entity.DayEventEntry;

import adapterlistener.ItemClickListener;

import analytics.PlaybackAnalyticsListener;

import intrinsics.Intrinsics;

import reflect.KProperty;

import adapter.ListAdapter2;

import tuples.Pair2;

/**
 * Unlike DispatchListener there is no kind. Each callback casts target to its own fixed type, so
 * an instance only works for the interface it was built for.
 */
public final class DayEventClickListener
        implements CallbackToFutureAdapter.Resolver, ItemClickListener, PendingRequests.Event, com.google.android.material.tabs.c_2.b {
    public final Object target;

    public DayEventClickListener(Object obj) {
        this.target = obj;
    }


    @Override
    public void onItemClick(ListAdapter2 listAdapter2, View view, int i) {
        CategoryDetailFragment categoryDetailFragment = (CategoryDetailFragment) this.target;
        KProperty[] kPropertyArr = CategoryDetailFragment.$$delegatedProperties;
        Intrinsics.checkNotNullParameter(categoryDetailFragment, "this$0");
        // i indexes the adapter data directly.
        DayEventEntry entry = (DayEventEntry) categoryDetailFragment.getAdapter().getData().get(i);
        NavController controllerFindNavController = FragmentKt.findNavController(categoryDetailFragment);
        Pair2[] pairArr = new Pair2[1];
        Integer id = entry.id;
        // The key "_day_event_id" carries the boxed entry id. Renaming it changes the argument the
        // destination receives.
        pairArr[0] = new Pair2<>("_day_event_id", id);
        controllerFindNavController.navigate(R.id.DayEventDetailFragment, BundleKt.bundleOf(pairArr));
    }

    @Override
    public void invoke(Object object) {
        // Every listener invoke is called with receives this same event info.
        PlaybackAnalyticsListener.EventInfo eventInfo = (PlaybackAnalyticsListener.EventInfo) target;
        ((PlaybackAnalyticsListener) object).onPlaybackEvent(eventInfo);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Camera2CameraControl.e((Camera2CameraControl) target, completer);
    }
}
