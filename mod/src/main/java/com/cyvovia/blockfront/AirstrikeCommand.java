package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Standard airstrike: spawns {@link AirstrikePlane} entities at random intervals
 * near the target, each followed by a fly-by sound from a random heading angle.
 *
 * <p>Behaviour details:</p>
 * <ul>
 *   <li>An initial delay of {@code 60} ticks before any planes spawn.</li>
 *   <li>After a random cooldown (drawn between {@value #MIN_INTERVAL} and {@value #MAX_INTERVAL})
 *       a new plane spawns at the world height at a random position around the target
 *       (spread {@value #SPREAD_RADIUS}).</li>
 *   <li>A fly-by sound plays from a random angle, offset {@value #ORBIT_RADIUS}
 *       blocks on each horizontal axis from the target.</li>
 * </ul>
 */
public final class AirstrikeCommand extends TargetedCommand {
    /** Minimum ticks between successive plane spawns. */
    private static final int MIN_INTERVAL = 3;
    /** Maximum ticks between successive plane spawns. */
    private static final int MAX_INTERVAL = 15;
    /** Horizontal jitter radius around the target for each plane spawn. */
    private static final int SPREAD_RADIUS = 10;
    /** Ticks before the first plane spawns. */
    private static final int INITIAL_DELAY = 60;
    /** Horizontal offset from the target used for the fly-by sound source. */
    public static final int ORBIT_RADIUS = 64;
    /** Maximum angle (in degrees) for the sound-source position around the target. */
    public static final float MAX_ANGLE = 90.0F;
    /**
     * Counted in onTick calls, so these 60 ticks begin only after the base startDelay. The first
     * plane comes on the 61st active tick.
     */
    private int delayTicks = INITIAL_DELAY;
    private int cooldown = 0;

    public AirstrikeCommand(@NotNull ServerPlayer owner, @NotNull Vec3 target, int startDelay, int duration) {
        super(owner, target, startDelay, duration);
    }

    @Override
    void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    /**
     * {@inheritDoc}
     *
     * <p>A new {@link AirstrikePlane} is spawned when {@code cooldown} reaches zero.
     * The plane is positioned at a jittered location above the target and given
     * the {@link ItemRegistry#STRIKE_ITEM strike item}. A directional fly-by sound
     * is played with each spawned plane.</p>
     */
    @Override
    void onTick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        // Wait for the initial delay before first plane
        if (this.delayTicks-- > 0) {
            return;
        }

        // Wait for cooldown to expire before spawning the next plane
        if (this.cooldown-- > 0) {
            return;
        }

        // Schedule the next plane spawn
        this.cooldown = level.random.nextInt(MIN_INTERVAL, MAX_INTERVAL);
        Vec3 planePos = PositionHelper.jitterPosition(level.random, this.target, SPREAD_RADIUS);
        AirstrikePlane plane = EntityTypes.AIRSTRIKE_PLANE.get().create(level);

        // If entity creation fails or there is no owner, this spawn slot is used up with no plane
        // and no sound.
        if (plane != null && this.owner != null) {
            plane.initialize(this.owner, 0.0F, new ItemStack(ItemRegistry.STRIKE_ITEM.get()), 0.0F, 0.0F);
            // Height comes from level.getHeight(), not from the target's own y.
            plane.setPos(planePos.x, level.getHeight(), planePos.z);
            level.addFreshEntity(plane);

            float angle = level.random.nextFloat() * MAX_ANGLE;
            // (64, 0, 64) is rotated about the vertical axis by 0–90°, so the sound always sits
            // about 90.5 blocks from the target. It lies between (+64, +64) at 0° and (+64, -64)
            // at 90°.
            Vec3 soundSource = this.target.add(new Vec3(ORBIT_RADIUS, 0.0, ORBIT_RADIUS).yRot((float) Math.toRadians(angle)));
            InteractionRules.playSoundAt(set, Sounds.matchEventAirstrikeFlyby.get(), SoundSource.AMBIENT, 25.0F, soundSource);
        }
    }

    @Override
    void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    /** @return the translated name of this command. */
    @Override
    @NotNull
    public Component getCommandName() {
        return Component.translatable("bf.message.gamemode.radio.command.airstrike");
    }
}
