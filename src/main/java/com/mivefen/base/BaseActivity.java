package com.mivefen.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
