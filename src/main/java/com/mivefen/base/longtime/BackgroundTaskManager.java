/*
 * Runs background tasks one at a time, in submission order, on a single worker thread, and reports
 * their progress on the main thread. submit appends each task to a shared queue whose head is the
 * task currently running. At the end of its run, each task removes itself from the queue and hands
 * the new head to the executor. Callbacks go through the main-looper Handler: onStart before the
 * work, then onSuccess or onFailure with the work's result.
 */
package com.mivefen.base.longtime;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台进行耗时操作的线程管理类
 */
public class BackgroundTaskManager {

    private static BackgroundTaskManager instance;

    public static BackgroundTaskManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundTaskManager.class) {
                instance = new BackgroundTaskManager();
            }
        }
        return instance;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guarded by its own monitor in both submit and run. A running task stays at the head, which
     * is what stops submit from starting a second task in parallel.
     */
    private LinkedList<BackgroundTask> taskQueue = new LinkedList<>();

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private BackgroundTaskManager() {

    }

    /**
     * The task is recorded in the queue and handed to the executor right away only when the
     * queue was empty; otherwise the task ahead of it hands it over when it finishes.
     */
    public void submit(BackgroundTask task) {
        synchronized (taskQueue) {
            boolean idle = taskQueue.isEmpty();
            taskQueue.add(task);
            if (idle) {
                executor.execute(task);
            }
        }
    }

    // 为了使其他类能从Runnable中返回值，需要用到泛型和回调类来实现,callback回调类,用来获取异步处理结果
    public interface BackgroundTaskCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onFailure(String error);
    }

    public abstract static class BackgroundTask implements Runnable {
        // 回调
        private BackgroundTaskCallback callback;

        public BackgroundTask(BackgroundTaskCallback callback) {
            this.callback = callback;
        }

        /**
         * Runs on the executor thread. Both posts go to the same main-thread Handler, so onStart
         * is delivered before the result callback.
         */
        @Override
        public void run() {
            // 任务开启通知
            getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
            // 执行核心异步代码
            final Object result = doInBackground();
            if (callback != null) {
                getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-null object, including an empty string, counts as success. A
                        // null result goes to onFailure, which then receives null as its argument.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure((String) result);
                        }
                    }
                });
            }

            // 任务完成后，将队列中的下一任务出队
            LinkedList<BackgroundTask> taskQueue = getInstance().taskQueue;
            synchronized (taskQueue) {
                taskQueue.remove(this);
                if (taskQueue.size() > 0) {
                    Runnable nextTask = taskQueue.peek();
                    if (nextTask != null) {
                        getInstance().executor.execute(nextTask);
                    }
                }
            }
        }

        abstract protected Object doInBackground();
    }
}
