/*
 * Handles Handler messages for one of two owners, chosen by kind. With kind 0 the owner is a
 * CodeView, and message 1 drives a one-second countdown on its send button that reschedules itself
 * until the count runs out. With any other kind the owner is a PendingRequests, and its ready,
 * unsent requests are built and handed to its listener. Both branches return true, so the Handler
 * treats every message as consumed.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Message;

import com.meldetro.history.R;
import com.meldetro.history.ui.view.CodeView;

import app.bitstream.Payload;
import app.bitstream.PendingRequests;

public final class MessageHandler implements Handler.Callback {
    public final Object owner;
    public final int kind;

    public MessageHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message it) {
        // The cast in each branch must match the owner passed in with this kind, or a
        // ClassCastException is thrown.
        switch (kind) {
            case 0:
                final CodeView codeView = (CodeView) owner;
                if (it.what == 1) {
                    // Starting from 60, the ticks show 59 down to 0. The tick after 0 drops the
                    // count to -1, which resets it to 60 and re-enables the button.
                    codeView.countdown--;
                    if (codeView.countdown < 0) {
                        codeView.countdown = 60;
                        codeView.sendCodeView.setEnabled(true);
                        // Clears every queued message, so no further tick arrives until the next
                        // countdown is started.
                        codeView.handler.removeCallbacksAndMessages(null);
                        codeView.sendCodeView.setText(codeView.getContext().getString(R.string.send_code));
                    } else {
                        // 每隔一秒重新发送一次延迟任务
                        codeView.handler.removeCallbacksAndMessages(null);
                        codeView.handler.sendEmptyMessageDelayed(1, 1000);
                        codeView.sendCodeView.setText(codeView.getContext().getString(R.string.countdown_send_code, codeView.countdown));
                    }
                }
                return true;
            default:
                PendingRequests pendingRequests = (PendingRequests) owner;

                for (var request : pendingRequests.requests) {
                    var listener = pendingRequests.listener;
                    if (!request.sent) {
                        if (request.ready) {
                            var data = request.builder.build();
                            // The request gets a fresh builder and loses its ready flag before the
                            // listener is called, so the listener sees it already reset.
                            request.builder = new Payload.PayloadBuilder();
                            request.ready = false;
                            listener.onReady(request.id, data);
                        }
                    }

                    // stop once another message 0 is already queued
                    if (pendingRequests.limiter.tryAcquire(0)) {
                        // When tryAcquire(0) returns true, the loop ends here and the requests
                        // after this one are not looked at during this message.
                        break;
                    }
                }

                return true;
        }
    }
}
