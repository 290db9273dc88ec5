/*
 * A lazy, synchronized singleton that queues Runnables onto the main looper.
 */
package com.tencent.ysdk.libware.thread;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {

    private static TaskExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void runOnMainThread(Runnable task) {
        // Always enqueues; a call made on the main thread still runs the task later, not inline.
        mainHandler.post(task);
    }
}
