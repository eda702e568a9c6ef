/*
 * Lists the friends mentioned in a talk as tags, using a RecyclerView with a TagLayoutManager.
 * setData passes user objects straight to the adapter. setStringData builds users from plain names
 * and hides the whole layout when there are none.
 */
package com.mivefen.socialcircle.widget.talkdetailnoticefriendlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.recycleview.TagLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情---波及好友layout
 */
public class TalkDetailNoticeFriendLayout extends BaseWidgetLayout {

    private RecyclerView recyclerView;
    private List<WebUserDto> users;
    private NoticeFriendAdapter adapter;

    public TalkDetailNoticeFriendLayout(Context context) {
        super(context);
    }

    public TalkDetailNoticeFriendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talk_detail_notice_friend_layout;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TagLayoutManager tagLayoutManager = new TagLayoutManager();
        // Auto measure lets the RecyclerView size itself to fit its tags.
        tagLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(tagLayoutManager);
        adapter = new NoticeFriendAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Leaves visibility unchanged, unlike setStringData.
     */
    public void setData(List<WebUserDto> users) {
        this.users = users;
        adapter.setItems(users);
    }

    public void setStringData(List<String> names) {
        this.users = new ArrayList<>();
        // A null or empty list hides the root view and returns before the adapter's items are
        // replaced.
        if (names == null || names.size() <= 0) {
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);
        for (int i = 0; i < names.size(); i++) {
            // Only the nickname is set; the holder still passes it through decodeText and adds "@"
            // in front.
            WebUserDto userDto = new WebUserDto();
            userDto.setNickname(names.get(i));
            users.add(userDto);
        }
        adapter.setItems(users);
    }
}
