/*
 * Randomat event that, on any player's action, gives every online valid player the f_19596_ effect
 * with a random duration and level. It does nothing per tick and removes the effect from the same
 * players when it ends.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SpeedRandomatEvent extends RandomatEvent {
    @Override
    public void tick(Match match, Level level, List<UUID> validPlayers) {
    }

    /**
     * One player's action affects all valid players, not only the one who acted.
     */
    @Override
    public void onPlayerAction(Match match, Player player, Level level, List<UUID> validPlayers) {
        ThreadLocalRandom random = ThreadLocalRandom.current();

        for (UUID uuid : validPlayers) {
            ServerPlayer player2 = MatchUtil.getServerPlayer(uuid);
            if (player2 == null) continue;
            // Each player rolls separately: duration 0 to 2399 ticks and amplifier 0 to 3, so a
            // roll of 0 gives a zero-length effect.
            player2.m_7292_(new MobEffectInstance(MobEffects.f_19596_, random.nextInt(2400), random.nextInt(4)));
        }
    }

    @Override
    public void onEnd(Match match, Level level, List<UUID> validPlayers) {
        // Clears only players who are still online; offline players keep any effect they were
        // given.
        for (UUID uuid : validPlayers) {
            ServerPlayer player = MatchUtil.getServerPlayer(uuid);
            if (player == null) continue;
            player.m_21195_(MobEffects.f_19596_);
        }
    }

    @Override
    public String getName() {
        return "bf.message.gamemode.ttt.randomat.speed";
    }
}
