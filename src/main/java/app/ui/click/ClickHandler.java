/*
 * Single View.OnClickListener whose kind, fixed at construction, selects one action: toolbar back
 * navigation, a permission dialog's OK, saving a new date event, leaving the background screen,
 * sharing an event card as an image with an analytics report, opening password recovery from
 * login, or dismissing a dialog. The target must be the object type that the kind's branch casts
 * to, or onClick fails with a ClassCastException. Save and share run as coroutines on lifecycle
 * scopes, so they are cancelled when that lifecycle ends.
 */
package app.ui.click;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import app.event.add.SaveEventCoroutineKt;
import eventdetail.ShareEventCoroutine;
import org.koin.core.context.GlobalContext;

import com.base.fragment.CustomToolbarFragment;
import com.common.ext.ToastExtKt;
import com.common.policy.ChannelHelper;
import com.common.policy.DialogPermissionDesc;
import com.meldetro.history.R;
import com.meldetro.history.ui.module.event.add.AddDateEventFragment;
import com.meldetro.history.ui.module.event.detail.DayEventDetailChangeBgFragment;
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment;
import com.meldetro.history.ui.module.user.login.LoginFragment;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.HashMap;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Click listener shared by several screens; the kind selects the action. */
public final class ClickHandler implements View.OnClickListener {

   /**
    * Owner of the action; its class depends on kind, as the casts in onClick show.
    */
   public final Object target;
   /**
    * Kinds 0 to 5 pick a branch; every other value, negative ones included, dismisses a dialog.
    */
   public final int kind;

   public ClickHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0: {
            final CustomToolbarFragment that =
                  (CustomToolbarFragment)this.target;
            Intrinsics.checkNotNullParameter(that, "this$0");
            // Back is popped only when the fragment allows it; otherwise the click does nothing.
            if (that.isBackEnabled()) {
               NavController controller =
                     FragmentKt.findNavController(that);
               controller.popBackStack();
            }
            break;
         }
         case 1: {
            final DialogPermissionDesc that = (DialogPermissionDesc)this.target;
            // Delegates to the dialog's own OK handling, passing the clicked view.
            DialogPermissionDesc.onOkClick(that, view);
            break;
         }
         case 2: {
            final AddDateEventFragment that = (AddDateEventFragment)this.target;
            Intrinsics.checkNotNullParameter(that, "this$0");
            String eventName = that.getBinding().editName.getText().toString();
            // The name is trimmed first, so a name of only spaces counts as empty and shows the
            // toast instead of saving.
            eventName = StringsKt.trim(eventName).toString();
            boolean isEmpty = eventName.length() == 0;
            if (isEmpty) {
               ToastExtKt.showToast(that, R.string.empty_event_name);
            } else {
               boolean hasStopDate =
                     that.getBinding().switchStop.isChecked();
               boolean isIndex = that.getBinding().switchIndex.isChecked();
               // This is the fragment's lifecycle scope, so the save is cancelled if the fragment
               // is destroyed before it finishes.
               LifecycleCoroutineScope scope =
                     LifecycleOwnerKt.getLifecycleScope(that);
               // The coroutine takes isIndex before hasStopDate, the reverse of the order they are read
               // in.
               final String name = eventName;
               BuildersKt.launch(
                     scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                     (coroutineScope, continuation) -> SaveEventCoroutineKt.saveEventCoroutine(
                           that, name, isIndex, hasStopDate, continuation));
            }
            break;
         }
         case 3: {
            final DayEventDetailChangeBgFragment that =
                  (DayEventDetailChangeBgFragment)this.target;
            Intrinsics.checkNotNullParameter(that, "this$0");
            NavController controller = FragmentKt.findNavController(that);
            // Unlike kind 0, no back check is made here.
            controller.popBackStack();
            break;
         }
         case 4: {
            final DayEventDetailFragment that = (DayEventDetailFragment)this.target;
            Intrinsics.checkNotNullParameter(that, "this$0");
            // Render the card into a bitmap and share it
            View cardView = that.getBinding().cardView;
            Intrinsics.checkNotNullExpressionValue(cardView, "binding.cardView");
            // The bitmap matches the card's laid-out size; a card with zero width or height makes
            // createBitmap throw.
            Bitmap bitmap =
                  Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(),
                        Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Color 0 clears the bitmap to fully transparent before the card draws itself onto it.
            canvas.drawColor(0);
            cardView.draw(canvas);
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            LifecycleOwner viewLifecycleOwner = that.getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner,
                  "viewLifecycleOwner");
            // This is the view lifecycle scope, so sharing stops when the fragment's view is
            // destroyed, even if the fragment lives on.
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
            ShareEventCoroutine coroutine =
                  new ShareEventCoroutine(bitmap, that, null);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (coroutineScope, continuation) -> coroutine.invoke(coroutineScope, continuation));
            // Report the share event unless the privacy dialog is still pending
            if (!TextUtils.isEmpty("share_event")) {
               HashMap<String, Object> map = new HashMap<>(1);
               // The single entry is the click time in epoch milliseconds.
               map.put("time", System.currentTimeMillis());
               // The context is looked up from the Koin global container rather than taken from
               // the fragment.
               Context context = (Context) GlobalContext.INSTANCE.get()
                     .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(Context.class), null, null);
               boolean needShowPrivacyDialog = ChannelHelper.isNeedShowPrivacyDialog(
                     context);
               // The event is reported only when ChannelHelper says the privacy dialog need not be
               // shown; the share itself has already launched either way.
               if (!needShowPrivacyDialog) {
                  MobclickAgent.onEventObject(context, "share_event", map);
               }
            }
            break;
         }
         case 5: {
            final LoginFragment that =
                  (LoginFragment)this.target;
            Intrinsics.checkNotNullParameter(that, "this$0");
            NavController controller =
                  FragmentKt.findNavController(that);
            Intrinsics.checkNotNullParameter(controller, "nav");
            // Navigates by destination id, which must exist in the controller's current graph or
            // navigate throws.
            controller.navigate(R.id.ForgetFragment);
            break;
         }
         default: {
            // Fallback for every unlisted kind; the target must be an AppCompatDialog.
            AppCompatDialog that = (AppCompatDialog)this.target;
            Intrinsics.checkNotNullParameter(that, "this$0");
            that.dismiss();
            break;
         }
      }
   }
}
