/*
 * Pings the controller and copies its reported width, height and color count into the inherited
 * screen, then has the ScreenParaEdit activity refresh its items.
 */
package com.ralmezo.protocol;

import android.content.Context;

import com.ralmezo.ledshow.Screen;
import com.ralmezo.ledshow.ScreenParaEdit;

//search screen including screen width, height and color number
public class TaskSearchScreen extends TaskBase<Screen> {
    public TaskSearchScreen(Context c, Screen mScreen){
        super(c, mScreen);
    }

    @Override
    protected ConStatus doInBackground(Screen... params) {
        ConStatus conStatus;
        conStatus = controller.ping();
        // After a successful ping the status becomes OK even if the reply is null and nothing is
        // copied.
        if(conStatus.status == ConStatus.Status.PING_SUCC){
            if(conStatus.response != null){
                PingResponse response = (PingResponse)conStatus.response;

                screen.width = response.screenWidth;
                screen.height = response.screenHeight;

                if(response.screenColor == 3)
                    screen.color = 1;         // 2 color
                else
                    screen.color = 0;         // 1 color
            }

            conStatus.status = ConStatus.Status.OK;
            conStatus.errCode = 0;
        }

        return conStatus;
    }

    @Override
    protected void onPostExecute(ConStatus conStatus) {
        // context must be a ScreenParaEdit or the cast throws; the refresh runs whether or not the
        // ping succeeded.
        super.onPostExecute(conStatus);

        ((ScreenParaEdit)context).itemsUpdate();
    }
}
