/*
 * Plain holder that pairs a status string with an integer result.
 */
package com.ralmezo.protocol;

public class TaskResult {
    public String status;
    public int result;
}
