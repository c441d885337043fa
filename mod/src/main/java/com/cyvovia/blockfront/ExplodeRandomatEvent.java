/*
 * Randomat event that, after a countdown, picks one random online, non-exempt player, applies
 * m_6074_ to them, and sends a DamagePacket built from their position to the match. It then
 * announces the name in gold to every valid player. Player actions are ignored. On end, the
 * f_19596_ effect is removed from every online valid player.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ExplodeRandomatEvent extends RandomatEvent {
    /**
     * Countdown in ticks; a fresh instance starts at 600.
     */
    private int ticksUntilEvent = 600;

    @Override
    public void tick(Match match, Level level, List<UUID> validPlayers) {
        // The post-decrement means 600 skipped calls before the event fires: the counter runs 600
        // down to 1, fires on the 601st call at 0, then resets to 600.
        if (this.ticksUntilEvent-- > 0) return;
        this.ticksUntilEvent = 600;
        this.explodeRandomPlayer(match, validPlayers);
    }

    private void explodeRandomPlayer(Match match, List<UUID> validPlayers) {
        // Filters a copy, so validPlayers stays whole for the broadcast below.
        List<UUID> foundPlayers = new ObjectArrayList<>(validPlayers);
        foundPlayers.removeIf(uuid -> {
            PlayerState state = PlayerDataManager.getPlayerState(uuid);
            ServerPlayer player = MatchUtil.getServerPlayer(uuid);
            return player == null || MatchUtil.isExempt(player, state);
        });
        if (foundPlayers.isEmpty()) return;

        // Shuffling and taking the first entry gives every remaining player an equal chance.
        Collections.shuffle(foundPlayers);

        UUID chosenPlayer = foundPlayers.get(0);
        ServerPlayer player = MatchUtil.getServerPlayer(chosenPlayer);
        if (player == null) return;

        player.m_6074_();
        Network.sendToMatch(new DamagePacket(DamageType2.GENERIC, player.m_20318_(1.0F)), match);

        MutableComponent playerDisplayComp = Component.m_237113_(player.m_6302_()).m_130940_(ChatFormatting.WHITE);
        // The message goes to every valid player, including the exempt ones filtered out above.
        MatchUtil.broadcast(validPlayers, Component.m_237110_("bf.message.gamemode.ttt.randomat.random.explode.player", new Object[]{playerDisplayComp}).m_130940_(ChatFormatting.GOLD));
    }

    @Override
    public void onPlayerAction(Match match, Player player, Level level, List<UUID> validPlayers) {
    }

    @Override
    public void onEnd(Match match, Level level, List<UUID> validPlayers) {
        for (UUID uuid : validPlayers) {
            ServerPlayer player = MatchUtil.getServerPlayer(uuid);
            if (player == null) continue;
            player.m_21195_(MobEffects.f_19596_);
        }
    }

    @Override
    public String getName() {
        return "bf.message.gamemode.ttt.randomat.random.explode";
    }
}
