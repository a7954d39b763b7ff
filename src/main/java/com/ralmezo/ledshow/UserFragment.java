/*
 * Presents the account page: a login/logout control above a list of account and cloud-sync rows.
 * dataInit rebuilds the rows and also switches the control's icon and text according to app.user,
 * so it must run only after those views are found. itemsUpdate pairs dataInit with an adapter
 * refresh and runs on resume, when the fragment is shown again, and after logout. Cloud actions
 * first ask BmobUser.getCurrentUser; with nobody logged in they prompt the user to go to
 * LoginActivity. Upload and download run as tasks that receive this fragment.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.update.BmobUpdateAgent;

import com.ralmezo.bmob.BmobOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both to list row taps and to clicks on the login image and text.
 */
public class UserFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LedApp app;                //ledapp 类，全局数据类
    private List<ParaItem> list;    //保存Item选项列表，用于ListView Adapater管理
    private ToolsAdapter adapter;       //导入项目选项的适配器
    private ImageView iLogin;          //登录或登出
    private TextView  tLogin;          //登录或登出
    /**
     * Assigned from app.user in onCreateView; the checks in this class read app.user or
     * BmobUser.getCurrentUser instead.
     */
    private BmobUser user;

    /**
     * These positions must match the order in which dataInit adds rows.
     */
    private static final int ITEM_USR_PROFILE     = 0;  //显示用户信息

    private static final int ITEM_SAVE_TO_CLOUD   = 1;  //保存数据到云

    private static final int ITEM_GET_FROM_CLOUD  = 2;  //从云下载数据
                                                                                               
    private static final int ITEM_APP_UPGRADE     = 3;

    private static final int ITEM_ABOUT_US        = 4;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //表示需要显示option菜单
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //获取全局application class
        app = (LedApp)getActivity().getApplication();
        user = app.user;
        //加载选项列表ListView，并设置adapter
        View view = inflater.inflate(R.layout.fragment_user,container,false);

        iLogin = view.findViewById(R.id.toLgoinImg);
        // The image and the text share this listener and lead to the same login or logout path.
        iLogin.setOnClickListener(this);

        tLogin = view.findViewById(R.id.toLoginTxt);
        tLogin.setOnClickListener(this);

        ListView listView = view.findViewById(R.id.user_setting_list);
        list = new ArrayList<>();
        // Runs after iLogin and tLogin are found, because dataInit changes both.
        dataInit(list);

        adapter = new ToolsAdapter(getActivity(),R.layout.setting_list_item,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume so that a login made in LoginActivity shows when the user returns.
        itemsUpdate();
    }

    // 动态初始化Item Lists
    private void dataInit(List<ParaItem> list) {

        // Clears first so that repeated refreshes do not duplicate rows.
        list.clear();
        ParaItem para;


        // 用户信息及登录/登出状态
        if (app.user != null) {
            // Logged in: the control offers logout and the profile row shows the account's email.
            iLogin.setImageResource(R.drawable.logout);
            tLogin.setText(R.string.logout);
            para = new ParaItem(getString(R.string.myProfile), app.user.getEmail().toString(), R.drawable.profile);
        } else {
            // Logged out: the control offers login and the profile row shows a no-profile text.
            iLogin.setImageResource(R.drawable.login);
            tLogin.setText(R.string.login);
            para = new ParaItem(getActivity().getString(R.string.myProfile), getString(R.string.noProfile), R.drawable.profile);
        }
        list.add(para);

        // 保存到云，显示上次上传时间
        SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The upload and download rows show the last stored times, or a fixed placeholder if none
        // has been stored.
        String putAt = sp.getString("cloudPutAt","2000/01/01 00:00:00");
        para = new ParaItem(getString(R.string.saveToCloud),putAt,R.drawable.cloud);
        list.add(para);

        // 云端下载
        String getAt = sp.getString("cloudGetAt","2000/01/01 00:00:00");
        para = new ParaItem(getString(R.string.getFromCloud),getAt,R.drawable.get);
        list.add(para);

        // 应用升级，显示当前版本
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pi;
        String ver;
        try {  //应用得安装得包的版本号
            // Flag 0 asks only for basic package info; versionName is the installed version text,
            // and "unknown" is shown if the package cannot be found.
            pi = pm.getPackageInfo(getActivity().getPackageName(),0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e){
            ver =getString(R.string.unknownVer);
            e.printStackTrace();
        }
        para = new ParaItem(getString(R.string.appUpgrade),getString(R.string.currentVer)+": "+ver,R.drawable.upgrade);
        list.add(para);

        // About us;
        para = new ParaItem(getString(R.string.aboutUs),"WWW.LEDVENDOR.EXAMPLE",R.drawable.about);
        list.add(para);

    }

    //实现OnItemClick接口的方法。
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        new BmobOperation(app);

        switch (position){

            case ITEM_USR_PROFILE:
                checkUserProfile();
                break;
            case ITEM_SAVE_TO_CLOUD:
                saveDataToCloud();
                // Refreshes right after the upload starts, so the row shows the time stored so
                // far.
                itemsUpdate();
                break;
            case ITEM_GET_FROM_CLOUD:
                // Refreshes before the download prompt is shown.
                itemsUpdate();
                getDataFromCloud();
                break;
            case ITEM_APP_UPGRADE:
                // Hands the version check and update prompt to BmobUpdateAgent.
                BmobUpdateAgent.forceUpdate(getActivity());
                break;
            case ITEM_ABOUT_US:
                // Opens the vendor page with whatever app handles ACTION_VIEW for web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ledvendor.example/m"));
                startActivity(intent);
                break;
        }
    }


    // 登录或者注销
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.toLgoinImg:
            case R.id.toLoginTxt:
                // Logged out: the tap opens LoginActivity. Logged in: the tap asks for
                // confirmation before logging out.
                if (app.user == null){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.logoutConfirm);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BmobUser.logOut(app);
                            // Reads the current user again after logOut so app.user matches the
                            // library's state, then redraws the control and profile row.
                            app.user = BmobUser.getCurrentUser(app);
                            itemsUpdate();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
                break;
        }
 
    }
    
    
    //检查用户信息
    private void checkUserProfile(){
        // Acts only when nobody is logged in; for a logged-in user, tapping the profile row does
        // nothing.
        BmobUser user = BmobUser.getCurrentUser(app);
        if (user == null){
            checkToLogin();
        }
    }

    //点击上传云按钮的操作
    private void saveDataToCloud(){

        BmobUser user = BmobUser.getCurrentUser(app);
        if (user == null){
            checkToLogin();
        }else{
            // The task receives this fragment as well as the app.
            final TaskSaveToCloud task = new TaskSaveToCloud(app,this);
            task.execute();
        }
    }

    //从云下载数据
    private void getDataFromCloud(){
        BmobUser user = BmobUser.getCurrentUser(app);
        if (user == null){
            checkToLogin();
        }else{
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The prompt cannot be dismissed by back or by tapping outside; only a button closes
            // it.
            builder.setCancelable(false);
            builder.setMessage(R.string.getDataConfirm);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // UserFragment.this is needed because inside the anonymous listener this
                    // refers to the listener.
                    TaskGetFromCloud task = new TaskGetFromCloud(app,UserFragment.this);
                    task.execute();
                }
            });
            builder.show();
        }
    }

    //检查用户登录信息
    private void checkToLogin(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user must choose between going to login and cancelling.
        builder.setCancelable(false);
        builder.setMessage(R.string.pleaseLoginFirst);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(app,LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    // 当隐藏状态变化时，调用
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (! hidden){
            // show/hide switches do not call onResume, so becoming visible again also refreshes.
            itemsUpdate();
        }
    }

    // 更新UI选项
    public void itemsUpdate(){
        dataInit(list);
        adapter.notifyDataSetChanged();
    }
}
