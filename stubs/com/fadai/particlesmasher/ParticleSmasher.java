// Stand-in for the view-smashing effect (the library can't be had here): no particles are
// drawn; start() only hides the view, as the smash leaves it, and reShowView shows it again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {
    private View view;

    public ParticleSmasher(Activity activity) {
    }

    public ParticleSmasher with(View view) {
        this.view = view;
        return this;
    }

    public ParticleSmasher setStyle(int style) {
        return this;
    }

    public ParticleSmasher setHorizontalMultiple(float multiple) {
        return this;
    }

    public ParticleSmasher setVerticalMultiple(float multiple) {
        return this;
    }

    public void start() {
        view.setVisibility(View.INVISIBLE);
    }

    public void reShowView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
