// Stand-in for the maker's SDK (its server can't be had here): the SDK's callback interfaces.
package com.raldator.zh.bafenyilib;

import com.raldator.zh.bafenyilib.util.Enum;

public final class BFYMethodListener {

    private BFYMethodListener() {
    }

    public interface ITenseCityCallback {
        void onShowResult(boolean isSuccess, boolean adLocal, String desc, String gc);
    }

    public interface IUpdateCallback {
        void onResult(Enum.ShowUpdateType type);
    }

    public interface IParamsCallback {
        void onResult(boolean isSuccess);
    }
}
