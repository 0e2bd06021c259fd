// Small replacement, written for this app, of the unavailable ir.mirrajabi.searchdialog library:
// an item that a search dialog can list and filter by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
