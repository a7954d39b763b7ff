/*
 * Uploads the local programs and the current screen to the Bmob cloud as a new data pack for the
 * signed-in user, then trims that user's stored packs. doInBackground builds and saves the pack.
 * On success it queries the user's packs oldest first and deletes the oldest when more than three
 * exist, then blocks on a latch until a final callback counts it down. onPostExecute records the
 * upload time if the save succeeded, otherwise shows the status, and refreshes the fragment. The
 * callbacks, onProgressUpdate and onPostExecute share pStatus and the saved flag.
 */
package com.ralmezo.ledshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobACL;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.ralmezo.bmob.BmobDataPack;
import com.ralmezo.protocol.ProgressStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TaskSaveToCloud extends AsyncTask<Object, ProgressStatus, Integer> {
    private static final String TAG = "TaskSaveToCloud";

    private LedApp app;
    private ProgressDialog pDialog;
    private UserFragment fragment;
    private Context context;
    private final ProgressStatus pStatus = new ProgressStatus();
    // Counted down by the cloud's last callback, so the task ends only once the cloud has answered.
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Set as soon as the save succeeds, before trimming; a later query or delete failure does not
     * clear it, so the upload time is still recorded.
     */
    private boolean saved;

    public TaskSaveToCloud(LedApp app, UserFragment fragment){
        this.app = app;
        this.fragment = fragment;
        this.context = fragment.getActivity();

        pDialog = new ProgressDialog(context);
        pDialog.setTitle(R.string.saveToCloud);
        pDialog.setMessage(app.getString(R.string.connectToCloud));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMax(100);
        pDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog.show();
    }

    @Override
    protected Integer doInBackground(Object... params) {
        final BmobUser user = BmobUser.getCurrentUser(app);
        pStatus.status = app.getString(R.string.saveDataToCloud);
        publishProgress(pStatus);

        BmobDataPack dataPack = new BmobDataPack();
        dataPack.setUserName(user.getUsername().toString());
        // The pack stores the database version alongside the data.
        dataPack.setDbVer(DbHelper.DB_VERSION);
        // The pack holds app.pList and a one-element list containing app.screen, the shape
        // TaskGetFromCloud reads back with getSreenList().get(0).
        dataPack.setProList(app.pList);
        ArrayList<Screen> sList = new ArrayList<>();
        sList.add(app.screen);
        dataPack.setSreenList(sList);

        // The ACL gives the current user read and write access to the pack.
        BmobACL bmobACL = new BmobACL();
        bmobACL.setReadAccess(user, true);
        bmobACL.setWriteAccess(user, true);
        dataPack.setACL(bmobACL);

        dataPack.save(app, new SaveListener() {
            @Override
            public void onSuccess() {
                saved = true;
                BmobQuery<BmobDataPack> query = new BmobQuery<>();
                query.addWhereEqualTo("userName", user.getUsername().toString());
                // Ascending createdAt puts the oldest pack at index 0.
                query.order("createdAt");
                query.findObjects(app, new FindListener<BmobDataPack>() {
                    @Override
                    public void onSuccess(List<BmobDataPack> list) {
                        // Deletes one pack per upload: with four packs stored after this save, the
                        // oldest is removed and three remain; if five were stored, four remain.
                        if (list.size() > 3) {
                            list.get(0).delete(app, new DeleteListener() {
                                @Override
                                public void onSuccess() {
                                    done.countDown();
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    Log.d(TAG, "删除节目失败");
                                    // A failed delete sets the status but publishes no progress,
                                    // and saved stays true, so no toast shows this status.
                                    pStatus.status = s + " (error:" + Integer.toString(i) + ")";
                                    done.countDown();
                                }
                            });
                        } else {
                            done.countDown();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "节目保存失败");
                        pStatus.status = s + " (error:" + Integer.toString(i) + ")";
                        publishProgress(pStatus);
                        done.countDown();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                pStatus.status = s + " (error:" + Integer.toString(i) + ")";
                publishProgress(pStatus);
                done.countDown();
            }
        });

        //等待数据保存到云端
        try {
            // On each path exactly one callback counts down: the delete result, the branch without
            // trimming, a query error or a save failure.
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
        // The upload time is recorded only when the pack was saved; otherwise the error is shown.
        // The view is refreshed either way.
        SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (saved) {
            editor.putString("cloudPutAt", LedApp.getCurrentTimeString());
        } else {
            Toast.makeText(context, pStatus.status, Toast.LENGTH_LONG).show();
        }
        editor.commit();
        fragment.itemsUpdate();
        pDialog.dismiss();
    }
}
