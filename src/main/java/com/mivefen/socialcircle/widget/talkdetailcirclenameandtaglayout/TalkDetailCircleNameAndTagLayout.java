package com.mivefen.socialcircle.widget.talkdetailcirclenameandtaglayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.recycleview.TagLayoutManager;

import java.util.List;

public class TalkDetailCircleNameAndTagLayout extends BaseWidgetLayout {

    private RecyclerView tagList;
    private TagAdapter tagAdapter;

    private List<CirTag> tags;
    public TalkDetailCircleNameAndTagLayout(Context context) {
        super(context);
    }

    public TalkDetailCircleNameAndTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_detail_circle_name_and_tag;
    }

    @Override
    protected void initViews() {

        // Tags wrap in a flow layout instead of a linear list.
        this.tagList = (RecyclerView) findViewById(R.id.rv_tags);
        TagLayoutManager layoutManager = new TagLayoutManager();
        layoutManager.T1(true);
        this.tagList.setLayoutManager(layoutManager);

        this.tagAdapter = new TagAdapter();
        this.tagList.setAdapter(tagAdapter);
    }

    /**
     * The list is passed to the adapter as given; a later change to the same list object is not
     * seen until setData or a notify call.
     */
    public void setData(List<CirTag> tags){
        this.tags = tags;
        this.tagAdapter.setItems(tags);
    }
}
