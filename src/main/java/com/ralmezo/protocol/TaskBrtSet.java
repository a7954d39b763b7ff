package com.ralmezo.protocol;

import android.content.Context;

import com.ralmezo.ledshow.Screen;

/**
 * Sets screen brightness on the background thread. The value is the first execute argument.
 */
public class TaskBrtSet extends TaskBase<Integer> {
    public TaskBrtSet(Context context, Screen screen) {
        super(context, screen);
    }

    /**
     * At least one non-null Integer must be passed; an empty array throws
     * ArrayIndexOutOfBoundsException and null fails on unboxing.
     */
    @Override
    protected ConStatus doInBackground(Integer... params) {
        return controller.setBrt(params[0]);
    }
}
