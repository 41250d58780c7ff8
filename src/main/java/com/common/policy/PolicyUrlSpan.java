/*
 * A clickable text span. When tapped, it navigates the main nav host to the web page destination,
 * passing its url and title, and hides its dialog. It shows the dialog again once navigation
 * reaches any other destination. The three fields are fixed at construction.
 */
package com.common.policy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

/**
 * A link in the privacy dialog: opens its page in the app's web screen (WebCommonFragment, args
 * "url" and "title"). The dialog hides while the page shows and comes back when the user leaves it.
 */
public class PolicyUrlSpan extends ClickableSpan {
    private final Dialog dialog;
    private final String url;
    private final String title;

    public PolicyUrlSpan(Dialog dialog, String url, String title) {
        this.dialog = dialog;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A view's context can be a wrapper around the activity, so the activity is found by
        // unwrapping. If no activity is found, the click does nothing.
        Activity activity = findActivity(widget.getContext());
        if (activity == null) return;
        // The controller comes from the activity's nav_host_fragment_main view, and this call
        // throws if that view has none.
        NavController nav = Navigation.findNavController(activity, com.meldetro.history.R.id.nav_host_fragment_main);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        nav.navigate(com.meldetro.history.R.id.WebCommonFragment, args);
        // hide, not dismiss, keeps the dialog alive so the listener below can show the same
        // instance again.
        dialog.hide();
        // Adding the listener after navigate matters. NavController reports its current
        // destination to a new listener at once, and here that is already the web page, so the
        // dialog does not reappear immediately.
        nav.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, Bundle arguments) {
                // The first move away from the web page removes this listener and shows the
                // dialog. Each click therefore restores the dialog at most once.
                if (destination.getId() != com.meldetro.history.R.id.WebCommonFragment) {
                    controller.removeOnDestinationChangedListener(this);
                    dialog.show();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Walks down the chain of base contexts until it meets an Activity. A context that is not
        // a ContextWrapper ends the walk, and null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
