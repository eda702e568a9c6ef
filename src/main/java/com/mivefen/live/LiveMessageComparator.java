package com.mivefen.live;

import com.mivefen.base.model.databean.innerbean.LiveMessageBean;
import com.mivefen.base.tool.TimeFormatter2;

import java.util.Comparator;

/**
 * 消息排序
 */
public class LiveMessageComparator implements Comparator<LiveMessageBean> {

    private boolean ascending;

    @Override
    public int compare(LiveMessageBean o1, LiveMessageBean o2) {
        // Non-pinned messages are ordered by date; pinned ones always come before non-pinned ones.
        if (o1.getIstop() == 0 && o2.getIstop() == 0) {
            long time1 = TimeFormatter2.parseToMillis(o1.getDate());
            long time2 = TimeFormatter2.parseToMillis(o2.getDate());
            if (ascending) {
                // Equal times return 0, so two messages with the same date compare as equal.
                return Long.compare(time1, time2);
            } else {
                return Long.compare(time2, time1);
            }
        } else {
            if (o1.getIstop() == 0) {
                return 1;
            }else if ((o2.getIstop() == 0)) {
//              如果 o2 为非置顶消息，则 o1 在 o2 前面
                return -1;
            }
            // Among pinned messages a smaller istop value comes first; equal values return 0.
            return Integer.compare(o1.getIstop(), o2.getIstop());
        }
    }

    /**
     * @param ascending true 则为正序
     *                  false 则为倒序
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
