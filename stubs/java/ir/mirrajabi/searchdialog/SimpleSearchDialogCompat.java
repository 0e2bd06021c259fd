// Small replacement, written for this app, of the unavailable ir.mirrajabi.searchdialog library:
// a dialog with a title, a search box and a list of the items' titles. Typing filters the list
// (case-insensitive "contains" on getTitle()); tapping a row hands that item to the listener.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat {
    private final String title;
    private final String searchHint;
    private final String initialQuery;
    private final List<T> items;
    private final SearchResultListener<T> listener;
    private final List<T> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * @param initialQuery text the search box starts with; null for an empty box
     * @param items        the items to list; a null list shows an empty list
     */
    public SimpleSearchDialogCompat(Context context, String title, String searchHint,
                                    String initialQuery, List<T> items,
                                    SearchResultListener<T> listener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        // This stub takes the search box's starting text as its fourth constructor argument, while
        // the ir.mirrajabi.searchdialog library takes a Filter there, null giving its default
        // title search. A null argument works with both, but a call that passes a Filter does not
        // compile against this stub.
        this.initialQuery = initialQuery;
        this.items = items != null ? items : new ArrayList<T>();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        root.addView(titleView);

        EditText searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        searchBox.setHint(searchHint);
        root.addView(searchBox, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null && position < shown.size()) {
                listener.onSelected(this, shown.get(position), position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        if (initialQuery != null) {
            searchBox.setText(initialQuery);
        }
        filter(initialQuery == null ? "" : initialQuery);
    }

    private void filter(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        List<String> titles = new ArrayList<>();
        for (T item : items) {
            String t = item == null || item.getTitle() == null ? "" : item.getTitle();
            if (item != null && t.toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(item);
                titles.add(t);
            }
        }
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(titles);
        adapter.notifyDataSetChanged();
    }
}
