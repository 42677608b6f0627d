/*
 * Binds SplashActivity's splash_container view to its container field, searching the decor view
 * unless another root is given. The field is cleared on unbind. A missing view or one that is not
 * a ViewGroup makes the lookup throw, and a second unbind throws IllegalStateException.
 */
package com.raldator.gamevoicechangepro.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class SplashActivity_ViewBinding implements Unbinder {

    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, SplashActivity sees container as null, which loadSplash and
        // onRequestPermissionsResult take as a signal to stop.
        target.container = null;
    }
}
