package com.cynorix.dptracker.activities.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cynorix.dptracker.R;

public class ProductServiceCallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_service_call);
    }
}
