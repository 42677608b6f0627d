// Stand-in for the maker's SDK (its server can't be had here): the SDK's base activity. The
// swipe-back gesture itself is not implemented; its switches only keep a flag.
package com.raldator.zh.bafenyilib.base;

import androidx.appcompat.app.AppCompatActivity;

public class BFYBaseActivity extends AppCompatActivity {

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    public static class SwipeBackLayout {
        private boolean enableGesture = true;

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }
    }
}
