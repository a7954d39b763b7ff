package com.ralmezo.protocol;

import android.content.Context;
import android.os.AsyncTask;

import com.ralmezo.ledshow.Screen;

// Unlocks the programs on the controller
public class TaskUnlockProgram extends AsyncTask<Void, ProgressStatus, Boolean> {
    private Context context;
    private Controller controller;

    public TaskUnlockProgram(Context c, Screen mScreen){
        this.context = c;
        // This task builds its own Controller with device type -2 and the screen's ip and port, not
        // through TaskBase.
        controller = new Controller((short) -2, mScreen.ip, mScreen.port);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The result is always true; the outcome of unlockProgram is not checked.
        controller.unlockProgram();

        return true;
    }
}
