/*
 * Animator listener for a snackbar's exit. At animation start, it fades the message and any
 * visible action from opaque to transparent over 180 ms. At the end, it calls the bar's d method
 * with the dismiss event given at construction.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarFadeOutListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;
    /**
     * Passed unchanged to d when the animation ends, so the creator decides which event value
     * reaches it.
     */
    public final int dismissEvent;

    public SnackbarFadeOutListener(BaseTransientBottomBar snackbar, int dismissEvent) {
        this.snackbar = snackbar;
        this.dismissEvent = dismissEvent;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        // Fade the message out, and the action too when it is visible
        SnackbarContentLayout content = (SnackbarContentLayout) snackbar.d;
        // Alpha is set to 1 first so the fade always starts fully opaque; with no start delay,
        // both views reach transparency 180 ms after start.
        content.a.setAlpha(1.0F);
        content.a.animate().alpha(0.0F).setDuration(180).setStartDelay(0).start();
        if (content.b.getVisibility() == View.VISIBLE) {
            content.b.setAlpha(1.0F);
            content.b.animate().alpha(0.0F).setDuration(180).setStartDelay(0).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        snackbar.d(dismissEvent);
    }
}
