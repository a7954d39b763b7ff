/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): the app upgrade check. The stand-in's
 * service holds no published version of the app, so it always tells the user the app is up to
 * date.
 */
package cn.bmob.v3.update;

import android.content.Context;
import android.widget.Toast;

public class BmobUpdateAgent {

    public static void forceUpdate(Context context) {
        Toast.makeText(context, "This is the latest version", Toast.LENGTH_SHORT).show();
    }
}
