/*
 * Animator listener for a snackbar's entrance. When the animation starts, it fades the content's
 * message and, if shown, its action from transparent to opaque. When the animation ends, it calls
 * the bar's e method.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarFadeInListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;

    public SnackbarFadeInListener(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Fade the message in, and the action too when it is visible
        SnackbarContentLayout content = (SnackbarContentLayout) snackbar.d;
        // Alpha is forced to 0 first so the fade starts transparent even if the view was visible.
        // The 70 ms delay plus 180 ms duration reach full opacity 250 ms after start.
        content.a.setAlpha(0.0F);
        content.a.animate().alpha(1.0F).setDuration(180).setStartDelay(70).start();
        // A hidden action is left untouched, so it stays invisible.
        if (content.b.getVisibility() == View.VISIBLE) {
            content.b.setAlpha(0.0F);
            content.b.animate().alpha(1.0F).setDuration(180).setStartDelay(70).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        snackbar.e();
    }
}
