/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): who may read and write an object, by
 * user objectId; queries and delete of the stand-in keep to it.
 */
package cn.bmob.v3;

import java.util.HashMap;
import java.util.Map;

public class BmobACL {

    Map<String, Boolean> read = new HashMap<>();
    Map<String, Boolean> write = new HashMap<>();

    public void setReadAccess(BmobUser user, boolean allowed) {
        read.put(user.objectId, allowed);
    }

    public void setWriteAccess(BmobUser user, boolean allowed) {
        write.put(user.objectId, allowed);
    }
}
