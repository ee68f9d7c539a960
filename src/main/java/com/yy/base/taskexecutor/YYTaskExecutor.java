/*
 * Main-thread work goes through one lazily created Handler on the main Looper, and background work
 * goes through a shared scheduled pool of daemon threads. Queues are either a one-thread pool or
 * the main Handler. Each pool submission is wrapped in a Task that keeps the submitted Runnable,
 * so removeTask can find queued runs by identity and afterExecute can log any exception a task
 * threw.
 */
package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yy.base.logger.MLog;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs tasks on the main thread (through a main-Looper Handler) or on a background pool (delays in
 * real time). removeTask drops every pending run of a task that has not started yet.
 */
public final class YYTaskExecutor {

    /**
     * At least four core threads, more on devices with more cores, e.g. 8 on an eight-core device.
     */
    private static final Pool sPool = new Pool(Math.max(4, Runtime.getRuntime().availableProcessors()),
            "YYTaskExecutor", Thread.NORM_PRIORITY);
    private static Handler sMainHandler;
    private static Handler sLooperHandler;

    private YYTaskExecutor() {
    }

    public static boolean isMainThread() {
        // A thread without a Looper has a null myLooper, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToMainThread(Runnable task) {
        postToMainThread(task, 0);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, Math.max(0, delayMillis));
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        // Drops only waiting posts of this exact Runnable; a run already in progress is not
        // stopped.
        mainHandler().removeCallbacks(task);
    }

    public static void execute(Runnable task) {
        // Goes through schedule as well, so the task is wrapped and removeTask can find it later.
        sPool.execute(task, 0);
    }

    public static void execute(Runnable task, long delayMillis) {
        sPool.execute(task, delayMillis);
    }

    /** Cancels the runs of task on the background pool that have not started. */
    public static void removeTask(Runnable task) {
        sPool.removeTask(task);
    }

    /** A Handler on a shared background thread with a Looper. */
    public static synchronized Handler getLooperThreadHandler() {
        if (sLooperHandler == null) {
            HandlerThread thread = new HandlerThread("YYLooperThread");
            thread.setDaemon(true);
            thread.start();
            sLooperHandler = new Handler(thread.getLooper());
        }
        return sLooperHandler;
    }

    /**
     * A new serial queue on its own background thread, or on the main thread when mainThread is
     * true; highPriority raises the thread's priority.
     */
    public static IQueueTaskExecutor createAQueueExcuter(boolean highPriority, boolean mainThread) {
        if (mainThread) {
            // highPriority has no effect here; delays use the main Handler's postDelayed.
            return YYTaskExecutor::postToMainThread;
        }
        // One thread makes the pool serial; Task.compareTo keeps equal due times in submission
        // order.
        return new Pool(1, "YYQueue", highPriority ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
    }

    private static synchronized Handler mainHandler() {
        // Created on first use under the class lock, so all callers share one Handler; it is
        // rebuilt if it is not bound to the main Looper.
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static final class Pool extends ScheduledThreadPoolExecutor implements IQueueTaskExecutor {

        Pool(int threads, String name, int priority) {
            super(threads, r -> {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                t.setPriority(priority);
                return t;
            });
        }

        @Override
        public void execute(Runnable task, long delayMillis) {
            // Clamped, so a negative delay runs as soon as a thread is free.
            schedule(task, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        }

        void removeTask(Runnable task) {
            for (Runnable queued : getQueue()) { // a snapshot
                // Each queued entry is a Task made by decorateTask, which is what makes this match
                // work; runs already taken by a thread have left the queue and are not touched.
                if (queued instanceof Task && ((Task<?>) queued).mTask == task) {
                    ((Task<?>) queued).cancel(false);
                    // The cancel keeps it from running, and remove frees its queue slot now rather
                    // than at its due time.
                    remove(queued);
                }
            }
        }

        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Runnable task, RunnableScheduledFuture<V> future) {
            // Called by schedule for each submission; the Task is what the queue holds and the
            // workers run.
            return new Task<>(task, future);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // r is the finished Task, so get() returns at once; an exception the task threw was
            // caught into the future and only surfaces here.
            try {
                ((Future<?>) r).get();
            } catch (ExecutionException e) {
                MLog.error("YYTaskExecutor", e.getCause());
            } catch (CancellationException | InterruptedException e) {
                // nothing ran to report
            }
        }
    }

    /** The pool's future, remembering the task it runs so that removeTask can find it. */
    private static final class Task<V> implements RunnableScheduledFuture<V> {
        /**
         * The Runnable as given to execute, compared by identity in removeTask.
         */
        final Runnable mTask;
        private final RunnableScheduledFuture<V> mFuture;

        Task(Runnable task, RunnableScheduledFuture<V> future) {
            mTask = task;
            mFuture = future;
        }

        @Override public void run() { mFuture.run(); }
        @Override public boolean isPeriodic() { return mFuture.isPeriodic(); }
        @Override public long getDelay(TimeUnit unit) { return mFuture.getDelay(unit); }
        /**
         * Unwraps another Task so the inner futures compare directly, keeping ties in due time
         * ordered by submission.
         */
        @Override public int compareTo(Delayed o) { return mFuture.compareTo(o instanceof Task ? ((Task<?>) o).mFuture : o); }
        @Override public boolean cancel(boolean interrupt) { return mFuture.cancel(interrupt); }
        @Override public boolean isCancelled() { return mFuture.isCancelled(); }
        @Override public boolean isDone() { return mFuture.isDone(); }
        @Override public V get() throws InterruptedException, ExecutionException { return mFuture.get(); }
        @Override public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return mFuture.get(timeout, unit);
        }
    }
}
