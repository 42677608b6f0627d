// Stand-in for the particle renderer (the library can't be had here): it keeps its settings
// and draws nothing.
package com.plattysoft.leonids;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;

    private float speedMin;
    private float speedMax;
    private float scaleMin = 1f;
    private float scaleMax = 1f;
    private float acceleration;
    private int accelerationAngle;
    private float rotationSpeedMin;
    private float rotationSpeedMax;
    private long fadeOutMillis;
    private TimeInterpolator fadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableRedId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.scaleMin = minScale;
        this.scaleMax = maxScale;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.rotationSpeedMin = minRotationSpeed;
        this.rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecond, TimeInterpolator interpolator) {
        this.fadeOutMillis = millisecond;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /** Would emit a burst from the emitter view; this stand-in draws nothing. */
    public void oneShot(View emitter, int numParticles) {
    }
}
