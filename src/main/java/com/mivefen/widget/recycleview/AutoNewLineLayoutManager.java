package com.mivefen.widget.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// 自动换行的LayoutManager
public class AutoNewLineLayoutManager extends RecyclerView.LayoutManager {

    private final String TAG = getClass().getName();

    // 存放 View 的列表
    private SparseArray<View> mViewList = new SparseArray<>();
    // 存放所有 View 的坐标
    private SparseArray<Rect> mRectList = new SparseArray<>();
    // 标识是否消耗滑动
    private boolean isConsumed = false;
    // 容器宽度
    private int mAllWidth;
    // 内容总高度
    private int mAllHeight;
    // 已滑动的距离
    private int mScrollHeight;
    // 可见区域高度
    private int mVerticalOffset;


    public AutoNewLineLayoutManager(Context context, boolean isScrollUp) {
        isConsumed = isScrollUp;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 设置View真正的移动
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scroll offset is clamped to 0..realScrollable, so willScroll can be smaller than dy
        // at either edge.
        int willScroll = 0;
        // 内容允许移动的区域范围
        int realScrollable = mAllHeight - mVerticalOffset;
        // When content is no taller than the visible area nothing moves and willScroll stays 0.
        if (realScrollable > 0) {
            // 根据手指移动距离预测要移动的距离
            int pendingScrollHeight = mScrollHeight + dy;
            // testY 和 距离移动的上下边界比较，根据比较结果判断实际滑动距离
            int testY = 0;
            if (pendingScrollHeight < 0) {
                testY = 0;
            } else if (pendingScrollHeight > realScrollable) {
                // Example: content 1200, visible 800, realScrollable 400; at offset 350 with dy
                // 100 the clamp gives 400, so willScroll is 50.
                testY = realScrollable;
            } else {
                testY = pendingScrollHeight;
            }
            // 偏移真实的要移动的距离
            willScroll = testY - mScrollHeight;
            // 每个 View 移动指定距离
            offsetChildrenVertical(-willScroll);
            // 移动完成之后记录最后的距离
            mScrollHeight = testY;
        }
        // 为 true 时返回原始的 dy，否则返回实际滑动的距离
        return isConsumed ? dy : willScroll;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
    }

    // 按测量时计算好的坐标摆放所有 View
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // 放置所有的View
        for (int i = 0; i < getItemCount(); i++) {
            // Relies on onMeasure having filled mViewList and mRectList for every index below
            // getItemCount(); a missing entry would raise a NullPointerException here.
            View view = mViewList.get(i);
            // 获取当前 View 应该所在的地方，调用系统方法将所有 View 在假定的位置布置好
            Rect rect = mRectList.get(i);
            layoutDecorated(view, rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    // 测量所有子 View 并计算每个 View 的摆放位置
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            Log.d(TAG, "WidthMode is unspecified.");
        }

        // Old children are detached and scrapped first so that getViewForPosition below can hand
        // them back rather than inflating new ones.
        detachAndScrapAttachedViews(recycler);
        recycler.clear();
        // 清除View缓存
        mViewList.clear();
        // 将当前容器的高度重置为0
        mAllHeight = 0;

        // 自动计算View的宽高和摆放区域坐标
        int mItemWidth = 0;
        // The horizontal padding is taken off the width while mOffsetX starts at getPaddingLeft(), so the
        // row-fit test adds the left padding back to the bound.
        int mFrameHeight = 0;
        // 测量容器的宽度
        mAllWidth = widthSize - getPaddingRight() - getPaddingLeft();
        // 初始 x 坐标
        int mOffsetX = getPaddingLeft();
        // 初始 y 坐标
        int mOffsetY = getPaddingTop();
        // 已摆放 View 的最大底部坐标
        int maxBottom = mOffsetY;
        // 摆放View
        for (int i = 0; i < getItemCount(); i++) {
            // 从缓存中获取 View 不一定能获取到，获取到就直接返回，获取不到会从适配器中获取新的
            View childView = recycler.getViewForPosition(i);
            addView(childView);
            // 测量 View
            measureChildWithMargins(childView, 0, 0);
            mViewList.put(i, childView);
        }
        // Every child is measured before any placement, because wrapping decisions need each
        // item's measured width.
        for (int i = 0; i < getItemCount(); i++) {
            // 获取每个 View
            View itemView = mViewList.get(i);
            // 获取 View 自身的宽高
            mItemWidth = getDecoratedMeasuredWidth(itemView);
            mFrameHeight = getDecoratedMeasuredHeight(itemView);
            // 一行摆不下了，从下一行开始
            if (mItemWidth > mAllWidth + getPaddingLeft() - mOffsetX) {
                mOffsetX = getPaddingLeft();
                // The new line starts below the tallest item seen so far, so rows of uneven height
                // never overlap.
                mOffsetY = maxBottom;
            }
            // 摆放这个 View
            Rect rect = new Rect(mOffsetX, mOffsetY, mOffsetX + mItemWidth, mOffsetY + mFrameHeight);
            mRectList.put(i, rect);
            // 宽度累加
            mOffsetX += mItemWidth;
            if (rect.bottom >= maxBottom) {
                maxBottom = rect.bottom;
            }
        }
        // 将容器高度设置为自动计算高度
        mAllHeight = maxBottom - getPaddingTop();

        // 重新设置测量高度
        int measuredHeight = mAllHeight + getPaddingTop() + getPaddingBottom();
        // AT_MOST shrinks to the content height only when the content fits; EXACTLY keeps the
        // given size; UNSPECIFIED takes the content height.
        if (heightMode == View.MeasureSpec.AT_MOST) {
            if (measuredHeight <= heightSize) {
                heightSize = measuredHeight;
            }
        } else if (heightMode != View.MeasureSpec.EXACTLY) {
            heightSize = measuredHeight;
        }
        // 可见区域高度
        mVerticalOffset = heightSize - getPaddingTop() - getPaddingBottom();
        // 将测量好的参数传递给系统去处理
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reports the whole horizontal dx as consumed without moving any child.
        return dx;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
