// Stand-in for the host's net.minecraft.world.InteractionHand (written from its callers).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
