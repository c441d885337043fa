/*
 * Drops a single grenade over the target as soon as the radio objective starts. It spawns a
 * grenade projectile and launches it as the owning player with a radio item stack and zero for the
 * other three arguments. It then moves the grenade to the target's x and z, adds it to the level
 * and plays the airstrike sound. Tick and end do nothing, so the strike happens once per command.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PrecisionAirstrikeCommand extends ObjectiveTypes {

    private final BlockPos target;

    public PrecisionAirstrikeCommand(Player player, int id, int feed, BlockPos target) {
        super(player, id, feed);
        this.target = target;
    }

    @Override
    void onStart(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> uuids) {
        GrenadeProjectile grenade = ModEntities.grenadeProjectile.get().m_20615_(level);
        // If the entity type yields no grenade, the method returns before the sound, so players
        // hear nothing for a strike that never spawned.
        if (grenade == null) return;

        grenade.launchFromPlayer(
                this.player,
                0.0F,
                new ItemStack(BlockfrontItems.equipmentRadio.get()),
                0.0F,
                0.0F);

        // Place it at the top of the level above the target after launching
        grenade.m_6034_(
                this.target.m_123341_(),
                level.m_141928_(),
                this.target.m_123343_());

        level.m_7967_(grenade);

        GameUtil.playSoundForPlayers(uuids, Sounds.MATCH_AIRSTRIKE_FIRE);
    }

    @Override
    void tick(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game, @Nonnull List<UUID> uuids, @Nonnull ThreadLocalRandom random) {

    }

    @Override
    void onEnd(@Nonnull Level level, @Nonnull Game<?, ?, ?, ?> game) {

    }

    @Override
    public MutableComponent getDisplayName() {
        return Component.m_237115_("bf.message.gamemode.radio.command.airstrike.precision");
    }
}
