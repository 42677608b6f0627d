// Stand-in for the view-smashing effect (the library can't be had here): no particles are
// drawn; start() only hides the view, and reShowView shows it again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    private final Activity activity;
    private View view;
    private int style;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    public ParticleSmasher(Activity activity) {
        this.activity = activity;
    }

    public ParticleSmasher with(View view) {
        this.view = view;
        return this;
    }

    public ParticleSmasher setStyle(int style) {
        this.style = style;
        return this;
    }

    public ParticleSmasher setHorizontalMultiple(float multiple) {
        this.horizontalMultiple = multiple;
        return this;
    }

    public ParticleSmasher setVerticalMultiple(float multiple) {
        this.verticalMultiple = multiple;
        return this;
    }

    /** Hides the remembered view, as the smash would leave it. */
    public void start() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void reShowView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
