// Small replacement, written for this app, of the unavailable ir.mirrajabi.searchdialog library:
// the base type of its search dialogs, handed to SearchResultListener (callers only dismiss it).
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseSearchDialogCompat extends Dialog {
    protected BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
