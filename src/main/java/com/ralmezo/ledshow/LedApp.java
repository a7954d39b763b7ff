/*
 * Opens the database once per process, loads the default screen and the program list into public
 * fields that activities and fragments read through getApplication(), then starts the cloud SDK.
 */
package com.ralmezo.ledshow;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ralmezo.bmob.BmobOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.bmob.v3.BmobUser;

/**
 * 全局application类：打开数据库，读出屏参和节目，启动云服务
 */
public class LedApp extends Application {

    public Screen screen;
    public DbHelper dbHelper;
    public SQLiteDatabase db;
    /**
     * The Programs tab's adapter is built on this very list, so the reference should not be
     * replaced.
     */
    public List<Program> pList = new ArrayList<Program>();
    public BmobUser user;

    @Override
    public void onCreate() {
        super.onCreate();

        dbHelper = new DbHelper(this, DbHelper.DB_NAME, null, DbHelper.DB_VERSION);
        db = dbHelper.getWritableDatabase();
        screen = dbHelper.scrnQuery(db, DbHelper.DEFAULT_SCREEN_ID);
        dbHelper.proQueryAll(db, pList);

        // The SDK is started before the current user is read from it.
        new BmobOperation(this);
        user = BmobUser.getCurrentUser(this);
    }

    public static String getCurrentTimeString() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
