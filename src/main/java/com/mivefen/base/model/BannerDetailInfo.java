/*
 * Wraps one banner and converts it into a read-news parameter object.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.BannerBean;

public class BannerDetailInfo extends FSNewsBaseBean {

    private BannerBean banner;

    /**
     * Creates and stores an empty banner on first read, so callers never get null.
     */
    public BannerBean getBanner() {
        if (banner == null) {
            banner = new BannerBean();
        }
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    /**
     * Builds new parameters from the stored banner. It checks the field rather than calling
     * getBanner(), so with no banner it returns the defaults, including news type "1", and creates
     * no banner.
     */
    public FSNewsReadNewsParams exchangeNewsReadNewsParams() {
        FSNewsReadNewsParams params = new FSNewsReadNewsParams();
        if (banner == null) {
            return params;
        }
        params.setNewsId(banner.getId());
        params.setName(banner.getName());
        params.setShareLink("");
        // Sets the type to the string "13" for every banner-derived item, replacing the default
        // "1".
        params.setNewsType(String.valueOf(13));
        params.setFrequencyCategoryId(""); //栏目ID
        params.setFrequencyCategoryName("");
        // Converts the banner's creator id to text. The empty strings written around it match the
        // defaults already in place.
        params.setNewsUserId(banner.getNewUserId().toString());
        params.setNewsUserName("");//创建人名称
        params.setShareDescription("");
        params.setShareImg("");
        return params;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "banner=" + banner +
                '}';
    }
}
