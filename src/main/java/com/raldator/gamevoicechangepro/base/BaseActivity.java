/*
 * Base for the app's screens. onCreate sets the subclass's layout, binds views with ButterKnife
 * and only then calls initView, so bound fields are ready there. Each screen owns an
 * EventSubscriber, registered through createEventBus and unregistered together with the bindings
 * in onDestroy; postEventBus sends a MessageEvent to every registered screen. It also offers
 * shared helpers for click wiring, a debounce shared across screens and status-bar sizing.
 */
package com.raldator.gamevoicechangepro.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.raldator.gamevoicechangepro.utils.MessageEvent;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout, binds the views and calls initView. A screen that calls createEventBus gets
 * every MessageEvent on the main thread until it is destroyed.
 */
public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Static, so the 500 ms debounce spans every screen and fragment, not just this activity.
     */
    private static long lastClickTime;
    private Unbinder unbinder;
    private final EventSubscriber eventSubscriber = new EventSubscriber();

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        eventSubscriber.unregister();
    }

    public void createEventBus(MessageEvent.Listener listener) {
        eventSubscriber.register(listener);
    }

    public void postEventBus(int message, Object result) {
        EventSubscriber.post(message, result);
    }

    /**
     * Each id must exist in the current layout; a null result from findViewById throws on
     * setOnClickListener.
     */
    protected void addClick(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * True for a click less than 500 ms after the last accepted one.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A rejected click doesn't move lastClickTime, so clicks at 1000, 1300 and 1600 ms return
        // false, true and false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected void setStatusHeight(View view) {
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        view.setLayoutParams(view.getLayoutParams());
    }

    public void tecentAnalyze(String eventId) {
        Log.i("analytics", "event " + eventId);
    }
}
