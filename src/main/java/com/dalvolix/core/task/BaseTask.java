package com.dalvolix.core.task;

/**
 * Base of the long running stream tasks; keeps the sizes they were made with.
 */
public abstract class BaseTask {

    /**
     * Bytes a task may hold back before it hands them on.
     */
    protected final int backlogSize;

    /**
     * Task mode; the streamers pass 0.
     */
    protected final int mode;

    public BaseTask(int backlogSize, int mode) {
        this.backlogSize = backlogSize;
        this.mode = mode;
    }
}
