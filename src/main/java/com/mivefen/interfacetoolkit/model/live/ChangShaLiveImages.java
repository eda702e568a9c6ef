/*
 * Holds one live image entry: a redirect URL, image paths as plain strings, a list of
 * ChangShaSimpleImageBean entries with sizes, and a file extension that defaults to ".jpg". Both
 * lists stay null until set and are independent of each other. Paths are returned exactly as
 * stored, with no absolute-URL conversion.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

/**
 * 图片实体类
 * */
public class ChangShaLiveImages extends FSNewsBaseBean {

    private String RedirectUrl="";

    /**
     * Raw strings; unlike ChangShaLiveGoodsImageBean, no getter here resolves them, so callers
     * needing full URLs must convert them.
     */
    private List<String> UploadFilePaths;

    private List<ChangShaSimpleImageBean> UploadFileArr;

    private String UploadFileExtensionName =".jpg"; //图片后缀

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public List<ChangShaSimpleImageBean> getUploadFileArr() {
        return UploadFileArr;
    }

    public String getUploadFileExtensionName() {
        return UploadFileExtensionName;
    }

    public List<String> getUploadFilePaths() {
        return UploadFilePaths;
    }

    public void setRedirectUrl(String redirectUrl) {
        RedirectUrl = redirectUrl;
    }

    public void setUploadFileArr(List<ChangShaSimpleImageBean> uploadFileArr) {
        UploadFileArr = uploadFileArr;
    }

    public void setUploadFileExtensionName(String uploadFileExtensionName) {
        UploadFileExtensionName = uploadFileExtensionName;
    }

    public void setUploadFilePaths(List<String> uploadFilePaths) {
        UploadFilePaths = uploadFilePaths;
    }
}
