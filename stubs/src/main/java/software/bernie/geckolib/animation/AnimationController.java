// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationController.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Holds the animation an animatable asks for and whether it runs. Each frame the handler is asked
 * (through {@link #process}) what to play; STOP stops the controller.
 */
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        PAUSED,
        STOPPED
    }

    private final T animatable;
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentRawAnimation;
    private State animationState = State.STOPPED;
    private double startTick = -1;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    public T getAnimatable() {
        return animatable;
    }

    public int getTransitionTicks() {
        return transitionTicks;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public State getAnimationState() {
        return animationState;
    }

    /** Starts the animation unless it is already the current one. */
    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (!animation.equals(currentRawAnimation) || animationState == State.STOPPED) {
            currentRawAnimation = animation;
            animationState = transitionTicks > 0 ? State.TRANSITIONING : State.RUNNING;
            startTick = -1;
        }
    }

    public void forceAnimationReset() {
        currentRawAnimation = null;
        animationState = State.STOPPED;
        startTick = -1;
    }

    public void stop() {
        animationState = State.STOPPED;
    }

    /** Ticks since the current animation started, or 0 before it has been processed. */
    public double getAnimationTicks(double tick) {
        return startTick < 0 ? 0 : tick - startTick;
    }

    /** Asks the handler what to play at this frame and moves the state on. */
    public void process(AnimationState<T> state, double tick) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP) {
            stop();
            return;
        }
        if (animationState == State.STOPPED || currentRawAnimation == null) return;
        if (startTick < 0) startTick = tick;
        if (animationState == State.TRANSITIONING && tick - startTick >= transitionTicks) animationState = State.RUNNING;
    }
}
