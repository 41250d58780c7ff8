/*
 * run picks one of nine typed calls by kind and makes it with target and argument. Most branches
 * are one-line forwards to camera, observable, window-layout, view-model, DRM listener and render
 * listener helpers. Kind 5 counts down pending codec requests under a lock and restarts the codec
 * when none remain. Kind 6 installs a seek index on a loading period, derives its duration and
 * live flag, reports them and finishes preparation on the first run. Kind 7 reports a monitor's
 * state read under its lock.
 */
package app.listeners;

import android.media.MediaCodec;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.Observable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import app.bitstream.Platform;
import app.bitstream.StateMonitor;

import rendering.RenderEventListener;

import source.LoadingPeriod;
import source.PeriodSource;

import addevent.AddDateEventViewModel;

import extractor.SeekIndex;

import codec.CodecCallback;

public final class ListenerTaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ListenerTaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 to 7 have their own branch; every other value goes to the default branch, which
        // forwards a name to a render event listener.
        switch (this.kind) {
            case 0:
                Camera2CameraControl.a((Camera2CameraControl) target, (CallbackToFutureAdapter.Completer) argument);
                break;
            case 1:
                ConstantObservable.a((ConstantObservable) target, (Observable.Observer) argument);
                break;
            case 2:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) argument);
                break;
            case 3: {
                AddDateEventViewModel.Holder holder = (AddDateEventViewModel.Holder) target;
                Exception exception = (Exception) argument;
                AddDateEventViewModel viewModel = holder.viewModel;
                int sdkInt = Platform.sdkInt;
                viewModel.handleError(exception);
                break;
            }
            case 4: {
                com.google.android.exoplayer2.drm.e_2.a_2 listenerEntry = (com.google.android.exoplayer2.drm.e_2.a_2) target;
                ((com.google.android.exoplayer2.drm.e_2) argument).v(listenerEntry.a, listenerEntry.b);
                break;
            }
            case 5: {
                CodecCallback callback = (CodecCallback) target;
                MediaCodec mediaCodec = (MediaCodec) argument;
                // The count, the released check and the restart all run under callback.lock, so
                // they cannot interleave with other code holding that lock.
                synchronized (callback.lock) {
                    // Once released, the task does nothing and leaves the count untouched.
                    if (!callback.released) {
                        // Each run consumes one pending request: with pendingCount 2, two runs
                        // bring it to 0, and only the second restarts the codec.
                        long j = callback.pendingCount - 1;
                        callback.pendingCount = j;
                        // Restart the codec once the last pending request is done
                        if (j <= 0) {
                            // A count below zero means more completions than recorded requests;
                            // the error is stored and the codec is not restarted.
                            if (j < 0) {
                                callback.setError(new IllegalStateException());
                                return;
                            }
                            // Pending state is cleared before the restart; a null codec skips the
                            // restart entirely.
                            callback.clearPending();
                            if (mediaCodec != null) {
                                // An IllegalStateException from start is stored as is; any other
                                // exception is wrapped in one, so setError always receives an
                                // IllegalStateException.
                                try {
                                    mediaCodec.start();
                                } catch (IllegalStateException e) {
                                    callback.setError(e);
                                } catch (Exception e2) {
                                    callback.setError(new IllegalStateException(e2));
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 6: {
                LoadingPeriod period = (LoadingPeriod) target;
                SeekIndex seekIndex = (SeekIndex) argument;
                // The given index is installed only while headers is null. Otherwise an unseekable
                // map built from the constant -9223372036854775807 and 0 replaces it.
                period.seekMap = period.headers == null ? seekIndex : new SeekIndex.Unseekable(-9223372036854775807L, 0L);
                // durationUs comes from seekIndex even when the unseekable map was installed
                // instead.
                period.durationUs = seekIndex.getDurationUs();
                // The period counts as live only when its length is -1 and the index reports the
                // constant duration -9223372036854775807. Live periods get dataType 7, all others
                // 1.
                boolean z = period.length == -1 && seekIndex.getDurationUs() == -9223372036854775807L;
                period.isLive = z;
                period.dataType = z ? 7 : 1;
                ((PeriodSource) period.listener).onSourceInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.isLive);
                // Preparation is completed only while prepared is false; once it is set, later
                // runs only refresh the source info.
                if (!period.prepared) {
                    period.onPrepareReady();
                    break;
                }
                break;
            }
            case 7: {
                StateMonitor monitor = (StateMonitor) target;
                StateMonitor.Listener listener = (StateMonitor.Listener) argument;
                int i;
                // Only the read of state is locked; the listener is called outside the lock with
                // the value that was read.
                synchronized (monitor.lock) {
                    i = monitor.state;
                }
                listener.onStateChanged(i);
                break;
            }
            // Negative kinds and kinds above 7 forward the name to the dispatcher's listener.
            default: {
                RenderEventListener.Dispatcher dispatcher = (RenderEventListener.Dispatcher) target;
                String name = (String) argument;
                RenderEventListener listener = dispatcher.listener;
                int sdkInt = Platform.sdkInt;
                listener.handleName(name);
                break;
            }
        }
    }
}
