/*
 * Drops one precision strike projectile from the top of the world straight above the target when
 * the command activates, and plays a single fly-by sound offset from the target. All the work
 * happens in onStart, which RadioCommand.tick calls exactly once after the start delay. onTick and
 * onEnd do nothing, so the duration only sets how long the command stays alive.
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
import org.jetbrains.annotations.Nullable;

/**
 * Precision airstrike command: spawns a single strike entity above the target
 * position when the command starts.
 *
 * <p>The strike is created as a {@link PrecisionStrikeEntity} and its fly-by sound
 * plays from a random horizontal angle relative to the target.</p>
 */
public final class PrecisionAirstrikeCommand extends TargetedCommand {
    public PrecisionAirstrikeCommand(@NotNull ServerPlayer owner, @NotNull Vec3 target, int startDelay, int duration) {
        super(owner, target, startDelay, duration);
    }

    @Override
    void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
        // The owner is nullable in RadioCommand; without one, neither the strike nor the sound
        // happens.
        if (this.owner == null) {
            return;
        }

        TrailProjectile strike = EntityTypes.PRECISION_STRIKE.get().create(level);
        if (strike == null) {
            return;
        }

        strike.initialize(this.owner, 0.0F, new ItemStack(ItemRegistry.STRIKE_ITEM.get()), 0.0F, 0.0F);
        strike.setPos(this.target.x, level.getHeight(), this.target.z);
        level.addFreshEntity(strike);

        // The angle falls between 0 and 90 degrees, and yRot turns the vector (64, 0, 64) by it.
        // Angle 0 gives target + (64, 0, 64) and angle 90 gives target + (64, 0, -64), about 90.5
        // blocks away horizontally.
        float angle = level.random.nextFloat() * AirstrikeCommand.MAX_ANGLE;
        Vec3 soundSource = this.target.add(new Vec3(AirstrikeCommand.ORBIT_RADIUS, 0.0, AirstrikeCommand.ORBIT_RADIUS).yRot((float)Math.toRadians(angle)));
        InteractionRules.playSoundAt(set, Sounds.matchEventAirstrikeFlyby.get(), SoundSource.AMBIENT, 25.0F, soundSource);
    }

    @Override
    void onTick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    @Override
    void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> set) {
    }

    @Override
    @Nullable
    public Component getCommandName() {
        return Component.translatable("bf.message.gamemode.radio.command.airstrike.precision");
    }
}
