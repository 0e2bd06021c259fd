/*
 * Shows, in full screen through Glide, the image whose path or URL arrives as the
 * AppConfig.KEY_IMG_URI string extra, under a toolbar titled "Photo" whose up arrow closes the
 * screen.
 */
package com.cynorix.dptracker.activities.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.utilities.AppConfig;

/**
 * One photo in full screen; its path or URL comes in the "imageUri" extra.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_image_view);

            Toolbar toolbar = findViewById(R.id.toolbarImageView);
            toolbar.setTitle("Photo");
            setSupportActionBar(toolbar);
            // The action bar is null-checked before the up arrow is enabled, since
            // getSupportActionBar() can return null.
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ImageView imageView = findViewById(R.id.imgFullImageView);
            // Glide.with(this) ties the asynchronous load to this activity's lifecycle, so a load
            // still in flight stops when the screen is destroyed.
            Glide.with(this).load(getIntent().getStringExtra(AppConfig.KEY_IMG_URI)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, but the super call still runs and its result is
        // returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
