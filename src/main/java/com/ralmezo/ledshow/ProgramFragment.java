/*
 * Shows the shared app.pList and keeps it in step with the database. Each time the fragment
 * resumes or is unhidden, it re-reads all programs and notifies the adapter, which picks up edits
 * saved by EditActivity. Tick boxes write Program.checked straight to the database, and the
 * delete, send and lock actions work on the ticked programs. Sending, locking and unlocking run as
 * tasks built with app.screen.
 */
package com.ralmezo.ledshow;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.protocol.TaskDownloadPro;
import com.ralmezo.protocol.TaskLockProgram;
import com.ralmezo.protocol.TaskUnlockProgram;

import java.util.List;

/**
 * The Programs tab: lists app.pList, each program with a tick box kept in Program.checked. A tap
 * on a row opens the program in EditActivity; the action bar adds, deletes, sends, locks and
 * unlocks programs.
 */
public class ProgramFragment extends Fragment implements AdapterView.OnItemClickListener {

    private LedApp app;              //全局application类
    private ProgramAdapter adapter;  //管理app.pList的适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the fragment's items never join the
        // activity's action bar.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched here because onCreateView runs before the resume, menu and click callbacks that
        // use app.
        app = (LedApp) getActivity().getApplication();

        View view = inflater.inflate(R.layout.fragment_program, container, false);
        ListView listView = view.findViewById(R.id.program_list);
        // The adapter wraps app.pList itself, not a copy, so reloading that list and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ProgramAdapter(getActivity(), R.layout.program_list_item, app.pList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        itemsUpdate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            itemsUpdate();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_program, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pro_add:
                addProgram();
                break;
            case R.id.action_pro_delete:
                // only the ticked programs are deleted
                app.dbHelper.proDelete(app.db, app.pList);
                itemsUpdate();
                break;
            case R.id.action_pro_send:
                // the ticked programs are sent
                new TaskDownloadPro(getActivity(), app.screen).execute(app.pList);
                break;
            case R.id.action_pro_lock:
                lockProgram();
                break;
            case R.id.action_pro_unlock:
                new TaskUnlockProgram(getActivity(), app.screen).execute();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match app.pList because the adapter reads that list directly.
        openEditor(app.pList.get(position).id);
    }

    // 新建节目：取下一个未用的seq，存入数据库后打开编辑
    private void addProgram() {
        // Takes one more than the largest seq in use, starting at 1. For example, seqs 1, 2 and 5
        // give 6, and an empty list gives 1; gaps are not reused.
        int seq = 1;
        for (Program pro : app.pList) {
            if (pro.seq >= seq) {
                seq = pro.seq + 1;
            }
        }

        Program program = new Program();
        program.seq = seq;
        program.name = getString(R.string.newProgramName, seq);
        // The database id is needed before openEditor, which passes it to EditActivity so the
        // program can be queried back.
        program.id = app.dbHelper.proInsert(app.db, program);
        itemsUpdate();

        openEditor(program.id);
    }

    // locks the first ticked program
    private void lockProgram() {
        for (Program program : app.pList) {
            // The return skips the toast, so the toast is reached only after the loop finds no
            // ticked program.
            if (program.checked != 0) {
                new TaskLockProgram(getActivity(), app.screen).execute(program);
                return;
            }
        }
        Toast.makeText(getActivity(), R.string.noProgramChecked, Toast.LENGTH_SHORT).show();
    }

    private void openEditor(int id) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    // 从数据库重新读出节目列表
    public void itemsUpdate() {
        app.dbHelper.proQueryAll(app.db, app.pList);
        // The adapter does not watch app.pList, so it must be told after the reload.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows of the program list: the name and a tick box; a tap on the box stores Program.checked.
     */
    private class ProgramAdapter extends ArrayAdapter<Program> {

        private int resource;

        public ProgramAdapter(Context context, int resource, List<Program> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final because the click listener created below captures it.
            final Program program = getItem(position);

            ViewHolder vh;
            View view;
            if (convertView == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(resource, null);
                vh.name = view.findViewById(R.id.program_name);
                vh.check = view.findViewById(R.id.program_check);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            vh.name.setText(program.name);
            vh.check.setChecked(program.checked != 0);
            // A new listener is set on each bind, so a recycled tick box always updates the
            // program now in its row, not the one it showed before.
            vh.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change is saved at once, so a later itemsUpdate reload keeps the tick.
                    program.checked = ((CheckBox) v).isChecked() ? 1 : 0;
                    app.dbHelper.proUpdate(app.db, program);
                }
            });

            return view;
        }

        private class ViewHolder {
            TextView name;
            CheckBox check;
        }
    }
}
