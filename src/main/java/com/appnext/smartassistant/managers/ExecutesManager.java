/*
 * Sends runnables to the main thread's looper or to one background HandlerThread, right away or
 * after a delay in milliseconds, and drops null runnables without error. getInstance lazily builds
 * one shared instance with double-checked locking on a volatile field. The constructor is public,
 * so callers can also make more instances, and each one starts its own thread. Runnables posted to
 * a worker run one at a time on that thread.
 */
package com.appnext.smartassistant.managers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts runnables to the UI thread or to a dedicated worker thread
 */
public class ExecutesManager {

    private static volatile ExecutesManager mInstance;

    private Handler mUiHandler ;

    private Handler mWorkerHandler ;
    private HandlerThread mWorkerHandlerThread ;

    private static Context mContext;

    /**
     * The worker thread must be started before getLooper, which waits until the thread's looper
     * exists.
     */
    public ExecutesManager() {
        mUiHandler = new Handler(Looper.getMainLooper());

        mWorkerHandlerThread = new HandlerThread("ExecutesManagerWorkerThread");
        mWorkerHandlerThread.start();
        mWorkerHandler = new Handler(mWorkerHandlerThread.getLooper());
    }

    public static ExecutesManager getInstance() {
        if (mInstance == null) {
            synchronized (ExecutesManager.class) {
                if (mInstance == null) {
                    mInstance = new ExecutesManager();
                }
            }
        }
        return mInstance;
    }

    public void postUIAction(Runnable runnable) {
        if (runnable != null) {
            mUiHandler.post(runnable);
        }
    }

    public void postDelayUIAction(Runnable runnable, long delayMS) {
        if (runnable != null) {
            mUiHandler.postDelayed(runnable, delayMS);
        }
    }

    public void postWorkerAction(Runnable runnable) {
        if (runnable != null) {
            mWorkerHandler.post(runnable);
        }

    }

    public void postDelayWorkerAction(Runnable runnable, long delayMS) {
        if (runnable != null) {
            mWorkerHandler.postDelayed(runnable, delayMS);
        }
    }

    /**
     * When the instance is collected, this quits the worker looper so its thread can end; any
     * error is only printed.
     */
    @Override
    protected void finalize(){
        try {
            mWorkerHandler.removeCallbacks(null);
            mWorkerHandlerThread.quit();
            super.finalize();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
