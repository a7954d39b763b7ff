package com.ralmezo.protocol;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralmezo.ledshow.R;
import com.ralmezo.ledshow.Screen;

/**
 * Base for the controller operations, each running one blocking call off the UI thread. The
 * constructor opens a Controller for the screen's IP and port. The subclass's doInBackground
 * returns a ConStatus, and onPostExecute turns it on the UI thread into a localized message shown
 * as a toast and, when pDialog is set, in the progress dialog. ProgressStatus is the progress
 * type, and 100 marks completion.
 */
public abstract class TaskBase<Params>
        extends AsyncTask<Params, ProgressStatus, ConStatus> {
    protected Screen screen;
    protected ProgressDialog pDialog;
    protected Controller controller;
    protected Context context;

    public static final int PROGRESS_VALUE_MAX = 100;

    public TaskBase(Context context, Screen screen)
    {
        this.screen = screen;
        this.context = context;
        // The controller is created once per task from the screen's IP and port, so each task
        // instance talks to a single screen.
        controller = new Controller((short) -2, screen.ip, screen.port);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread with the result of doInBackground, so it may touch views and show
     * toasts.
     */
    @Override
    protected void onPostExecute(ConStatus o) {
        print_status(o);
    }

    /**
     * Every named status maps to its own string resource. The error code is appended whenever it
     * is non-zero, even after a success message.
     */
    private void print_status(ConStatus conStatus)
    {
        String[] items = context.getResources().getStringArray(R.array.errCodeDiscriptionItems);

        String txt;
        switch (conStatus.status) {
            case OK:
                txt = context.getString(R.string.statusOperationSucc);
                break;
            case ADDR_ERROR:
                txt = context.getString(R.string.statusAddrErr);
                break;
            case CONNECT_FAILED:
                txt = context.getResources().getString(R.string.statusConnectFailed);
                break;
            case SOCKET_TIME_OUT:
                txt = context.getString(R.string.statusReadTimeOut);
                break;
            case PING_FAILED:
                txt = context.getString(R.string.statusPingFailed);
                break;
            case SET_TIME_SUCC:
                txt = context.getResources().getString(R.string.statusSetTimeSucc);
                break;
            case SET_TIME_FAILED:
                txt = context.getResources().getString(R.string.statusSetTimeFailed);
                break;
            case TURN_ON_SUCC:
                txt = context.getString(R.string.statusTurnOnSucc);
                break;
            case TURN_ON_FAILED:
                txt = context.getString(R.string.statusTurnOnFailed);
                break;
            case TURN_OFF_SUCC:
                txt = context.getString(R.string.statusTurnOffSucc);
                break;
            case TURN_OFF_FAILED:
                txt = context.getString(R.string.statusTurnOffFailed);
                break;
            case SET_BRT_SUCC:
                txt = context.getString(R.string.statusSetBrtSucc);
                break;
            case SET_BRT_FAILED:
                txt = context.getString(R.string.statusSetBrtFailed);
                break;
            case LOCK_PRO_SUCC:
                txt = context.getString(R.string.statusLockProSucc);
                break;
            case LOCK_PRO_FAILED:
                txt = context.getString(R.string.statusLockProFailed);
                break;
            case UNLOCK_PRO_SUCC:
                txt = context.getString(R.string.statusUnlockProSucc);
                break;
            case UNLOCK_PRO_FAILED:
                txt = context.getString(R.string.statusUnlockProFailed);
                break;
            case LOCK_SCREEN_SUCC:
                txt = context.getString(R.string.statusLockScreenSucc);
                break;
            case LOCK_SCREEN_FAILED:
                txt = context.getString(R.string.statusLockScreenFailed);
                break;
            // Unnamed statuses look up errCode in the error description array, using only indices
            // 1 to length-1. With 10 items, errCode 3 shows items[3] plus " (… 3)"; errCode 0 or
            // 12 shows the generic error string.
            default:
                if (conStatus.errCode != 0 && conStatus.errCode < items.length)
                    txt = items[conStatus.errCode];
                else
                    txt = context.getString(R.string.statusOtherErrors);
                break;
        }
        /* Add Error Code */
        if (conStatus.errCode != 0)
            txt += " (" + context.getString(R.string.statusErrorCode)
                    + Integer.toString(conStatus.errCode) + ")";

        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        // The dialog is optional. When present, it shows the final text and is set to full
        // progress before it is dismissed.
        if (pDialog != null) {
            pDialog.setMessage(txt);
            pDialog.setProgress(TaskBase.PROGRESS_VALUE_MAX);
            pDialog.dismiss();
        }
    }

    /**
     * Runs on the worker thread; the ConStatus it returns goes to onPostExecute.
     */
    abstract protected ConStatus doInBackground(Params... params);

}
