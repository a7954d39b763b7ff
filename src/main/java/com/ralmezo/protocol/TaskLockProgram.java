/*
 * Calls controller.lockProgram in the background on the first Program argument with true and 0,
 * returning its ConStatus unchanged.
 */
package com.ralmezo.protocol;

import android.content.Context;

import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.Screen;

public class TaskLockProgram extends TaskBase<Program> {
    public TaskLockProgram(Context c, Screen mScreen){
        super(c, mScreen);
    }

    @Override
    protected ConStatus doInBackground(Program... params) {
        return controller.lockProgram(params[0], true, 0);
    }
}
