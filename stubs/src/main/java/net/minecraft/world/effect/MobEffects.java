// Stand-in for the host's net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = new MobEffect("effect.minecraft.speed", true);
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("effect.minecraft.slowness", false);
    public static final MobEffect REGENERATION = new MobEffect("effect.minecraft.regeneration", true);
    public static final MobEffect NIGHT_VISION = new MobEffect("effect.minecraft.night_vision", true);
    public static final MobEffect LEVITATION = new MobEffect("effect.minecraft.levitation", false);

    private MobEffects() {
    }
}
