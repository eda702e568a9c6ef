package com.mivefen.bm_home.activity;

/**
 * Home search, opened by name from the main-page search bar: the search box with history, hot
 * list and results.
 */
public class HomeSearchActivity extends SearchResultAndHotPointActivity {
}
