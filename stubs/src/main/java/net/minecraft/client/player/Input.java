// Stand-in for the host's net.minecraft.client.player.Input: the movement keys held.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    /** Derives the impulses from the held keys. */
    public void tick(boolean slowDown, float slowDownFactor) {
        this.forwardImpulse = this.up == this.down ? 0.0F : (this.up ? 1.0F : -1.0F);
        this.leftImpulse = this.left == this.right ? 0.0F : (this.left ? 1.0F : -1.0F);
        if (slowDown) {
            this.forwardImpulse *= slowDownFactor;
            this.leftImpulse *= slowDownFactor;
        }
    }
}
