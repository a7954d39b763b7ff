/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): the answer to a delete.
 */
package cn.bmob.v3.listener;

public abstract class DeleteListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
