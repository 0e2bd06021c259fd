package com.cynorix.dptracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.dptracker.activities.common.LoginActivity;

import org.junit.Test;

/**
 * Starts the app here: the backend stand-in on loopback and, under Robolectric, the launcher
 * activity of the manifest; prints what its first screen shows. Run it with the README's start
 * command (it is no test of the suite).
 */
public class Start extends AppTest {

    @Test
    public void start() {
        LoginActivity login = launch();
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.out.println("First screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty())
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
