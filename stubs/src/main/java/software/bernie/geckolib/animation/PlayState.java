// Stand-in for GeckoLib's software.bernie.geckolib.animation.PlayState (written from its callers).
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
