/*
 * Holds a user's nickname and header image, each starting as an empty string; the class declares
 * no accessors for them.
 */
package com.mivefen.interfacetoolkit.model.user;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**
 * user info
 */
public class ChangShaNewsUserInfo extends ChangShaNewsBaseBean {
    private String nickname = "";
    private String headerImg = "";
}
