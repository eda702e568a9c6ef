/*
 * Describes one picture of a news gallery: the ids tying it to a news article, a live text entry
 * and the picture record, the uploaded file's path and extension, and its pixel width and height.
 */
package com.mivefen.interfacetoolkit.model.resource;

import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**
 * 接口库实体类 - 新闻文章内容实体（图库部分）
 */
public class ChangShaNewsImageItemBean extends ChangShaNewsBaseBean {
    /**
     * 直播文字id
     */
    private String LiveTextId = "";

    /**
     * 新闻图片id
     */
    private String DocumentNewsPicId = "";

    /**
     * 新闻id
     */
    private String DocumentNewsId = "";

    /**
     * 上传文件路径
     */
    private String UploadFilePath = "";

    /**
     * 上传文件扩展名
     */
    private String UploadFileExtensionName = "";

    /**
     * 图片宽度
     */
    private int ImageWidth = 0;

    /**
     * 图片高度
     */
    private int ImageHeight = 0;

    public String getDocumentNewsId() {
        return DocumentNewsId;
    }

    public String getDocumentNewsPicId() {
        return DocumentNewsPicId;
    }

    /**
     * Width and height default to 0, so a zero size cannot be told apart from a size that was
     * never set.
     */
    public int getImageHeight() {
        return ImageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public String getLiveTextId() {
        return LiveTextId;
    }

    /**
     * The extension is stored apart from the path and returned unchanged.
     */
    public String getUploadFileExtensionName() {
        return UploadFileExtensionName;
    }

    public String getUploadFilePath() {
        // The field keeps the path exactly as set, and each read passes it through
        // NewsUrlUtils.toAbsoluteUrl, so a getter after a setter need not return the same string.
        return NewsUrlUtils.toAbsoluteUrl(UploadFilePath);
    }

    public void setDocumentNewsId(String documentNewsId) {
        DocumentNewsId = documentNewsId;
    }

    public void setDocumentNewsPicId(String documentNewsPicId) {
        DocumentNewsPicId = documentNewsPicId;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public void setLiveTextId(String liveTextId) {
        LiveTextId = liveTextId;
    }

    public void setUploadFileExtensionName(String uploadFileExtensionName) {
        UploadFileExtensionName = uploadFileExtensionName;
    }

    public void setUploadFilePath(String uploadFilePath) {
        UploadFilePath = uploadFilePath;
    }


}
