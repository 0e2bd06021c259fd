// Small replacement, written for this app, of the unavailable ir.mirrajabi.searchdialog library:
// told which item the user tapped in a search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T extends Searchable> {
    /**
     * Called when the user taps a row. The dialog stays open: the listener dismisses it.
     * position is the row's index in the list as shown (after filtering).
     */
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
