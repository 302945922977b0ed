/*
 * Stand-in for support-dynamic-animation's android.support.animation.SpringForce (the library is
 * not served): a damped spring towards a final position, with unit mass.
 */
package android.support.animation;

public final class SpringForce {

    float stiffness = 1500f;
    float dampingRatio = 0.5f;
    float finalPosition;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    /**
     * Acceleration at a value and velocity: -k (x - final) - 2 zeta sqrt(k) v.
     */
    float acceleration(float value, float velocity) {
        return -stiffness * (value - finalPosition) - 2f * dampingRatio * (float) Math.sqrt(stiffness) * velocity;
    }
}
