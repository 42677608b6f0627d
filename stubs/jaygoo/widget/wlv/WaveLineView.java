// Stand-in for the wave-line renderer (the library can't be had here): a plain view that draws
// nothing and only keeps whether its animation would be running.
package jaygoo.widget.wlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {

    private boolean running;
    private boolean paused;

    public WaveLineView(Context context) {
        super(context);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim() {
        running = true;
    }

    public void stopAnim() {
        running = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
