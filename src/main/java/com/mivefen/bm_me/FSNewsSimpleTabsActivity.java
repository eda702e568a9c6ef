/*
 * Picks the tabs and header title for a personal page from an integer type. getTabItems fills an
 * insertion-ordered map from tab label to fragment. For types 2, 3 and 1 it also shows a "more"
 * control that reopens this activity with types 10, 11 or 12; those types show one news tab with
 * the indicator hidden. onResume and onPause send statistics only for types 2 and 6, using
 * getTabType.
 */
package com.mivefen.bm_me;

import android.os.Bundle;
import android.view.View;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.bm_me.collect.ChangShaCollectFragment;
import com.mivefen.bm_me.collect.CircleCollectFragment;
import com.mivefen.bm_me.collect.NewsCollectFragment;
import com.mivefen.bm_me.comment.CircleCommentReviewFragment;
import com.mivefen.bm_me.comment.CircleCommentManageFragment;
import com.mivefen.bm_me.comment.MyCommentFragment;
import com.mivefen.bm_me.footmark.FootprintTalkFragment;
import com.mivefen.bm_me.footmark.HistoryOperationFragment;
import com.mivefen.bm_me.footmark.changsha.FootmarkFragment;
import com.mivefen.bm_me.like.CircleLikeFragment;
import com.mivefen.bm_me.like.LikeFragment;
import com.mivefen.bm_me.like.changsha.LikedNewsFragment;
import com.mivefen.bm_me.release.MyPostsFragment;
import com.mivefen.socialcircle.mine.attention.AttentionListFragment;
import com.mivefen.socialcircle.mine.attention.FansListFragment;
import router.ActivityNavigator;
import listener.SafeClickListener;

import java.util.LinkedHashMap;

public class FSNewsSimpleTabsActivity extends SimpleTabsActivity{

	@Override
	protected LinkedHashMap<String, LazyFragment> getTabItems(int type) {
		LinkedHashMap<String, LazyFragment> items = new LinkedHashMap<String, LazyFragment>();
		// This starting value is kept as the title for types 5 and 13, which never reassign it.
		String headTitle = "我的足迹";
		switch (type) {
		// Type 0 sets a title only and returns an empty map.
		case 0:
			headTitle =  "我的佛山号";
			break;
		case 6:
			items.put("圈子关注",AttentionListFragment.newInstance());
			headTitle =  "我关注的人";
			break;
		case 7:
			items.put("圈子粉丝",FansListFragment.newInstance());
			headTitle =  "我的粉丝";
			break;
		case 2:
			items.put("新闻收藏",ChangShaCollectFragment.newInstance());
			items.put("圈子收藏",CircleCollectFragment.newInstance());
			setMoreVisible(true);
			this.setMoreText("更多收藏");
			// The click opens a new instance of this same activity with type 10, so the single-tab
			// case below handles it.
			this.setMoreClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 10);
					ActivityNavigator.startActivity(asContext(),"com.mivefen.bm_me.FSNewsSimpleTabsActivity",bundle);
				}
			});
			headTitle =  "我的收藏";
			break;
		// Types 10, 11 and 12 hold exactly one tab each, so the indicator is hidden.
		case 10:
			items.put("新闻收藏",NewsCollectFragment.newInstance());
			indicator.setVisibility(View.GONE);
			headTitle =  "我的收藏";
			break;
		case 3:
			items.put("新闻点赞",LikedNewsFragment.newInstance());
			items.put("圈子点赞",CircleLikeFragment.newInstance());
			this.setMoreVisible(true);
			this.setMoreText("更多点赞");
			this.setMoreClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 11);
					ActivityNavigator.startActivity(asContext(),"com.mivefen.bm_me.FSNewsSimpleTabsActivity",bundle);
				}
			});
			headTitle =  "我的点赞";
			break;
		case 11:
			items.put("新闻点赞",LikeFragment.newInstance());
			indicator.setVisibility(View.GONE);
			headTitle =  "我的点赞";
			break;
		case 1:
			// This is fully qualified because the imported MyCommentFragment, from another
			// package, is the one used by type 12.
			items.put("新闻评论",com.mivefen.bm_me.comment.changsha.MyCommentFragment.newInstance());
			items.put("帖子评论",CircleCommentManageFragment.newInstance());
			items.put("引用我的评论",CircleCommentReviewFragment.newInstance());
			this.setMoreVisible(true);
			this.setMoreText("更多评论");
			this.setMoreClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 12);
					ActivityNavigator.startActivity(asContext(),"com.mivefen.bm_me.FSNewsSimpleTabsActivity",bundle);
				}
			});
			headTitle =  "我的评论";
			break;
		case 12:
			items.put("新闻评论",MyCommentFragment.newInstance());
			indicator.setVisibility(View.GONE);
			headTitle =  "我的评论";
			break;
		case 5:
			items.put("新闻足迹",FootmarkFragment.newInstance());
			items.put("圈子足迹",FootprintTalkFragment.newInstance());
			break;
		// Like type 5, this leaves headTitle at its starting value.
		case 13:
			items.put("新闻足迹",HistoryOperationFragment.newInstance());
			indicator.setVisibility(View.GONE);
			break;
		case 4:
			items.put("圈子发布",MyPostsFragment.newInstance());
			headTitle =  "我的发布";
			break;
		// Unknown types get no tabs and a blank title.
		default:
			headTitle = "";
			break;
		}
		// The title is set once after the switch, so every branch, including default, replaces the
		// previous title.
		titleView.setText(headTitle);
		return items;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Types other than 2 and 6 send nothing on pause; this mirrors the switch in onResume.
		switch (getTabType()) {
			case 2:
				FSMediaStatisticHelper.trackCollectionPage();
				break;
			case 6:
				FSMediaStatisticHelper.trackAttentionPage();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume, the matching PageView method receives the context, while the pause calls
		// above take no arguments.
		switch (getTabType()) {
			case 2:
				FSMediaStatisticHelper.trackCollectionPageView(asContext());
				break;
			case 6:
				FSMediaStatisticHelper.trackAttentionPageView(asContext());
				break;
		}
	}
}
