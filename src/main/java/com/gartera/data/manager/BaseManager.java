/*
 * Gives subclasses a Handler for delayed messages keyed by their what code, delivered back through
 * onMessage. The handler holds the manager only through a weak reference. Messages that arrive
 * after the manager has been collected are therefore dropped rather than keeping it alive.
 */
package com.gartera.data.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseManager {

    protected Context context;
    protected Handler handler = null;

    public BaseManager(Context context) {
        this.context = context;
        // Messages are delivered on the calling thread's looper, or on the main looper when that
        // thread has none (a looper prepared here would never loop).
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new WeakHandler(this, looper);
    }

    /**
     * No-op hook that subclasses override to act on their own what codes.
     */
    protected void onMessage(Message msg) {

    }

    /**
     * Same effect as removeMessages: both drop every pending message with this what.
     */
    public void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    public void sendDelayedMessage(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    private static class WeakHandler extends Handler {
        private final WeakReference<BaseManager> reference;

        public WeakHandler(BaseManager manager, Looper looper) {
            super(looper);
            reference = new WeakReference<>(manager);
        }

        public WeakReference<BaseManager> getReference() {
            return reference;
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null checks turn a collected manager into a silent skip instead of a crash.
            if (getReference() != null && getReference().get() != null) {
                getReference().get().onMessage(msg);
            }
        }
    }

}
