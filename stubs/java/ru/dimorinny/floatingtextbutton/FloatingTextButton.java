// Small replacement, written for this app, of the unavailable ru.dimorinny.floatingtextbutton
// library: a button with a text label, usable in XML layouts. Its label comes from android:text;
// the app only sets a click listener on it.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingTextButton extends Button {
    public FloatingTextButton(Context context) {
        super(context);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
