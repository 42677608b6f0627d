package com.raldator.gamevoicechangepro.utils;

/**
 * One EventBus message between the screens. The numbers in use: 2 VIP granted, 3 a voice was
 * saved, 4 the tab changed (stop playback), 5 the privacy policy was read, and updateSoundEffect
 * (the chosen effect, its index as the result).
 */
public class MessageEvent {
    public static final int updateSoundEffect = 1;

    private final int message;
    private final Object result;

    public MessageEvent(int message, Object result) {
        this.message = message;
        this.result = result;
    }

    public int getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    /**
     * Receives every MessageEvent on the main thread (see createEventBus of the base classes).
     */
    public interface Listener {
        void onMessageEvent(MessageEvent event);
    }
}
