package com.mivefen.bm_home.activity;

/**
 * Detail page of a full-view news item (news types 6 and 11), opened by name with the extra "id";
 * it shows the item as the article detail does.
 */
public class FullViewDetailActivity extends NewDetailActivity {
}
