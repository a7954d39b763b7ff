/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): an object of the service's tables, named
 * after its class, kept by Bmob in this process's memory.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;

public class BmobObject {

    String objectId;
    BmobACL acl;

    public void save(Context context, SaveListener listener) {
        if (Bmob.appId == null) {
            listener.onFailure(Bmob.NOT_INITIALIZED, Bmob.NOT_INITIALIZED_MSG);
            return;
        }
        Bmob.insert(getClass().getSimpleName(), this);
        listener.onSuccess();
    }

    public void delete(Context context, DeleteListener listener) {
        if (Bmob.appId == null) {
            listener.onFailure(Bmob.NOT_INITIALIZED, Bmob.NOT_INITIALIZED_MSG);
        } else if (Bmob.remove(getClass().getSimpleName(), objectId, BmobUser.getCurrentUser(context))) {
            listener.onSuccess();
        } else {
            listener.onFailure(Bmob.NOT_FOUND, "object not found for " + objectId);
        }
    }

    public void setACL(BmobACL acl) {
        this.acl = acl;
    }
}
