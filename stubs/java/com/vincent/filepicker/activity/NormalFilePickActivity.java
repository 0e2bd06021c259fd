// Small replacement, written for this app, of the unavailable com.vincent.filepicker library
// (AndroidFilePicker). Lists the files under the app's external files dir and the public
// Download and Documents dirs whose extension is one of the "Suffix" extra (case-insensitive,
// leading dot optional; all files if absent), lets the user tick up to "MaxNumber" of them
// (default 1) and, on "Done", returns RESULT_OK with an ArrayList<NormalFile> under
// "ResultPickFILE". Back returns RESULT_CANCELED. The app's other extras are ignored.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class NormalFilePickActivity extends Activity {
    static final String EXTRA_MAX_NUMBER = "MaxNumber";
    static final String EXTRA_SUFFIX = "Suffix";
    static final String RESULT_PICK_FILE = "ResultPickFILE";
    private static final int MAX_DEPTH = 6;

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_NUMBER, 1));
        findFiles(suffixes(getIntent().getStringArrayExtra(EXTRA_SUFFIX)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(this);
        header.setText("Select up to " + maxNumber + " file(s)");
        header.setPadding(24, 24, 24, 24);
        root.addView(header);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName() + "\n" + f.getParent());
        }
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNumber) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "You can select up to " + maxNumber + " file(s)",
                        Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView empty = new TextView(this);
        empty.setText("No files found");
        empty.setPadding(24, 24, 24, 24);
        root.addView(empty);
        listView.setEmptyView(empty);

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(done);

        setContentView(root);
    }

    private void finishWithSelection() {
        ArrayList<NormalFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked != null && checked.get(i)) {
                picked.add(new NormalFile(files.get(i).getAbsolutePath()));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_PICK_FILE, picked);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Lower-case extensions without dot; null means every file. */
    private static Set<String> suffixes(String[] given) {
        if (given == null || given.length == 0) {
            return null;
        }
        Set<String> set = new HashSet<>();
        for (String s : given) {
            if (s != null) {
                set.add(s.trim().replaceFirst("^\\.", "").toLowerCase(Locale.ROOT));
            }
        }
        return set;
    }

    private void findFiles(Set<String> suffixes) {
        // Only files under these three folders, at most MAX_DEPTH folder levels down, are listed,
        // while the library's picker finds files through the MediaStore across shared storage.
        File[] roots = {
                getExternalFilesDir(null),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
        };
        Set<String> seen = new TreeSet<>();
        for (File root : roots) {
            collect(root, suffixes, seen, 0);
        }
        for (String path : seen) {
            files.add(new File(path));
        }
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    private static void collect(File dir, Set<String> suffixes, Set<String> out, int depth) {
        File[] children = dir == null || depth > MAX_DEPTH ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, suffixes, out, depth + 1);
            } else if (suffixes == null || suffixes.contains(extension(f.getName()))) {
                out.add(f.getAbsolutePath());
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
