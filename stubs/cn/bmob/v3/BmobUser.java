/*
 * Stand-in for the Bmob cloud service's SDK (cn.bmob.v3): a user of the service. Users are rows
 * of the table _User in the stand-in's memory; the logged-in user (without the password) is kept
 * on the device, in the app's shared preferences, as the SDK keeps its session.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {

    static final String TABLE = "_User";

    private String username;
    private String email;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    // registers the user and logs it in; a taken name or email is refused
    public void signUp(Context context, SaveListener listener) {
        if (Bmob.appId == null) {
            listener.onFailure(Bmob.NOT_INITIALIZED, Bmob.NOT_INITIALIZED_MSG);
            return;
        }
        int code = 0;
        synchronized (Bmob.class) {
            if (!Bmob.find(TABLE, "username", username).isEmpty()) {
                code = 202;
            } else if (email != null && !Bmob.find(TABLE, "email", email).isEmpty()) {
                code = 203;
            } else {
                Bmob.insert(TABLE, this);
            }
        }
        if (code == 202) {
            listener.onFailure(code, "username '" + username + "' already taken.");
        } else if (code == 203) {
            listener.onFailure(code, "email '" + email + "' already taken.");
        } else {
            keep(context, Bmob.GSON.toJsonTree(this).getAsJsonObject());
            listener.onSuccess();
        }
    }

    public void login(Context context, SaveListener listener) {
        if (Bmob.appId == null) {
            listener.onFailure(Bmob.NOT_INITIALIZED, Bmob.NOT_INITIALIZED_MSG);
            return;
        }
        for (JsonObject row : Bmob.find(TABLE, "username", username)) {
            if (row.get("password").getAsString().equals(password)) {
                keep(context, row.deepCopy());
                listener.onSuccess();
                return;
            }
        }
        listener.onFailure(Bmob.NOT_FOUND, "username or password incorrect.");
    }

    public static BmobUser getCurrentUser(Context context) {
        String json = session(context).getString("user", null);
        return json == null ? null : Bmob.GSON.fromJson(json, BmobUser.class);
    }

    public static void logOut(Context context) {
        session(context).edit().remove("user").commit();
    }

    private static void keep(Context context, JsonObject user) {
        user.remove("password");
        session(context).edit().putString("user", user.toString()).commit();
    }

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences("bmob_session", Context.MODE_PRIVATE);
    }
}
