/*
 * Writes the local screen's parameters to the controller as two files, each sent in one block with
 * the final flag set. The screen bytes built by ScreenBuilder go first as type 67, then the scan
 * table for screen.scan goes as type 83. Progress moves 0, 50, then PROGRESS_VALUE_MAX, and any
 * failing controller step returns its status at once.
 */
package com.ralmezo.protocol;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralmezo.ledshow.R;
import com.ralmezo.ledshow.Screen;

public class TaskSetScreenPara extends TaskBase<Void> {
    public TaskSetScreenPara(Context c, Screen mScreen){
        super(c, mScreen);
        pDialog = new ProgressDialog(c, 0);
        pDialog.setTitle(R.string.setScreenPara);
        pDialog.setMessage(c.getResources().getString(R.string.connectToController));
        pDialog.setMax(PROGRESS_VALUE_MAX);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        // The dialog is shown while the task is being built, before execute is called, so
        // construction must happen on the UI thread.
        pDialog.show();
    }

    @Override
    protected ConStatus doInBackground(Void... params) {
        ConStatus conStatus = new ConStatus(ConStatus.Status.OK, 0);

        ProgressStatus pStatus = new ProgressStatus();

        ScreenBuilder builder = new ScreenBuilder(screen);
        builder.build();

        byte[] bin = builder.array.getBytes();
        OfsFile file = new OfsFile((byte) 67, 0, bin);

        pStatus.progress = 0;
        pStatus.status = context.getResources().getString(R.string.downloadScreenPara);

        publishProgress(pStatus);

        conStatus = controller.ofsStartWriteFile(file);

        if(conStatus.status != ConStatus.Status.OFS_START_WRITE_SUCC)
            return conStatus;

        conStatus = controller.ofsWriteFileBlock(file, 0, file.getfLen(), true);

        if(conStatus.status != ConStatus.Status.OFS_WRITE_BLOCK_SUCC)
            return conStatus;

        pStatus.progress = 50;
        pStatus.status = context.getResources().getString(R.string.downloadScanPara);
        publishProgress(pStatus);

        // An out-of-range screen.scan throws ArrayIndexOutOfBoundsException.
        OfsFile sFile = new OfsFile((byte) 83, 0, ScanData.SCAN_DATA[screen.scan]);

        conStatus = controller.ofsStartWriteFile(sFile);

        if(conStatus.status != ConStatus.Status.OFS_START_WRITE_SUCC)
            return conStatus;

        conStatus = controller.ofsWriteFileBlock(sFile, 0, sFile.getfLen(), true);

        if(conStatus.status != ConStatus.Status.OFS_WRITE_BLOCK_SUCC)
            return conStatus;

        pStatus.progress = PROGRESS_VALUE_MAX;
        publishProgress(pStatus);

        // Replaces the last block-write status with OK as the overall success result.
        conStatus.status = ConStatus.Status.OK;
        conStatus.errCode = 0;
        return conStatus;
    }

    @Override
    protected void onProgressUpdate(ProgressStatus... values) {
        super.onProgressUpdate(values);

        pDialog.setMessage(values[0].status);
        pDialog.setProgress(values[0].progress);
    }

}
