/*
 * Describes one goods image: a stored path, a file extension defaulting to ".jpg", and a pixel
 * width and height defaulting to 0. The path is kept as given but read back through
 * NewsUrlUtils.toAbsoluteUrl, so what the getter returns can differ from what the setter stored.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.interfacetoolkit.NewsUrlUtils;

public class ChangShaLiveGoodsImageBean extends FSNewsBaseBean {

    private String UploadFilePath="",

            UploadFileExtensionName=".jpg";

    private int ImageWidth=0,ImageHeight=0;


    public int getImageHeight() {
        return ImageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public String getUploadFileExtensionName() {
        return UploadFileExtensionName;
    }

    /**
     * Converts on every call, so the field itself keeps the raw value last passed to
     * setUploadFilePath.
     */
    public String getUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(this.UploadFilePath);
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public void setUploadFileExtensionName(String uploadFileExtensionName) {
        UploadFileExtensionName = uploadFileExtensionName;
    }

    public void setUploadFilePath(String uploadFilePath) {
        UploadFilePath = uploadFilePath;
    }
}
