/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): the answer to a query, the rows found
 * as objects of T (which the query reads from the listener's class).
 */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String msg);
}
