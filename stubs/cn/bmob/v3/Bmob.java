/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3), which no registry here serves: a sign-in
 * and storage service whose tables live in this process's memory. Saved objects are kept as JSON
 * (Gson), so later changes to the saved object do not reach them; each table keeps its rows in
 * creation order. Every call to the service fails with NOT_INITIALIZED until initialize is called.
 * Callbacks run at once on the calling thread.
 */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Bmob {

    static final int NOT_INITIALIZED = 9002;
    static final String NOT_INITIALIZED_MSG = "Bmob.initialize has not been called";
    // the service's answer to an unknown row, an unknown user or a wrong password
    static final int NOT_FOUND = 101;

    static final Gson GSON = new Gson();
    static String appId;

    // tables by name; the rows in creation order
    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    private static int lastId;

    public static void initialize(Context context, String appId) {
        Bmob.appId = appId;
    }

    // stores a copy of the object under a new objectId, which the object takes too
    static synchronized void insert(String table, BmobObject object) {
        object.objectId = Integer.toString(++lastId);
        rows(table).add(GSON.toJsonTree(object).getAsJsonObject());
    }

    // the rows whose field key holds value; all rows when key is null
    static synchronized List<JsonObject> find(String table, String key, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (key == null || holds(row, key, value)) {
                found.add(row);
            }
        }
        return found;
    }

    static boolean holds(JsonObject row, String key, Object value) {
        return Objects.equals(row.get(key), GSON.toJsonTree(value));
    }

    // removes the row if the user may write it; false when there is no such row or no right
    static synchronized boolean remove(String table, String objectId, BmobUser user) {
        for (JsonObject row : find(table, "objectId", objectId)) {
            if (allowed(row, user, true)) {
                return rows(table).remove(row);
            }
        }
        return false;
    }

    // a row without an ACL is open to all; one with an ACL only to the users it names
    static boolean allowed(JsonObject row, BmobUser user, boolean write) {
        BmobACL acl = GSON.fromJson(row, BmobObject.class).acl;
        if (acl == null) {
            return true;
        }
        Map<String, Boolean> access = write ? acl.write : acl.read;
        return user != null && Boolean.TRUE.equals(access.get(user.objectId));
    }

    private static List<JsonObject> rows(String table) {
        if (!tables.containsKey(table)) {
            tables.put(table, new ArrayList<JsonObject>());
        }
        return tables.get(table);
    }
}
