/*
 * Base activity that subscribes to ActivitySubjectImpl for the action names a subclass returns
 * from getObServerAction, and forwards each event to onNextObserver. One shared observer is
 * registered for each action in onCreate and removed for each action in onDestroy. Because
 * getObServerAction is called again at removal, it must return the same names both times. The
 * observer holds the activity only weakly, so it drops events once the activity has been
 * collected.
 */
package com.common.base.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.observer.ActivitySubjectImpl;

import java.lang.ref.WeakReference;

public abstract class SimpleObserverActivity extends AppCompatActivity {
    private MyObserver mObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = getObServerAction();
        if (actions != null) {
            // A single observer instance is reused for all actions, so onDestroy can remove it by
            // the same reference.
            this.mObserver = new MyObserver(this);
            for (String action : actions) {
                ActivitySubjectImpl.getInstance().registerObserver(this.mObserver, action);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mObserver != null) {
            String[] actions = getObServerAction();
            if (actions != null) {
                for (String action : actions) {
                    ActivitySubjectImpl.getInstance().removeObserver(this.mObserver, action);
                }
            }
        }

    }

    /**
     * The default null means no observer is created, so nothing is registered or removed.
     */
    public String[] getObServerAction() {
     return null;
    }

    public static class MyObserver implements ActivitySubjectImpl.Observer {
        /**
         * Weak so that the subject's registration does not keep a destroyed activity alive.
         */
        public WeakReference<SimpleObserverActivity> weakReference;

        public MyObserver(SimpleObserverActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onNext(Object data, String action) {
            if (this.weakReference.get() != null) {
                this.weakReference.get().onNextObserver(data, action);
            }

        }
    }

    /**
     * Empty hook that receives each event's data together with the action it was posted under.
     */
    public void onNextObserver(Object data, String action) {
    }

}
