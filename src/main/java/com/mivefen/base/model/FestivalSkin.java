/*
 * Describes one holiday skin: an id, start and end times kept as strings, a background image,
 * selected and unselected tab text colors, an indicator color and an int flag. The accessors only
 * store and return values. Nothing here parses the times or colors, or checks whether the current
 * time falls between start and end.
 */
package com.mivefen.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * 节日换肤
 */
public class FestivalSkin extends FSNewsBaseBean {

    private int id;
    /**
     * Times are plain strings; no format is parsed or enforced in this class.
     */
    private String startTime;
    private String endTime;
    private String bgImg;
    private String tabTextColorSel;
    private String tabTextColorNor;

    /**
     * Reads isSpecial, which is declared further down; Java allows methods to use a field declared
     * later in the class.
     */
    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    private int isSpecial;

    /**
     * The annotation names the same key as the field, so the Gson key stays fixed even if the
     * field is renamed.
     */
    @SerializedName("indicatorColor")
    private String indicatorColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getTabTextColorSel() {
        return tabTextColorSel;
    }

    public void setTabTextColorSel(String tabTextColorSel) {
        this.tabTextColorSel = tabTextColorSel;
    }

    public String getTabTextColorNor() {
        return tabTextColorNor;
    }

    public void setTabTextColorNor(String tabTextColorNor) {
        this.tabTextColorNor = tabTextColorNor;
    }

    public String getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(String indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    /**
     * Prints only the image and color fields; the id, the two times and isSpecial are left out.
     */
    @Override
    public String toString() {
        return "FestivalSkin{" +
                "bgImg='" + bgImg + '\'' +
                ", tabTextColorSel='" + tabTextColorSel + '\'' +
                ", tabTextColorNor='" + tabTextColorNor + '\'' +
                ", indicatorColor='" + indicatorColor + '\'' +
                '}';
    }
}
