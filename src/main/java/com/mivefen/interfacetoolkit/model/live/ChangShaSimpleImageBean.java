/*
 * Describes an image by path, width and height. Width and height default to 0 and the path to an
 * empty string. Unlike ChangShaLiveGoodsImageBean, its path getter returns the stored value
 * unchanged, with no absolute-URL conversion.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

public class ChangShaSimpleImageBean extends FSNewsBaseBean {

    private String UploadFilePath="";

    private int ImageWidth=0;

    private int ImageHeight=0;


    public int getImageHeight() {
        return ImageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public String getUploadFilePath() {
        return UploadFilePath;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public void setUploadFilePath(String uploadFilePath) {
        UploadFilePath = uploadFilePath;
    }
}
