/*
 * Runs a repeating airstrike for a radio objective. Each tick it emits particles one block above
 * the target. On a fixed cycle it also spawns an incendiary grenade at a random point near the
 * target and plays the airstrike sound to the listed players. All the work happens in tick, since
 * start and end do nothing, and tickCounter is the only state that changes after construction.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class AirstrikeCommand extends ObjectiveTypes {

    private static final int INTERVAL = 10;
    private static final int DELAY = 10;
    private final BlockPos target;
    private int tickCounter = 0;

    public AirstrikeCommand(Player player, int id, int feed, BlockPos target) {
        super(player, id, feed);
        this.target = target;
    }

    @Override
    void onStart(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> uuids) {
    }

    @Override
    void tick(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> uuids, @Nonnull ThreadLocalRandom random) {
        // Spawn flare smoke at the strike location
        level.m_7106_(
                ParticleTypes.f_123755_,
                this.target.m_123341_(),
                (double) this.target.m_123342_() + 1.0,
                this.target.m_123343_(),
                0.0,
                0.0,
                0.0);

        // Drop a bomb once the counter passes the interval, then restart it
        if (this.tickCounter++ > INTERVAL) {
            // The comparison reads the counter before the increment. With INTERVAL 10, ticks
            // seeing 0 through 10 pass and the twelfth tick sees 11 and drops a bomb. Resetting to
            // 0 here restarts the same twelve-tick cycle.
            this.tickCounter = 0;
            // The target's m_252807_() point is passed to randomOffset with the argument 10, so
            // each bomb starts from a different spot.
            Vec3 dropPos = VectorUtil.randomOffset(random, this.target.m_252807_(), 10);
            IncendiaryGrenade grenade = ModEntities.incendiaryGrenade.get().m_20615_(level);
            // With no owning player, no grenade is launched and no sound plays. The counter was
            // already reset, so the next attempt still waits a full cycle.
            if (grenade != null && this.player != null) {
                grenade.launchFromPlayer(
                        this.player,
                        0.0F,
                        new ItemStack(BlockfrontItems.equipmentRadio.get()),
                        0.0F,
                        0.0F);
                // x and z come from the random point, while the height comes from
                // level.m_141928_() rather than from the target.
                grenade.m_6034_(dropPos.f_82479_, (double) level.m_141928_(), dropPos.f_82481_);
                level.m_7967_(grenade);

                GameUtil.playSoundForPlayers(uuids, Sounds.MATCH_AIRSTRIKE_FIRE);
            }
        }
    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game) {
        // nothing needed
    }

    @Override
    public MutableComponent getDisplayName() {
        return Component.m_237115_("bf.message.gamemode.radio.command.airstrike");
    }
}
