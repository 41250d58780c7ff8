/*
 * Runnable that calls the bar's method d with the fixed argument 3, so that call can be posted to
 * run later.
 */
package app.snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarDismissRunnable implements Runnable {
    public final BaseTransientBottomBar snackbar;

    public SnackbarDismissRunnable(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        snackbar.d(3);
    }
}
