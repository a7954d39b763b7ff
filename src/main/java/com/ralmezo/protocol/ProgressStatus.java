package com.ralmezo.protocol;

/**
 * Progress value type used by TaskBase: a status message and a progress number.
 */
public class ProgressStatus {
    public String status;
    public int progress;
}
