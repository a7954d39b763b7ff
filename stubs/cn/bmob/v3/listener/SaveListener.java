/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): the answer to a save, sign-up or login.
 */
package cn.bmob.v3.listener;

public abstract class SaveListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
