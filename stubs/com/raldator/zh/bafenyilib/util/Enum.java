// Stand-in for the maker's SDK (its server can't be had here): the SDK's enum holder.
package com.raldator.zh.bafenyilib.util;

public final class Enum {

    private Enum() {
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone,
        ShowUpdateTypeNormal
    }

    public enum UrlType {
        UrlTypeUserAgreement,
        UrlTypePrivacy
    }
}
