/*
 * Shows a privacy consent dialog whose text names the app twice and carries two clickable spans.
 * One span is built over the user-agreement term with serverUrl, the other over the privacy-policy
 * term with privacyPolicyUrl. Back presses and outside touches cannot close it. The OK and cancel
 * buttons forward to the listeners passed in; ChannelHelper supplies accept and close-activity
 * handlers.
 */
package com.common.policy;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class DialogPrivacy extends Dialog {
    public TextView inputContent;
    public TextView tvCancel;
    public TextView tvOk;
    public View.OnClickListener listens;
    public View.OnClickListener cancelListener;

    public DialogPrivacy(@NonNull Context context, String serverUrl, String privacyPolicyUrl, View.OnClickListener listens, View.OnClickListener cancelListener) {
        super(context, R.style.PrivacyDialog);
        setContentView(R.layout.dialog_privacy_layout);
        inputContent = findViewById(R.id.edit_input);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        this.cancelListener = cancelListener;
        this.listens = listens;
        // Wired after both listener fields are assigned, so a click can always reach them.
        listens();
        setCancelable(false);
        String name  = getAppName(context);
        String hintString = (context.getString(R.string.privacy_policy_hint, name, name));
        SpannableStringBuilder span = new SpannableStringBuilder(hintString, 0, hintString.length());

        String userAgreement = context.getString(R.string.user_agreement);
        String privacyPolicy = context.getString(R.string.privacy_policy);

        // Each span covers the first occurrence of its term in the formatted hint, from indexOf up
        // to indexOf plus the term's length.
        int itemIndex = hintString.indexOf(userAgreement);
        int itemIndex2 = itemIndex + userAgreement.length();
        span.setSpan(new PolicyUrlSpan(this, serverUrl, userAgreement), itemIndex, itemIndex2, 0);

        itemIndex = hintString.indexOf(privacyPolicy);
        itemIndex2 = itemIndex + privacyPolicy.length();
        span.setSpan(new PolicyUrlSpan(this, privacyPolicyUrl, privacyPolicy), itemIndex, itemIndex2, 0);

        // LinkMovementMethod lets the TextView hand taps to the spans, and the transparent
        // highlight hides the tap highlight.
        inputContent.setHighlightColor(Color.TRANSPARENT);
        inputContent.setMovementMethod(LinkMovementMethod.getInstance());
        inputContent.setText(span);

    }



  /**
   * Looks up the application's label resource and returns its text. An unknown package is printed
   * and yields "".
   */
  private String getAppName(Context context) {
      try {
          int stringId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
          return context.getResources().getString(stringId);
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
      return "";
  }

  private void okClick(View view) {
        // The accept listener runs before dismiss, while cancelClick dismisses first and then
        // calls its listener.
        listens.onClick(view);
        dismiss();
  }
  private void cancelClick(View view) {
        dismiss();
        cancelListener.onClick(view);
  }

    public void listens() {
        tvOk.setOnClickListener(view -> onOkClick(this, view));
        tvCancel.setOnClickListener(view -> onCancelClick(this, view));
    }

    //    参数：view
    public static void onOkClick(DialogPrivacy thisObj, View view) {
        thisObj.okClick(view);
    }

    //      参数：view
    public static void onCancelClick(DialogPrivacy thisObj, View view) {
        thisObj.cancelClick(view);
    }
}
