// Stand-in for mobius-android's MobiusAndroid at 1.5 or later: the served mobius-android (1.3.0)
// has no controller(factory, model, init). It hands on to the served mobius-core 1.5.11
// (Mobius.controller(factory, model, init, workRunner)) with a main-thread WorkRunner.
package com.spotify.mobius.android;

import android.os.Handler;
import android.os.Looper;

import com.spotify.mobius.Init;
import com.spotify.mobius.Mobius;
import com.spotify.mobius.MobiusLoop;
import com.spotify.mobius.runners.WorkRunner;

public final class MobiusAndroid {

    private MobiusAndroid() {
    }

    /**
     * A controller for loops made by {@code loopFactory}, starting from {@code defaultModel}
     * through {@code init}, whose models reach the view on the main thread.
     */
    public static <M, E, F> MobiusLoop.Controller<M, E> controller(
            MobiusLoop.Factory<M, E, F> loopFactory, M defaultModel, Init<M, F> init) {
        return Mobius.controller(loopFactory, defaultModel, init, new MainThreadWorkRunner());
    }

    /**
     * Runs work on the main thread, posted through its Handler; after dispose() it drops what is
     * still queued and ignores new work.
     */
    static final class MainThreadWorkRunner implements WorkRunner {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean disposed;

        @Override
        public void post(Runnable runnable) {
            if (disposed) {
                return;
            }
            handler.post(runnable);
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(null);
        }
    }
}
