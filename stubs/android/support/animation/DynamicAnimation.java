/*
 * Stand-in for support-dynamic-animation's android.support.animation.DynamicAnimation (the library
 * is not served): the view properties and the end listener that the app's spring animations use.
 * SpringAnimation beside it does the motion.
 */
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation {

    public static final ViewProperty TRANSLATION_Y = new ViewProperty(1f) {
        @Override
        void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        float getValue(View view) {
            return view.getTranslationY();
        }
    };

    public static final ViewProperty SCALE_X = new ViewProperty(1f / 500) {
        @Override
        void setValue(View view, float value) {
            view.setScaleX(value);
        }

        @Override
        float getValue(View view) {
            return view.getScaleX();
        }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty(1f / 500) {
        @Override
        void setValue(View view, float value) {
            view.setScaleY(value);
        }

        @Override
        float getValue(View view) {
            return view.getScaleY();
        }
    };

    /**
     * A view property that an animation drives; minimumChange is the smallest step that shows.
     */
    public abstract static class ViewProperty {
        final float minimumChange;

        ViewProperty(float minimumChange) {
            this.minimumChange = minimumChange;
        }

        abstract void setValue(View view, float value);

        abstract float getValue(View view);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }
}
