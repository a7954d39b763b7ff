/*
 * Shows the connected LED screen's settings as a tappable list and sends commands to the screen
 * from it. dataInit builds the rows from the shared Screen object and the "config" preferences.
 * Each action that changes state writes the Screen through DbHelper, then calls itemsUpdate, which
 * rebuilds the rows and tells the adapter to redraw. The brightness and password prompts are
 * AlertDialogs built on first use and kept in fields. Both report button presses to this
 * fragment's own onClick, and device commands run as protocol tasks started with execute.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.protocol.TaskAdjustClock;
import com.ralmezo.protocol.TaskBrtSet;
import com.ralmezo.protocol.TaskLockScreen;
import com.ralmezo.protocol.TaskTurnOnOff;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the button listener for both cached dialogs, so onClick has to check which dialog
 * fired.
 */
public class ToolsFragment extends Fragment implements DialogInterface.OnClickListener{
    private LedApp app;          //全局application类
    private List<ParaItem> list; //用于ListView显示项目的list
    public ToolsAdapter adapter; //管理toolsList的适配器
    private DbHelper dbHelper;   //数据库工具
    private SQLiteDatabase db;   //数据库池
    private Screen screen;       //当前连接的屏选项
    private AlertDialog brtSetDialog;    //亮度调节对话框
    private SeekBar brtSeekBar;          //调节屏幕亮度用的拖动条
    private TextView tViewBrtVal;        //显示拖动条调节的亮度值
    private AlertDialog pwdDialog;   //输入密码的对话框
    private EditText pwdEdit;        //保存输入的密码

   // ListView各项的位置
    private static final int ITEM_SET_SCREEN_PARA  =  0;

    /**
     * Positions 2 to 4 appear as literals in the item switch below, and every position must match
     * the order in which dataInit adds rows.
     */
    private static final int ITEM_SET_BRIGHTNESS   =  1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //获取application类信息
        app      = ((LedApp)getActivity().getApplication());
        // Keeps a reference to the app's current Screen; itemsUpdate fetches it again before each
        // rebuild.
        screen   = app.screen;
        dbHelper = app.dbHelper;
        db       = app.db;

