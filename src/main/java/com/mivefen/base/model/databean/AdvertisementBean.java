/*
 * Wraps a single AdvertisementItem, bootstrap, whose getter never hands back null.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.databean.innerbean.AdvertisementItem;

public class AdvertisementBean extends FSNewsBaseBean {

    private AdvertisementItem bootstrap;

    public AdvertisementItem getBootstrap() {
        // An unset or nulled field is replaced by a stored empty item, so later reads return that
        // same instance.
        if (bootstrap == null) {
            bootstrap = new AdvertisementItem();
        }
        return bootstrap;
    }

    public void setBootstrap(AdvertisementItem bootstrap) {
        this.bootstrap = bootstrap;
    }
}
