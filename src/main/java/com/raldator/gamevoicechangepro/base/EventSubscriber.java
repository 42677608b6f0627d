/*
 * Wraps the default EventBus for one screen. register stores the listener and subscribes at most
 * once, unregister unsubscribes, and the static post reaches every registered screen.
 */
package com.raldator.gamevoicechangepro.base;

import com.raldator.gamevoicechangepro.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The EventBus subscriber of a screen: hands every MessageEvent to its listener on the main
 * thread while registered.
 */
public class EventSubscriber {
    private MessageEvent.Listener listener;

    void register(MessageEvent.Listener listener) {
        // Calling register again only swaps the listener; the isRegistered check avoids a second
        // registration, which EventBus rejects with an exception.
        this.listener = listener;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        listener.onMessageEvent(event);
    }

    static void post(int message, Object result) {
        EventBus.getDefault().post(new MessageEvent(message, result));
    }
}
