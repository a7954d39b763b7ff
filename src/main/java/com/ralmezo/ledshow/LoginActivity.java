/*
 * Sends the typed email and password to the cloud user service, and the result arrives later
 * through a SaveListener. On success the shared LedApp.user is refreshed from the SDK's current
 * user. On failure a dialog shows the service's message and error code, and the form stays open
 * for another try.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

/**
 * Logs a user in by email and password: on success LedApp.user takes the logged-in user and the
 * activity closes. The line below the button opens UserRegActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText inputEmail;    // 用户输入的邮箱（作为用户名）
    private EditText inputPwd;      // 用户输入的密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        inputEmail = findViewById(R.id.loginName);
        inputPwd = findViewById(R.id.loginPwd);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.toRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.toRegister){
            startActivity(new Intent(this, UserRegActivity.class));

        }else if (v.getId() == R.id.login){

            // UserRegActivity registers the email in lower case
            BmobUser user = new BmobUser();
            // Lower-casing here matches that, so an email typed with capitals still finds the
            // account; the password keeps its case.
            user.setUsername(inputEmail.getText().toString().toLowerCase());
            user.setPassword(inputPwd.getText().toString());

            user.login(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    LedApp app = (LedApp)getApplication();
                    // Other screens read the user from LedApp, so setting it here is what makes
                    // the login visible to them.
                    app.user = BmobUser.getCurrentUser(app);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    // A failure with code 5 and message "m" shows "m (Error 5)"; the OK button
                    // only dismisses it.
                    builder.setMessage(msg + " (Error "+ Integer.toString(code)+")");
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
            });
        }
    }
}
