/*
 * Identifiers for the controller tasks: setting the clock, turning the display on, and turning it
 * off.
 */
package com.ralmezo.protocol;

public enum ProTask {
    PRO_TASK_SET_TIME,
    PRO_TASK_TURN_ON,
    PRO_TASK_TURN_OFF,
}
