package com.mivefen.bm_home.activity;

import com.mivefen.bm_home.activity.changsha.ChangShaCurrentAffairsListActivity;

/**
 * News of one current-affairs category, opened by name with the extras "title" and "categoryId",
 * listed as the ChangSha category list does.
 */
public class CurrentAffairsListActivity extends ChangShaCurrentAffairsListActivity {
}
