package com.mivefen.bm_me.activity;

/**
 * The settings screen under its older name.
 */
public class SettingActivity extends SettingActivityNew {
}
