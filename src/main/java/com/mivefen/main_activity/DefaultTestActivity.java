/*
 * Declares an empty activity that inherits all behaviour from BaseActivity.
 */
package com.mivefen.main_activity;

import com.mivefen.base.BaseActivity;

public class DefaultTestActivity extends BaseActivity {
}
