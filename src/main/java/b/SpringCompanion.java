package b;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public final class SpringCompanion {
    public static void configure(SpringAnimation spring, float stiffness, float dampingRatio, Float finalPosition) {
        SpringForce force = new SpringForce().setStiffness(stiffness).setDampingRatio(dampingRatio);
        if (finalPosition != null) {
            force.setFinalPosition(finalPosition);
        }
        spring.setSpring(force);
    }
}
