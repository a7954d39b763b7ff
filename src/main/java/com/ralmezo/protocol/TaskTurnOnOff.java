/*
 * Turns the controller on when the first Boolean argument is true and off otherwise, returning its
 * ConStatus unchanged; onPostExecute only defers to the base.
 */
package com.ralmezo.protocol;

import android.content.Context;

import com.ralmezo.ledshow.Screen;

public class TaskTurnOnOff extends TaskBase<Boolean> {
    public TaskTurnOnOff(Context c, Screen mScreen){
        super(c, mScreen);
    }

    @Override
    protected ConStatus doInBackground(Boolean... params) {
        ConStatus conStatus;

        if(params[0])
            conStatus = controller.turnOn();
        else
            conStatus = controller.turnOff();

        return conStatus;
    }

    @Override
    protected void onPostExecute(ConStatus result) {
        super.onPostExecute(result);

    }
}
