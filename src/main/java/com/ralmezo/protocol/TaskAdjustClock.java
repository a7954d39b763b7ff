package com.ralmezo.protocol;

import android.content.Context;

import com.ralmezo.ledshow.Screen;

/**
 * Sends the set-time command on the background thread. The string parameters are ignored.
 */
public class TaskAdjustClock extends TaskBase<String> {
    public TaskAdjustClock(Context context, Screen screen) {
        super(context, screen);
    }

    @Override
    protected ConStatus doInBackground(String... params) {
        return controller.setTime();
    }
}
