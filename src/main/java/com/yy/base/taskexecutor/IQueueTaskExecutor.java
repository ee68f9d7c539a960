package com.yy.base.taskexecutor;

/**
 * A serial queue: its tasks run one at a time, in the order of their due times (submission order
 * for equal times).
 */
public interface IQueueTaskExecutor {

    /**
     * delayMillis counts from the call. The task runs no earlier than that, and still after every
     * task ahead of it in the queue.
     */
    void execute(Runnable task, long delayMillis);
}