        //加载ListView项的内容
        View view = inflater.inflate(R.layout.fragment_setting,container,false);
        ListView listView = view.findViewById(R.id.setting);
        list = new ArrayList<>();
        // The list is filled before the adapter wraps it, so the first layout already shows every
        // row.
        dataInit(list); //初始化settings List
        adapter = new ToolsAdapter(getActivity(),R.layout.setting_list_item,list);
        listView.setAdapter(adapter);
        //设置项目监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case ITEM_SET_SCREEN_PARA:
                        setScreenPara();
                        break;
                    case ITEM_SET_BRIGHTNESS:
                        brightnessSet();
                        break;
                    // Positions 2, 3 and 4 are the clock, lock and power rows; position 5, the
                    // firmware row, has no case, so tapping it does nothing.
                    case 2:
                        adjustClock();
                        break;
                    case 3:
                        lockScreen();
                        break;
                    case 4:
                        screenTurnOnOff();
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows on each resume so that changes made on other screens, such as the
        // parameter editor, appear here.
        itemsUpdate();
    }

    // 设置显示的屏参
    private void setScreenPara(){
        // 设置密码输入框
        if (pwdDialog == null){
            // Built only on first use; later calls reuse the same dialog and the same edit field.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input,null);
            pwdEdit = view.findViewById(R.id.edit);
            pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Allows at most six digits, so the largest possible entry, 999999, still fits in the
            // int that onClick parses.
            pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            pwdEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps OK disabled while the field is empty, so onClick does not parse an
                    // empty string; getButton only returns the button once the dialog has been
                    // shown.
                    Button btn = pwdDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (s.length() < 1){
                        btn.setEnabled(false);
                    }else {
                        btn.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            TextView hint = view.findViewById(R.id.hint);
            hint.setText(R.string.adminPassword);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.plsInputPassword);
            builder.setView(view);
            builder.setPositiveButton(R.string.ok,this);
            builder.setNegativeButton(R.string.cancel,this);
            pwdDialog = builder.create();
        }

        // show comes first so that the OK button exists; the following setText("") then clears the
        // last entry and, through the watcher, disables OK.
        pwdDialog.show();
        pwdEdit.setText("");
    }

    // 校时设置
    private void adjustClock(){

        // Sends the phone's time to the screen in the background.
        final TaskAdjustClock task = new TaskAdjustClock(getActivity(),screen);
        task.execute();
        SharedPreferences sp =  app.getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Records the moment the task was started, not when it finished, as the last clock
        // adjustment shown in the clock row.
        editor.putString("clockAdjAt",LedApp.getCurrentTimeString());
        // commit writes synchronously, so the dataInit run by itemsUpdate reads the new time.
        editor.commit();
        itemsUpdate();
    }

    // 屏幕开关机
    private void screenTurnOnOff(){

        final TaskTurnOnOff task = new TaskTurnOnOff(getActivity(),screen);

        // off is 0 while the screen is on; the flag is flipped first, and execute gets false to
        // switch the screen off and true to switch it on.
        if (screen.off == 0){
            screen.off = 1;
            task.execute(false);
        }else {
            screen.off = 0;
            task.execute(true);
        }
        // The new flag is saved as soon as the task starts, without waiting for its result.
        dbHelper.scrnUpdate(db,screen);
        itemsUpdate();
    }

    // 屏幕锁定／解锁
    private void lockScreen(){

        final TaskLockScreen task = new TaskLockScreen(getActivity(),screen);

        // locked is 0 while unlocked; the flag is flipped and execute gets true to lock and false
        // to unlock.
        if (screen.locked == 0){
            screen.locked = 1;
            task.execute(true);
        }else {
            screen.locked = 0;
            task.execute(false);
        }
        dbHelper.scrnUpdate(db,screen);

        itemsUpdate();
    }

    // bright setting
    private void brightnessSet(){

        // The dialog, seek bar and label are created once; later calls only reset the bar and show
        // the dialog again.
        if (brtSetDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_brt_set,null);
            tViewBrtVal = view.findViewById(R.id.brt_val);
            brtSeekBar = view.findViewById(R.id.brt_seek_bar);
            brtSeekBar.setProgress(screen.brightness); //数组是从0开始，我们给用户显示的是从1开始
            brtSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label shows progress plus one, so progress 0 reads 1 and progress 15
                        // reads 16.
                        tViewBrtVal.setText(Integer.toString(brtSeekBar.getProgress()+1));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            builder.setView(view);
            builder.setTitle(getResources().getString(R.string.brightnessSet));
            builder.setIcon(R.drawable.s6_brightness_128_128);
            builder.setPositiveButton(getResources().getText(R.string.ok),this);
            builder.setNegativeButton(getResources().getText(R.string.cancel),this);

            // builder.show creates and shows the dialog in one call, and the dialog is kept for
            // reuse.
            brtSetDialog = builder.show();
        }else{
            // Resets the bar to the saved value, so a drag that was cancelled last time is not
            // kept.
            brtSeekBar.setProgress(screen.brightness);
            brtSetDialog.show();
        }
    }

    // 初始化list的内容
    private void dataInit(List<ParaItem> list){
        // Clears first, because this runs on every refresh and would otherwise append a duplicate
        // set of rows.
        list.clear();

        ParaItem para;

        // 屏参
        String[] items  = getResources().getStringArray(R.array.scanModeItems);
        String[] sItems = getResources().getStringArray(R.array.screenColorItems);
        // screen.scan and screen.color index these arrays and must lie within their bounds. A 64
        // by 32 screen shows its IP, then a new line, then "64*32," followed by the scan name and
        // the color name.
        para = new ParaItem(getString(R.string.screenPara),
                screen.ip+"\n"+Integer.toString(screen.width)+"*"+Integer.toString(screen.height)
                        +","+items[screen.scan]+","+sItems[screen.color],R.drawable.setting);
        list.add(para);
        // 明亮度调节
        para = new ParaItem(getResources().getString(R.string.brightnessSet),
                getResources().getString(R.string.currentBrtVal)+" "+Integer.toString(screen.brightness+1)+
                        getResources().getString(R.string.brtUnit),R.drawable.brightness);
        list.add(para);

        // 校时设置
        SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A fixed placeholder is shown until a clock adjustment has been recorded.
        String time = sp.getString("clockAdjAt","2000/01/01 00:00:00");
        para = new ParaItem(getResources().getString(R.string.clockAdjust),
                getResources().getString(R.string.lastClockAdjTime)+" "+time,R.drawable.time);
        list.add(para);


        // Screen LOCK / UNLOCK
        if (screen.locked ==1){
            para = new ParaItem(getResources().getString(R.string.lockScreen),getResources().getString(R.string.lockedStatus),R.drawable.lock);
        }else {
            para = new ParaItem(getResources().getString(R.string.lockScreen),getResources().getString(R.string.unlockedStatus),R.drawable.lock);
        }
        list.add(para);

        // Screen Turn On/Off
        if (screen.off == 1){
            para = new ParaItem(getResources().getString(R.string.screenOnOff),getResources().getString(R.string.screenOffStatus),R.drawable.power);
        }else {
            para = new ParaItem(getResources().getString(R.string.screenOnOff),getResources().getString(R.string.screenOnStatus),R.drawable.power);
        }
        list.add(para);

        // firmware upgrade
        para = new ParaItem(getResources().getString(R.string.firmwareUpgrade),getResources().getString(R.string.firmwareVersion)+"V20151231",R.drawable.firmware);
        list.add(para);
    }

    // 对话框按钮监听（亮度调节、密码输入）
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Both dialogs share this listener, so they are told apart by identity; Cancel on either
        // does nothing.
        if (dialog == brtSetDialog){
            if (which == DialogInterface.BUTTON_POSITIVE){
                //更新数据库
                screen.brightness = brtSeekBar.getProgress();
                dbHelper.scrnUpdate(db,screen);
                //更改list内容
                dataInit(list);
                adapter.notifyDataSetChanged();
                // 执行异步任务
                TaskBrtSet task = new TaskBrtSet(getActivity(),screen);
                task.execute(brtSeekBar.getProgress());
            }
        }else if (dialog == pwdDialog){
            if(which == DialogInterface.BUTTON_POSITIVE) {
                // Only non-empty numeric input gets here, because OK is disabled while the field
                // is empty.
                int pwd = Integer.parseInt(pwdEdit.getText().toString());
                // A matching code opens ScreenParaEdit; any other code only shows a toast and
                // leaves the dialog closed.
                if (pwd == 168) {
                    Intent intent = new Intent(getActivity(), ScreenParaEdit.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.pwdIsWrong, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Fragments switched by show/hide do not get onResume, so becoming visible again also
        // triggers a refresh.
        if (! hidden){
            itemsUpdate();
        }
    }

    public void itemsUpdate(){
        // Fetches app.screen again so the rows reflect the object it holds now, not the one
        // captured in onCreateView.
        screen = app.screen;
        dataInit(list);
        adapter.notifyDataSetChanged();
    }
}
