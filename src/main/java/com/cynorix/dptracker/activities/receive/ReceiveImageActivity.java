package com.cynorix.dptracker.activities.receive;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Compile-only stand-in so ReceiveQtyActivity (started by MisStatusActivity) builds; the receive
 * issue writes the real screen.
 */
public class ReceiveImageActivity extends AppCompatActivity {
}
