/*
 * One listener object serves four callback interfaces plus a date-picker callback, each forwarding
 * to the object stored in target. Fragment results go to a two-argument function. Item clicks
 * branch on kind to open category details, show a share dialog for a history entry, apply a widget
 * background or start photo choice. Child clicks update the checked icon in the add-category grid,
 * and the toolbar menu opens the add-event screen and reports an analytics event.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewbinding.ViewBindings;

import com.common.base.ui.view.RoudTextView;
import com.common.policy.ChannelHelper;
import com.common.util.SpanUtil;
import com.meldetro.history.R;
import com.meldetro.history.data.member.CategoryIconNode;
import com.meldetro.history.data.member.HistoryInfo;
import com.meldetro.history.data.member.WrapProviderInfo;
import com.meldetro.history.ui.module.category.add.AddCategoryFragment;
import com.meldetro.history.ui.module.category.list.CategoryFragment;
import com.meldetro.history.ui.module.history.HistoryFragment;
import com.meldetro.history.ui.module.index.IndexFragment;
import com.umeng.analytics.MobclickAgent;
import com.widget.container.data.member.EditWidgetInfo;
import com.widget.container.ui.module.edit.EditWidgetFragment;
import com.widget.container.ui.view.PhotoChoiceView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.ui.binding.RoundTextItemBinding;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import adapter.ClickDispatcher;
import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.Pair;

import kotlin.text.StringsKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.context.GlobalContext;
import app.widget.edit.RecordLoadCoroutineKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import share.ShareHistoryCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

// Shared callback target: kind selects the body where one interface serves several callers
public final class DispatchListener
        implements FragmentResultListener, OnItemChildClickListener, OnItemClickListener, Toolbar.OnMenuItemClickListener {
    /**
     * kind matters only in onItemClick (4, 5, 13, other). Every other
     * callback ignores it and casts target to one fixed type. target must match the interface the
     * instance is registered as, or a ClassCastException follows.
     */
    public final int kind;
    /**
     * Holds whichever receiver the running callback casts it to; its type is never checked up
     * front.
     */
    public final Object target;

    /**
     * Both values are stored unchanged, so a wrong pairing only shows up when a callback runs.
     */
    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    /**
     * Passes the request key and the result bundle straight to the stored function, in that order.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        ((Function2) target).invoke(requestKey, bundle);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
        // Kinds 4, 5 and 13 use p as an index into adapter data; the default branch only compares
        // it with 0.
        switch (kind) {
            case 4: {
                CategoryFragment fragment = (CategoryFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavController controller = FragmentKt.findNavController(fragment);
                Pair[] pairs = new Pair[1];
                // The whole tapped item is passed under "_info", so the category detail screen
                // receives the object itself rather than an id.
                Object info = fragment.getAdapter().getData().get(p);
                pairs[0] = new Pair<>("_info", info);
                controller.navigate(R.id.CategoryDetailFragment, BundleKt.bundleOf(pairs));
                break;
            }
            case 5: {
                HistoryFragment fragment = (HistoryFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // getItem(p) is cast to HistoryInfo without a check; every text in the dialog
                // comes from this item.
                HistoryInfo item = (HistoryInfo) fragment.getAdapter().getItem(p);
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Created before the dialog so the share button's dispatcher can later receive
                // this item together with the binding.
                ShareHistoryCallback shareCallback = new ShareHistoryCallback(fragment, item);
                Intrinsics.checkNotNullParameter(item, "info");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Inflated with a null parent and attachToRoot false, so root is the layout's own
                // top view, which the cast below requires to be a RelativeLayout.
                View root = LayoutInflater.from(context).inflate(R.layout.dialog_share_history, null, false);
                // Bind the dialog's views by hand; missingId names the view that was not found
                int missingId = R.id.tv_content;
                TextView tvContent = (TextView) ViewBindings.findChildViewById(root, R.id.tv_content);
                if (tvContent != null) {
                    missingId = R.id.tv_date;
                    TextView tvDate = (TextView) ViewBindings.findChildViewById(root, R.id.tv_date);
                    if (tvDate != null) {
                        missingId = R.id.tv_diff;
                        TextView tvDiff = (TextView) ViewBindings.findChildViewById(root, R.id.tv_diff);
                        if (tvDiff != null) {
                            missingId = R.id.tv_share;
                            RoudTextView tvShare = (RoudTextView) ViewBindings.findChildViewById(root, R.id.tv_share);
                            if (tvShare != null) {
                                missingId = R.id.tv_year;
                                TextView tvYear = (TextView) ViewBindings.findChildViewById(root, R.id.tv_year);
                                if (tvYear != null) {
                                    RelativeLayout layout = (RelativeLayout) root;
                                    RoundTextItemBinding binding = new RoundTextItemBinding(layout, tvContent, tvDate, tvDiff, tvShare, tvYear);
                                    builder.setView(layout);
                                    // The date line fills the history_today_format resource with
                                    // the item's share date.
                                    String date = context.getString(R.string.history_today_format,
                                            item.toShareDate());
                                    Intrinsics.checkNotNullExpressionValue(date, "context.getString(\n     \u2026ShareDate()\n            )");
                                    tvDate.setText(date);
                                    tvYear.setText(item.toDisplayType());
                                    tvContent.setText(item.getContent());
                                    String diffFormat = context.getString(R.string.history_diff_year);
                                    Intrinsics.checkNotNullExpressionValue(diffFormat, "context.getString(R.string.history_diff_year)");
                                    // Highlight the year count, which starts where the format's placeholder is
                                    int start = diffFormat.indexOf("%");
                                    // start is the index of the first '%' in the unformatted
                                    // string, and length is the digit count. With '%' at index 3
                                    // and toDiffYear 12, indices 3 to 5 are highlighted. This lines
                                    // up only while the text before the placeholder is the same
                                    // after formatting.
                                    int length = String.valueOf(item.toDiffYear()).length();
                                    String diff = context.getString(R.string.history_diff_year,
                                            Integer.valueOf(item.toDiffYear()));
                                    Intrinsics.checkNotNullExpressionValue(diff, "context.getString(R.stri\u2026f_year, info.toDiffYear())");
                                    // The span colors characters start through start + length - 1
                                    // of the formatted text in a fixed blue.
                                    tvDiff.setText(SpanUtil.INSTANCE.getSpan(Color.parseColor("#FF03A9F4"), diff,
                                            start, length + start));
                                    tvShare.setOnClickListener(new ClickDispatcher(binding, shareCallback, 2));
                                    // show() creates and displays the dialog; returning here means
                                    // the throw below runs only when a view lookup failed.
                                    builder.show();
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five lookups returned null; missingId still names
                // the first view not found, turned into its resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            case 13: {
                EditWidgetFragment fragment = (EditWidgetFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // This branch reads the item from the adapter passed to the callback, not from a
                // fragment field. The background is set on the view model first, then recordLoad
                // runs with the same info in the fragment's lifecycle scope, so the coroutine is
                // cancelled when that lifecycle ends.
                EditWidgetInfo info = (EditWidgetInfo) adapter.getData().get(p);
                fragment.getViewModel().setBgInfo(info);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RecordLoadCoroutineKt.recordLoad(fragment, info, continuation));
                break;
            }
            default:
                // Any other kind treats target as a PhotoChoiceView; only position 0 starts photo
                // picking and other positions do nothing.
                if (p == 0) ((PhotoChoiceView) target).choicePic();
                break;
        }
    }

    /**
     * Converts the picked date to year, month and day for the stored three-argument function.
     * Calendar.MONTH is zero-based, so 1 is added: a date in March reads 2 and is passed as 3.
     */
    public void onTimeSelect(Date date, View view) {
        Function3 timeSet = (Function3) target;
        Intrinsics.checkNotNullParameter(timeSet, "$timeSet");
        long parseLong = date.getTime();
        // Calendar.getInstance() uses the default time zone, so the fields reflect local time for
        // the date's milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(parseLong));
        int month = cal.get(Calendar.MONTH) + 1;
        timeSet.invoke(cal.get(Calendar.YEAR), month, cal.get(Calendar.DATE));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AddCategoryFragment fragment = (AddCategoryFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Taps on any child view other than img_icon are ignored.
        if (view.getId() == R.id.img_icon) {
            WrapProviderInfo item = (WrapProviderInfo) fragment.getAdapter().getItem(position);
            // Only items wrapping a CategoryIconNode take part; taps on other item types change
            // nothing.
            if (item.getData() instanceof CategoryIconNode) {
                BaseQuickAdapter iconAdapter = fragment.getAdapter();
                String path = ((CategoryIconNode) item.getData()).getData().getPath();
                Objects.requireNonNull(iconAdapter);
                Intrinsics.checkNotNullParameter(path, "path");
                // Only the icon with the tapped path stays checked
                for (WrapProviderInfo info : (List<WrapProviderInfo>) iconAdapter.getData()) {
                    // Every icon node's check flag is rewritten, so the previously checked icon is
                    // cleared in the same pass. Non-icon items are skipped, and any icons sharing
                    // the tapped path would all end up checked.
                    if (info.getData() instanceof CategoryIconNode) {
                        ((CategoryIconNode) info.getData())
                                .setCheck(Intrinsics.areEqual(path, ((CategoryIconNode) info.getData()).getData().getPath()));
                    }
                }
                // Starts at the first row after any header rows so each icon is redrawn with its
                // new check state.
                fragment.getAdapter().notifyItemRangeChanged(fragment.getAdapter().getHeaderLayoutCount(), fragment.getAdapter().getItemCount());
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // target must be an IndexFragment for any menu item, including ones that are not handled.
        IndexFragment fragment = (IndexFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == R.id.menu_add) {
            // Navigation comes before the analytics call, so the screen opens whether or not the
            // event is reported.
            FragmentKt.findNavController(fragment).navigate(R.id.AddDateEventFragment);
            Map map = MapsKt.mapOf(new Pair<>("from", "index"), new Pair<>("state", "pending"));
            // The Context comes from Koin's global container rather than the fragment, resolved by
            // its class with no qualifier or parameters.
            Context context = (Context) GlobalContext.INSTANCE.get().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(Context.class), null, null);
            // The event is only reported once the privacy dialog is no longer needed
            if (!ChannelHelper.isNeedShowPrivacyDialog(context)) {
                MobclickAgent.onEventObject(context, "add_event", map);
            }
        }
        // Returns true for every item, so the click counts as handled even when it is not
        // menu_add.
        return true;
    }
}
