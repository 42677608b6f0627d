// Stand-in for the wave-line renderer (the library can't be had here): a plain view that draws
// nothing; its animation calls are accepted.
package jaygoo.widget.wlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
    }

    public void stopAnim() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
