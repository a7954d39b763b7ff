package com.ralmezo.bmob;

import com.ralmezo.ledshow.LedApp;
import com.ralmezo.ledshow.R;

import cn.bmob.v3.Bmob;

/**
 * Starts the cloud SDK with the app's application id; made at the app's start and before each
 * cloud action.
 */
public class BmobOperation {

    public BmobOperation(LedApp app) {
        // Must run before any other Bmob call, such as BmobUser.getCurrentUser.
        Bmob.initialize(app, app.getString(R.string.bmob_app_id));
    }
}
