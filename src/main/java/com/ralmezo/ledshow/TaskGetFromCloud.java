/*
 * Downloads the newest data pack stored for the signed-in user from the Bmob cloud and replaces
 * the local program and screen tables with its contents. onPreExecute shows a non-cancelable
 * spinner. doInBackground starts the query and blocks on a latch until the success or error
 * callback counts it down. onPostExecute then records the fetch time if data was stored, shows the
 * status otherwise, refreshes the fragment and closes the dialog. The callbacks and the UI methods
 * share pStatus and the stored flag.
 */
package com.ralmezo.ledshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.ralmezo.bmob.BmobDataPack;
import com.ralmezo.protocol.ProgressStatus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TaskGetFromCloud extends AsyncTask<Object, ProgressStatus, Integer> {
    private static final String TAG = "TaskGetFromCloud";

    private LedApp app;
    private ProgressDialog pDialog;
    private UserFragment fragment;
    private Context context;
    /**
     * Status text shared by the background callbacks and onProgressUpdate; onPostExecute also
     * shows its last value in a toast.
     */
    private final ProgressStatus pStatus = new ProgressStatus();
    // Counted down by the cloud's last callback, so the task ends only once the cloud has answered.
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Set by the success callback once the tables are rewritten; onPostExecute reads it after the
     * latch has released doInBackground.
     */
    private boolean stored;

    public TaskGetFromCloud(LedApp app, UserFragment fragment){
        this.app = app;
        this.fragment = fragment;
        // The progress dialog and the toast use the fragment's activity as their context, so the
        // fragment must be attached when the task is built.
        this.context = fragment.getActivity();

        pDialog = new ProgressDialog(context);
        pDialog.setTitle(R.string.getFromCloud);
        pDialog.setMessage(app.getString(R.string.connectToCloud));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog.show();
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // A signed-in user is required, because the result is used right away for the user name.
        BmobUser user = BmobUser.getCurrentUser(app);
        pStatus.status = app.getString(R.string.getDataFromCloud);
        publishProgress(pStatus);

        BmobQuery<BmobDataPack> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", user.getUsername().toString());
        // Ordering by -createdAt puts the newest pack first, and only list.get(0) is used.
        query.order("-createdAt");
        query.findObjects(app, new FindListener<BmobDataPack>() {
            @Override
            public void onSuccess(List<BmobDataPack> list) {
                if(list.size() < 1) {
                    pStatus.status = app.getString(R.string.cloudIsEmpty);
                    publishProgress(pStatus);
                } else {
                    // The program table is reset and refilled from the pack, then app.pList is
                    // reloaded from the database; the screen table is likewise reset and given the
                    // pack's first screen, which also replaces app.screen.
                    app.dbHelper.tableProInit(app.db);
                    for(Program p : list.get(0).getProList()) {
                        app.dbHelper.proInsert(app.db, p, true);
                    }
                    app.dbHelper.proQueryAll(app.db, app.pList);
                    app.screen = list.get(0).getSreenList().get(0);
                    app.dbHelper.tableScreenInit(app.db);
                    app.dbHelper.scrnInsert(app.db, app.screen);
                    stored = true;
                }
                // Each callback counts down once, releasing the await below.
                done.countDown();
            }

            @Override
            public void onError(int i, String s) {
                pStatus.status = s + " (error:" + Integer.toString(i) + ")";
                publishProgress(pStatus);
                done.countDown();
            }
        });

        //等待数据存入数据库
        try {
            // Blocks the background thread until a callback has run; if interrupted, the task
            // continues with whatever stored holds.
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The result is unused.
        return null;
    }

    @Override
    protected void onProgressUpdate(ProgressStatus... values) {
        super.onProgressUpdate(values);
        pDialog.setMessage(values[0].status);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // The fetch time is recorded only when cloud data was stored; otherwise the status (an
        // empty cloud or an error) is shown. The view is refreshed either way.
        SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (stored) {
            editor.putString("cloudGetAt", LedApp.getCurrentTimeString());
        } else {
            Toast.makeText(context, pStatus.status, Toast.LENGTH_LONG).show();
        }
        editor.commit();
        fragment.itemsUpdate();
        pDialog.dismiss();
    }
}
