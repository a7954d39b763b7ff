/*
 * Passes the first Boolean argument to controller.lockScreen in the background and returns its
 * ConStatus unchanged.
 */
package com.ralmezo.protocol;

import android.content.Context;

import com.ralmezo.ledshow.Screen;

public class TaskLockScreen extends TaskBase<Boolean> {
    public TaskLockScreen(Context c, Screen mScreen){
        super(c, mScreen);
    }

    @Override
    protected ConStatus doInBackground(Boolean... params) {
        return controller.lockScreen(params[0]);
    }
}
