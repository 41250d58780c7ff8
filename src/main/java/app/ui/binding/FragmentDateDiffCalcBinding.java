/*
 * Binds the fragment_date_diff_calc layout: the toolbar, two switches, the start, end, day-count
 * and result text views, the two spinners and the number field. inflate builds the view tree
 * without attaching it, adds it to the parent when asked, then hands it to bind. bind looks up
 * each child by id in a fixed order, and the first one not found aborts the whole bind with an
 * exception that names that id. The root must be a LinearLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meldetro.history.R;

/**
 * Binds fragment_date_diff_calc: start and end dates with the days between, and a base date shifted by a number of days, weeks, months or years.
 */
public final class FragmentDateDiffCalcBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that bind received and cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the toolbar_parent Toolbar found in bind, not a separately inflated layout.
   */
  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final SwitchCompat switchDateType;

  @NonNull
  public final TextView tvStartDiff;

  @NonNull
  public final TextView tvEndDiff;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final SwitchCompat switchDateDiff;

  @NonNull
  public final TextView tvDisplayDate;

  @NonNull
  public final Spinner tvTimeDiver;

  @NonNull
  public final EditText editNumber;

  @NonNull
  public final Spinner tvTimeType;

  @NonNull
  public final TextView tvDisplayDay;

  /**
   * Private, so every instance comes from bind after all eleven child lookups have succeeded.
   */
  private FragmentDateDiffCalcBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull SwitchCompat switchDateType,
      @NonNull TextView tvStartDiff,
      @NonNull TextView tvEndDiff,
      @NonNull TextView tvDays,
      @NonNull SwitchCompat switchDateDiff,
      @NonNull TextView tvDisplayDate,
      @NonNull Spinner tvTimeDiver,
      @NonNull EditText editNumber,
      @NonNull Spinner tvTimeType,
      @NonNull TextView tvDisplayDay) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.switchDateType = switchDateType;
    this.tvStartDiff = tvStartDiff;
    this.tvEndDiff = tvEndDiff;
    this.tvDays = tvDays;
    this.switchDateDiff = switchDateDiff;
    this.tvDisplayDate = tvDisplayDate;
    this.tvTimeDiver = tvTimeDiver;
    this.editNumber = editNumber;
    this.tvTimeType = tvTimeType;
    this.tvDisplayDay = tvDisplayDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateDiffCalcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateDiffCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added here at most once. Passing
    // attachToParent as true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_date_diff_calc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateDiffCalcBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the code below the block knows
    // which view was missing.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error path. Only a run
    // in which every view is found reaches the return inside.
    missingId: {
      id = R.id.toolbar_parent;
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      // The same Toolbar view is passed as both constructor arguments.
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.switch_date_type;
      SwitchCompat switchDateType = ViewBindings.findChildViewById(rootView, id);
      if (switchDateType == null) {
        break missingId;
      }

      id = R.id.tv_start_diff;
      TextView tvStartDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDiff == null) {
        break missingId;
      }

      id = R.id.tv_end_diff;
      TextView tvEndDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDiff == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.switch_date_diff;
      SwitchCompat switchDateDiff = ViewBindings.findChildViewById(rootView, id);
      if (switchDateDiff == null) {
        break missingId;
      }

      id = R.id.tv_display_date;
      TextView tvDisplayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayDate == null) {
        break missingId;
      }

      id = R.id.tv_time_diver;
      Spinner tvTimeDiver = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDiver == null) {
        break missingId;
      }

      id = R.id.edit_number;
      EditText editNumber = ViewBindings.findChildViewById(rootView, id);
      if (editNumber == null) {
        break missingId;
      }

      id = R.id.tv_time_type;
      Spinner tvTimeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeType == null) {
        break missingId;
      }

      id = R.id.tv_display_day;
      TextView tvDisplayDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayDay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentDateDiffCalcBinding((LinearLayout) rootView, toolbarParent, switchDateType, tvStartDiff, tvEndDiff, tvDays, switchDateDiff, tvDisplayDate, tvTimeDiver, editNumber, tvTimeType, tvDisplayDay);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, a missing
    // tv_days gives a message ending in id/tv_days.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
