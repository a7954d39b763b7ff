/*
 * Runs the whole program download against the controller in the background: ping, turn the screen
 * off, rewrite the screen and scan parameter files if the controller's report differs from the
 * local screen, optionally delete all files, upload each checked program in 512-byte blocks, then
 * turn the screen on. Every step's status is checked, and the first failing ConStatus is returned
 * at once, so later steps are skipped and the screen can stay off. The horizontal progress dialog
 * opens in onPreExecute and is updated once per uploaded block through publishProgress.
 */
package com.ralmezo.protocol;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.R;
import com.ralmezo.ledshow.Screen;

import java.util.List;

//Download program
public class TaskDownloadPro extends TaskBase<List<Program>> {
    /**
     * When true, every controller file is deleted before programs are written; the two-argument
     * constructor sets it true.
     */
    private boolean delAllPros;

    public TaskDownloadPro(Context c, Screen mScreen){
        this(c, mScreen, true);
    }

    /**
     * The Boolean is unboxed on assignment, so a null delall throws NullPointerException; the
     * dialog cannot be dismissed by touch or back key while the transfer runs.
     */
    public TaskDownloadPro(Context c, Screen mScreen, Boolean delall){
        super(c, mScreen);
        pDialog = new ProgressDialog(c, 0);
        pDialog.setTitle(R.string.downloadProgressDialogTitle);
        pDialog.setMessage(c.getResources().getString(R.string.connectToController));
        pDialog.setMax(PROGRESS_VALUE_MAX);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        this.delAllPros = delall;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog.show();
    }

    @Override
    protected ConStatus doInBackground(List<Program>... params) {
        ConStatus conStatus = new ConStatus(ConStatus.Status.OK, 0);

        // Only the first argument is read, so execute must be given at least one list.
        List<Program> programList = params[0];
        ProgressStatus pStatus = new ProgressStatus();

        conStatus = controller.ping();
        if(conStatus.status != ConStatus.Status.PING_SUCC)
            return conStatus;

        // The screen parameters are compared against the ping reply
        ConStatus pingStatus = conStatus;

        // The screen is turned off before any parameter check or file write.
        conStatus = controller.turnOff();
        if(conStatus.status != ConStatus.Status.TURN_OFF_SUCC)
            return conStatus;

        // With no ping reply, the parameter comparison and rewrite are skipped entirely.
        if(pingStatus.response != null){
            PingResponse response = (PingResponse)pingStatus.response;

            int color;

            if(response.screenColor == 3)
                color = 1; //   2 color
            else
                color = 0; // 1 color

            // The empty branch means nothing is written. Any mismatch in width, height or color,
            // or a status flag other than 1, rewrites both files. Example: the controller reports
            // 64x32 with screenColor 3, so color becomes 1; a local 64x32 screen with color 0
            // triggers the rewrite.
            if(response.screenParaStatus == 1 && screen.width == response.screenWidth && screen.height == response.screenHeight &&
                    screen.color == color) {
            } else {
                ScreenBuilder builder = new ScreenBuilder(screen);
                builder.build();

                byte[] bin = builder.array.getBytes();

                // The screen parameter bytes go out as file type 67, index 0, in a single block
                // with the final flag true.
                OfsFile file = new OfsFile((byte) 67, 0, bin);

                conStatus = controller.ofsStartWriteFile(file);

                if(conStatus.status != ConStatus.Status.OFS_START_WRITE_SUCC)
                    return conStatus;

                conStatus = controller.ofsWriteFileBlock(file, 0, file.getfLen(), true);

                if(conStatus.status != ConStatus.Status.OFS_WRITE_BLOCK_SUCC)
                    return conStatus;

                // screen.scan indexes ScanData.SCAN_DATA directly, so an out-of-range value throws
                // ArrayIndexOutOfBoundsException.
                OfsFile sFile = new OfsFile((byte) 83, 0, ScanData.SCAN_DATA[screen.scan]);

                conStatus = controller.ofsStartWriteFile(sFile);

                if(conStatus.status != ConStatus.Status.OFS_START_WRITE_SUCC)
                    return conStatus;

                conStatus = controller.ofsWriteFileBlock(sFile, 0, sFile.getfLen(), true);

                if(conStatus.status != ConStatus.Status.OFS_WRITE_BLOCK_SUCC)
                    return conStatus;
            }
        }


        if(delAllPros) {
            conStatus = controller.ofsDeleteAllFile();

            if (conStatus.status != ConStatus.Status.OFS_DEL_ALL_SUCC)
                return conStatus;
        }

        // Counts programs whose checked flag is exactly 1; this total appears as the denominator
        // in the "current/total" status text.
        int checked = 0;
        for(int i=0; i<programList.size(); i++) {
            if(programList.get(i).checked == 1)
                checked += 1;
        }

        int current = 0;

        int numOfProgramToBeDownloaded = 0;
        for(int i=0; i<programList.size(); i++) {
            Program program = programList.get(i);
            // Any nonzero checked value is uploaded, as file type 80 indexed by the program's seq.
            if(program.checked != 0){
                numOfProgramToBeDownloaded++;
                ProgramBuilder programBuilder = new ProgramBuilder(programList.get(i), screen, context);
                programBuilder.build();

                byte[] pfile = programBuilder.array.getBytes();
                OfsFile file = new OfsFile((byte) 80, programList.get(i).seq, pfile);

                conStatus = controller.ofsStartWriteFile(file);

                if(conStatus.status != ConStatus.Status.OFS_START_WRITE_SUCC)
                    return conStatus;

                // Ceiling division. Example: 1300 bytes gives 1300/512 = 2 with remainder 276, so
                // 3 blocks.
                int fBlockCount = (file.getfLen() / 512);

                if((file.getfLen() % 512) > 0)
                    fBlockCount += 1;

                current += 1;

                // The new message and zero progress only reach the dialog with the first block's
                // publish.
                pStatus.progress = 0;

                pStatus.status = context.getResources().getString(R.string.updateProgram)
                        + " " + Integer.toString(current)
                        + "/"
                        + Integer.toString(checked)
                        + " "
                        + programList.get(i).name
                        + " ...";

                for(int j=0; j<fBlockCount; j++){
                    int blockSize;
                    boolean enableWriteFunc;

                    // Only the last block gets the write flag and the remaining length: 1300 -
                    // 2*512 = 276 bytes. A zero-length file makes no block calls at all.
                    if(j==(fBlockCount-1)){
                        blockSize = file.getfLen() - j * 512;
                        enableWriteFunc = true;
                    } else {
                        blockSize = 512;
                        enableWriteFunc = false;
                    }

                    conStatus = controller.ofsWriteFileBlock(file, j*512, blockSize, enableWriteFunc);

                    if(conStatus.status != ConStatus.Status.OFS_WRITE_BLOCK_SUCC)
                    {
                        return conStatus;
                    }

                    // Integer division rounds down: after block 2 of 3 the bar shows two thirds of
                    // PROGRESS_VALUE_MAX.
                    pStatus.progress = ((j+1) * PROGRESS_VALUE_MAX) / fBlockCount;

                    publishProgress(pStatus);
                }
            }
        }

        conStatus = controller.turnOn();
        if(conStatus.status != ConStatus.Status.TURN_ON_SUCC)
            return conStatus;

        // The turn-on status is replaced with OK and error code 0 as the overall success result.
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
