/*
 * Holds a target, an argument and a kind; run casts both to the types that kind selects and makes
 * exactly one call. The call is a camera-control helper, a saved-file toast, a name or an error
 * handed to an add-event view model, or a call on an exoplayer DRM listener entry. Queued work can
 * thus defer several unrelated calls through this single class.
 */
package app.listeners;

import android.content.Context;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.common.util.StorageSaveUtils;

import app.bitstream.Platform;

import addevent.AddDateEventViewModel;

public final class FileTaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    /**
     * Selects the branch in run; any value other than 0 to 3 falls to the default branch.
     */
    public final int kind;

    /**
     * Casting happens only in run, so a target or argument of the wrong type fails there with
     * ClassCastException, not here.
     */
    public FileTaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Camera2CameraControl.c((Camera2CameraControl) target, (CallbackToFutureAdapter.Completer) argument);
                break;
            case 1:
                StorageSaveUtils.toastSavedName((Context) target, (String) argument);
                break;
            case 2: {
                AddDateEventViewModel.Holder holder = (AddDateEventViewModel.Holder) target;
                String name = (String) argument;
                AddDateEventViewModel viewModel = holder.viewModel;
                int sdkInt = Platform.sdkInt;
                viewModel.handleName(name);
                break;
            }
            case 3: {
                AddDateEventViewModel.Holder holder = (AddDateEventViewModel.Holder) target;
                Exception exception = (Exception) argument;
                AddDateEventViewModel viewModel = holder.viewModel;
                int sdkInt = Platform.sdkInt;
                viewModel.reportError(exception);
                break;
            }
            // Every kind outside 0 to 3 lands here; the entry's two fields a and b are passed to B
            // on the argument.
            default: {
                com.google.android.exoplayer2.drm.e_2.a_2 listenerEntry = (com.google.android.exoplayer2.drm.e_2.a_2) target;
                ((com.google.android.exoplayer2.drm.e_2) argument).B(listenerEntry.a, listenerEntry.b);
                break;
            }
        }
    }
}
