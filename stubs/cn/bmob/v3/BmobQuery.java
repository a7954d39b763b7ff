/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): a query of the table named after T. It
 * finds the rows whose fields equal the given values and that the current user may read, oldest
 * first, or newest first when ordered by "-createdAt".
 */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private final Map<String, Object> where = new HashMap<>();
    private String order = "createdAt";

    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    public void order(String order) {
        this.order = order;
    }

    public void findObjects(Context context, FindListener<T> listener) {
        if (Bmob.appId == null) {
            listener.onError(Bmob.NOT_INITIALIZED, Bmob.NOT_INITIALIZED_MSG);
            return;
        }
        // T, as the listener's class names it
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        BmobUser user = BmobUser.getCurrentUser(context);
        List<T> found = new ArrayList<>();
        for (JsonObject row : Bmob.find(type.getSimpleName(), null, null)) {
            boolean matches = Bmob.allowed(row, user, false);
            for (Map.Entry<String, Object> e : where.entrySet()) {
                matches &= Bmob.holds(row, e.getKey(), e.getValue());
            }
            if (matches) {
                found.add(Bmob.GSON.fromJson(row, type));
            }
        }
        // Here any order other than "-createdAt" keeps creation order, while the service sorts by
        // the named column.
        if (order.equals("-createdAt")) {
            Collections.reverse(found);
        }
        listener.onSuccess(found);
    }
}
