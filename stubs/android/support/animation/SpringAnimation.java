/*
 * Stand-in for support-dynamic-animation's android.support.animation.SpringAnimation (the library
 * is not served): moves a view property with spring motion, one step per frame of the
 * framework's Choreographer, until the spring comes to rest at its final position.
 */
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class SpringAnimation extends DynamicAnimation implements Choreographer.FrameCallback {

    private static final float STEP_SECONDS = 0.001f;

    private final View view;
    private final ViewProperty property;
    private final List<OnAnimationEndListener> endListeners = new ArrayList<>();
    private SpringForce spring;
    private float value;
    private float velocity;
    private boolean startValueSet;
    private boolean running;
    private long lastFrameNanos;

    public SpringAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    public SpringAnimation setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return this;
    }

    public SpringAnimation addEndListener(OnAnimationEndListener listener) {
        endListeners.add(listener);
        return this;
    }

    /**
     * Unlike the library's start(), which throws off the main thread or without a spring, this
     * stub checks neither; a missing spring fails at the first frame.
     */
    public void start() {
        if (running) {
            return;
        }
        if (!startValueSet) {
            value = property.getValue(view);
        }
        running = true;
        lastFrameNanos = 0;
        property.setValue(view, value);
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Only a damped spring has an end to skip to.
     */
    public boolean canSkipToEnd() {
        return spring.dampingRatio > 0;
    }

    /**
     * Unlike the library, which throws when canSkipToEnd() is false and ends at the next frame,
     * this stub does not check and ends at once.
     */
    public void skipToEnd() {
        if (running) {
            Choreographer.getInstance().removeFrameCallback(this);
            end();
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos != 0) {
            float elapsed = Math.min((frameTimeNanos - lastFrameNanos) / 1e9f, 0.1f);
            for (float t = 0; t < elapsed; t += STEP_SECONDS) {
                velocity += spring.acceleration(value, velocity) * STEP_SECONDS;
                value += velocity * STEP_SECONDS;
            }
        }
        lastFrameNanos = frameTimeNanos;
        float threshold = property.minimumChange * 0.75f;
        if (Math.abs(value - spring.finalPosition) < threshold && Math.abs(velocity) < threshold * 62.5f) {
            end();
        } else {
            property.setValue(view, value);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private void end() {
        running = false;
        value = spring.finalPosition;
        velocity = 0;
        property.setValue(view, value);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, false, value, velocity);
        }
    }
}
