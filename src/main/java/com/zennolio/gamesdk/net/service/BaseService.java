/*
 * Appends a fixed path to the XX_HOST meta-data value on every call, so XxUtils.setContext must
 * have run first; no separator is added, so XX_HOST "h/" gives "h/sdk" and "h" gives "hsdk".
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/** The SDK server's addresses, under the manifest's XX_HOST. */
public class BaseService {
    private static final BaseService instance = new BaseService();

    public static BaseService getInstance() { return instance; }

    private String host() {
        return CommonFunctionUtils.getMetaData(XxUtils.getContext(), "XX_HOST");
    }

    public String BASE_URL() { return host() + "sdk"; }
    public String BASE_PAY_URL() { return host() + "pay"; }
    public String P_CHANGE() { return host() + "change"; }
}
