/*
 * Runs one of nine calls chosen by kind, casting first and second to the types that branch needs.
 * The calls cover camera, surface, observable and split-layout helpers, an auto-refresh task, a
 * saved-path toast, a DRM listener entry and an error handed to a render listener. Each run makes
 * only that one call, so the same task object repeats it every time it is run.
 */
package app.listeners;

import android.content.Context;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.window.embedding.ExtensionEmbeddingBackend;

import com.common.base.ui.list.AutoRefreshViewModule;
import com.common.util.StorageSaveUtils;

import functions.Function0;

import app.bitstream.Platform;

import rendering.RenderEventListener;

import java.util.List;

public final class MixedTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    /**
     * Read only in run; values 0 to 7 select a branch and any other value goes to the default.
     */
    public final int kind;

    /**
     * Arguments are stored unchecked; a type that does not match kind fails only when run casts
     * it.
     */
    public MixedTaskRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Camera2CameraControl.b((Camera2CameraControl) this.first, (CallbackToFutureAdapter.Completer) this.second);
                break;
            case 1:
                DeferrableSurface.a((DeferrableSurface) this.first, (String) this.second);
                break;
            case 2:
                LiveDataObservable.c((LiveDataObservable) this.first, (CallbackToFutureAdapter.Completer) this.second);
                break;
            case 3:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) this.first, (List) this.second);
                break;
            case 4:
                // The function is first and the view module second here, matching runRefreshTask's
                // parameter order.
                AutoRefreshViewModule.runRefreshTask((Function0) this.first, (AutoRefreshViewModule) this.second);
                break;
            case 5:
                StorageSaveUtils.toastSavedPath((Context) this.first, (String) this.second);
                break;
            case 6: {
                com.google.android.exoplayer2.drm.e_2.a_2 listenerEntry = (com.google.android.exoplayer2.drm.e_2.a_2) this.first;
                ((com.google.android.exoplayer2.drm.e_2) this.second).I(listenerEntry.a, listenerEntry.b);
                break;
            }
            case 7:
                androidx.core.content.res.c_2.b(this.first);
                throw null;
            // Kinds outside 0 to 7 hand the exception to the dispatcher's listener through
            // handleError.
            default: {
                RenderEventListener.Dispatcher dispatcher = (RenderEventListener.Dispatcher) this.first;
                Exception exc = (Exception) this.second;
                RenderEventListener listener = dispatcher.listener;
                int sdkInt = Platform.sdkInt;
                listener.handleError(exc);
                break;
            }
        }
    }
}
