package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvovia.blockfront.common.player.PlayerContext;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A game whose players can sound a war cry (sent by WarCryPayload; 017's
 * RewardEffect and 019's WarCryAbility are older copies of the same contract).
 */
public interface WarCryGame {
    /** Ticks before a player may cry again; his war_cry value counts them down (the HUD shows it). */
    int COOLDOWN_TICKS = 1200;

    /** A player may cry once the cooldown of his last cry has run out. */
    default boolean canActivate(@NotNull Level level, @NotNull ServerPlayer player, @NotNull UUID uuid) {
        return InteractionRules.getStat((Game<?, ?, ?>) this, uuid, EndReason.WARCRY) <= 0;
    }

    default void activate(@NotNull Level level, @NotNull ServerPlayer player, @NotNull UUID uuid) {
        InteractionRules.setStat((Game<?, ?, ?>) this, uuid, EndReason.WARCRY, COOLDOWN_TICKS);
    }

    /** Only a player still in play (not spectating, not dying) may cry. */
    static boolean hasAccess(@NotNull PlayerContext<?> host, @NotNull ServerPlayer player) {
        return !InteractionRules.isRestricted(player, host.getPlayerData(player));
    }

    /** The crier hears the cry and runs faster for 6 seconds; the game's other players hear it near and far. */
    static void applyWarCry(@NotNull Game<?, ?, ?> game, @NotNull Appearance icon, @NotNull ServerPlayer player, @NotNull UUID uuid) {
        InteractionRules.playSound(player, Sounds.teamSharedWarcry.get(), SoundSource.PLAYERS, 2.0F, 1.0F);
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 120, 1, false, false));
        final List<UUID> others = new ArrayList<>(game.getMap().getPlayers());
        others.remove(uuid);
        InteractionRules.playSoundAt(others, Sounds.teamSharedWarcry.get(), SoundSource.PLAYERS, 2.0F, player.position());
        InteractionRules.playSoundAt(others, Sounds.teamSharedWarcryDistant.get(), SoundSource.PLAYERS, 5.0F, player.position());
    }
}
