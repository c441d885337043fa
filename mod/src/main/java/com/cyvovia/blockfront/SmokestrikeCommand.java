/*
 * Drops a stream of smoke projectiles from the top of the world around the target, each with a
 * fixed fuse and its own fly-by sound. onTick first waits out its own initial delay, which only
 * starts counting after RadioCommand's start delay. It then spawns one projectile each time the
 * random cooldown runs out, until the duration ends.
 */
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

public final class SmokestrikeCommand extends TargetedCommand {
    private static final int MIN_INTERVAL = 4;
    private static final int MAX_INTERVAL = 10;
    private static final int SPREAD_RADIUS = 4;
    private static final int INITIAL_DELAY = 60;

    private static final int FUSE_TICKS = 400;

    private int delayTicks = INITIAL_DELAY;
    private int cooldown = 0;

    public SmokestrikeCommand(
            @NotNull ServerPlayer owner,
            @NotNull Vec3 target,
            int startDelay,
            int duration
    ) {
        super(owner, target, startDelay, duration);
    }

    @Override
    void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    @Override
    void onTick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        // This is a post-decrement, so with a value of 60 the first 60 calls return and spawning
        // starts on the 61st onTick.
        if (this.delayTicks-- > 0)
            return;

        // The cooldown starts at 0, so the first drop follows the initial delay at once.
        if (this.cooldown-- > 0)
            return;

        // nextInt gives 4 to 9. A cooldown of c skips c ticks, so drops come 5 to 10 ticks apart.
        this.cooldown = level.random.nextInt(MIN_INTERVAL, MAX_INTERVAL);
        Vec3 smokePos = PositionHelper.jitterPosition(level.random, this.target, SPREAD_RADIUS);

        DroppingProjectile smoke = EntityTypes.SMOKESTRIKE.get().create(level);
        // The cooldown is already reset, so a failed create or a missing owner just skips this
        // drop.
        if (smoke != null && this.owner != null) {
            smoke.setLifetime(FUSE_TICKS);
            smoke.initialize(this.owner, 0.0F, new ItemStack(ItemRegistry.STRIKE_ITEM.get()), 0.0F, 0.0F);
            smoke.setPos(smokePos.x, level.getHeight(), smokePos.z);
            level.addFreshEntity(smoke);

            float angle = level.random.nextFloat() * AirstrikeCommand.MAX_ANGLE;
            Vec3 soundSource = this.target.add(new Vec3(AirstrikeCommand.ORBIT_RADIUS, 0.0, AirstrikeCommand.ORBIT_RADIUS).yRot((float) Math.toRadians(angle)));
            InteractionRules.playSoundAt(set, Sounds.matchEventAirstrikeFlyby.get(), SoundSource.AMBIENT, 25.0F, soundSource);
        }
    }

    @Override
    void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    @Override
    @NotNull
    public Component getCommandName() {
        return Component.translatable("bf.message.gamemode.radio.command.smokestrike");
    }
}
