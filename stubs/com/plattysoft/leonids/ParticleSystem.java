// Stand-in for the particle renderer (the library can't be had here): the builder calls are
// accepted and nothing is drawn.
package com.plattysoft.leonids;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setFadeOut(long millisecond, TimeInterpolator interpolator) {
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
