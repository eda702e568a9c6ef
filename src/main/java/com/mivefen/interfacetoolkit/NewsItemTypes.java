/*
 * Integer codes for news-list item layouts and response states, plus getItemType, which picks a
 * layout code from a result bean by its runtime class. Eleven bean classes are recognised. Each
 * one returns its own getObjectType value, except the object-data bean, which uses its data's
 * multi-picture setting. Null and unrecognised beans give 0.
 */
package com.mivefen.interfacetoolkit;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItemListDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaADItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanMediaMatrixResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedMatrixResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemListDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopicDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSearchMediaAndNewsResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSubscribesAndNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperResultBean;

/**
 * 新闻列表不同样式的常量类
 */
public class NewsItemTypes {
    /**
     * Layout codes 0 to 11 run in sequence, with 110 as an outlier.
     */
    public static final int itemTypeZero = 0;
    public static final int itemTypeOne = 1;
    public static final int itemTypeTwo = 2;
    public static final int itemTypeThree = 3;
    public static final int itemTypeFour = 4;
    public static final int itemTypeFive = 5;

    public static final int itemTypeSix = 6;
    public static final int itemTypeSeven = 7;
    public static final int itemTypeEight = 8;
    public static final int itemTypeNine = 9;
    public static final int itemTypeTen = 10;
    public static final int itemTypeEleven = 11;
    public static final int itemTypeOneTen = 110;


    /**
     * Many constants repeat values. codeZero and codeZeroAlt are 0, codeEight and codeEightAlt are
     * 8, and itemTypeSevenAlt and itemTypeEightAlt equal itemTypeSeven and itemTypeEight. Switch
     * labels must be distinct values, so two equal constants cannot label separate cases in one
     * switch.
     */
    public static final int codeZero = 0;
    public static final int codeOne = 1;
    public static final int codeTwo = 2;
    public static final int codeThree = 3;
    public static final int codeFive = 5;
    public static final int codeEight = 8;

    /**
     * Five-digit codes mostly step by thousands; code12001 and code14100 break that pattern.
     */
    public static final int code10000 = 10000;
    public static final int code11000 = 11000;
    public static final int code12000 = 12000;
    public static final int code12001 = 12001;
    public static final int code13000 = 13000;
    public static final int code14000 = 14000;
    public static final int code15000 = 15000;
    public static final int code16000 = 16000;
    public static final int  code14100 = 14100;

    /**
     * Four-digit codes, grouped around 1000 and 2000.
     */
    public static final int  code1000 = 1000;
    public static final int  code1103 = 1103;
    public static final int  code2000 = 2000;
    public static final int code2001 = 2001;
    public static final int code2101 = 2101;
    public static final int code2102 = 2102;


    /**
     * This equals the -1 that getItemType returns when an object-data bean has no data.
     */
    public static final int codeMinusOne = -1;
    public static final int itemTypeSevenAlt = 7;
    public static final int itemTypeEightAlt = 8;
    public static final int codeZeroAlt = 0;
    public static final int codeTwoAlt = 2;
    public static final int codeThreeAlt = 3;
    public static final int codeEightAlt = 8;

    /**
     * Three error codes at the top of the five-digit range.
     */
    public static final int errorCode99997 = 99997;
    public static final int errorCode99998 = 99998;
    public static final int errorCode99999 = 99999;


    /**
     * The instanceof tests run in order and the first match wins. If one listed class extends
     * another, the earlier test claims it, so reordering the branches can change the result.
     */
    public static int getItemType(ChangShaNewsItemResultBean pResultBean) {
        // The final else returns this 0. That covers null input as well, because instanceof is
        // false for null.
        int resultBeanType = 0;

        if (pResultBean instanceof ChangShaNewsItemObjectDataBaseBean) {//判断新闻类型
            ChangShaNewsItemObjectDataBaseBean object = (ChangShaNewsItemObjectDataBaseBean) pResultBean;
            object.getObjectType();
            // With data present, the result is its multi-picture setting; for example, a setting
            // of 3 returns 3. With data null, the result is -1.
            if (object.getData() != null) {
                return object.getData().getShowMutiPicInClientList();
            } else {
                return -1;
            }
        } else if (pResultBean instanceof ChangShaNewsItemListDataBaseBean) {
            // From here on, each branch returns the bean's own getObjectType unchanged.
            return ((ChangShaNewsItemListDataBaseBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaNewsTopicDataBaseBean) {
            return ((ChangShaNewsTopicDataBaseBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaMediaItemListDataBaseBean) {
            return ((ChangShaMediaItemListDataBaseBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaSubscribesAndNewsItemResultBean) {
            return ((ChangShaSubscribesAndNewsItemResultBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaFoShanMediaMatrixResultBean) {
            return ((ChangShaFoShanMediaMatrixResultBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaFoShanRedMatrixResultBean) {
            return ((ChangShaFoShanRedMatrixResultBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaSearchMediaAndNewsResultBean) {
            return ((ChangShaSearchMediaAndNewsResultBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaADItemResultBean) {
            return ((ChangShaADItemResultBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaSwiperResultBean) {
            return ((ChangShaSwiperResultBean) pResultBean).getObjectType();
        } else if (pResultBean instanceof ChangShaNewsLiveDataBaseBean) {
            return ((ChangShaNewsLiveDataBaseBean) pResultBean).getObjectType();
        } else {
            return resultBeanType;
        }
    }
}
