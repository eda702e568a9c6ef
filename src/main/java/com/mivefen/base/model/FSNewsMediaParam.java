/*
 * Describes a media file by its address and pixel size. It keeps a stored vertical flag beside a
 * separate vertical test derived from the size.
 */
package com.mivefen.base.model;

public class FSNewsMediaParam extends FSNewsBaseBean {
    private String url = "";
    private int width;
    private int height;
    //是否竖图
    private boolean isVertical;



    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * isVertical:是否竖图
     */
    public boolean getMyVertical() {
        // Returns the flag stored by setMyVertical. It can differ from isVertical(), since nothing
        // keeps the two in step.
        return isVertical;
    }

    public void setMyVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Uses the size alone: 720 by 1280 gives true, while 1280 by 720 or a square gives false.
     */
    public boolean isVertical(){
        return width < height;
    }


}
