/*
 * Collects an email and a password typed twice, and registers a new account through
 * BmobUser.signUp. onClick checks, in order, the email format, a minimum password length of six,
 * and an exact match of both passwords. It stops at the first failure and reports it through one
 * dialog builder, which is reused for the sign-up result. A checkbox listener ties the register
 * button's enabled state to the agreement checkbox.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.ralmezo.tools.StringChecker;

public class UserRegActivity extends AppCompatActivity implements View.OnClickListener {

    // UI references
    private EditText inputEmail;    // 用户输入的邮箱（作为用户名）
    private EditText inputPwd;    // 用户输入的密码
    private EditText inputPwdAg;  // 用户输入的确认密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg);

        // The up arrow this shows is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 用户注册按钮
        final Button btnReg = findViewById(R.id.register);
        btnReg.setOnClickListener(this);

        // 用户信息编辑框
        inputEmail = findViewById(R.id.usrRegName);
        inputPwd = findViewById(R.id.usrRegPwd);
        inputPwdAg = findViewById(R.id.usrRegPwdConfirm);

        // 同意协议复选框，复选框选中，注册按钮方可执行
        final  CheckBox cbAgree = findViewById(R.id.agreeWithOnbon);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Register can only be pressed while the agreement box is checked.
                btnReg.setEnabled(isChecked);
            }
        });

        // 设置打电话请求服务
        TextView askForHelp = findViewById(R.id.askForHelp);
        askForHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent =  new Intent (Intent.ACTION_DIAL,Uri.parse("tel:055500000000"));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理返回（Home/Up）按钮
        boolean rtn;

        switch (item.getItemId()){

            // The action-bar up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                rtn = true;
                break;
            default:
                rtn = super.onOptionsItemSelected(item);
                break;
        }

        return rtn;
    }

    // 处理各个控件的点击事件
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.register){

            //注册用户
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The default OK only closes the message; the success path replaces it.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            if (StringChecker.isEmail(inputEmail.getText().toString()) == false){
                builder.setMessage(R.string.emailAddrErr);
                builder.show();

            }else if (inputPwd.getText().toString().length()<6){
                // A five-character password is rejected, while six characters pass.
                builder.setMessage(R.string.pwdIsTooShort);
                builder.show();

            }else if (inputPwd.getText().toString().compareTo(inputPwdAg.getText().toString()) !=0){
                // compareTo returns 0 only for identical strings, so the passwords must match
                // exactly, including case.
                builder.setMessage(R.string.pwdsAreNotEqual);
                builder.show();

            }else {

                BmobUser user = new BmobUser();
                // The email, lowercased, serves as both username and email, so entries differing
                // only in case map to the same account; the password keeps its case.
                user.setUsername(inputEmail.getText().toString().toLowerCase());
                user.setEmail(inputEmail.getText().toString().toLowerCase());
                user.setPassword(inputPwd.getText().toString());

                user.signUp(this, new SaveListener() {
                    @Override
                    public void onSuccess() {
                        builder.setMessage(R.string.usrRegSucc);
                        // Replaces the no-op OK: after success, confirming logs out and closes the
                        // screen.
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs out before finishing, so registering leaves no user current
                                // and the new account is signed into through the login screen.
                                BmobUser.logOut(getApplication());
                                finish();
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        String errMsg;
                        // Codes 202 and 203 get the local already-taken text; any other code shows
                        // the message returned by the library.
                        if (code == 202 || code == 203){
                            errMsg = getString(R.string.userIsAlreadyTaken);
                        }else {
                            errMsg = msg;
                        }
                        // The code is always appended, so code 202 gives the already-taken text
                        // followed by " (Error 202)".
                        errMsg += " (Error "+ Integer.toString(code)+")";

                        builder.setMessage(errMsg);
                        builder.show();
                    }
                });
            }
        }
    }
}
