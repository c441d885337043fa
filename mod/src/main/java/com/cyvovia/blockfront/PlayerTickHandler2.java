/*
 * Runs per-player bookkeeping at the end of each server player's tick, refreshing the player's
 * round data and profile. A player in a match is then handed to that match's rules. With
 * matchmaking on and no match, ticks are counted instead, and non-operators who stay unmatched too
 * long are disconnected.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.TickEvent;

@Mod.EventBusSubscriber(
        modid = "bf",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.DEDICATED_SERVER
)
public class PlayerTickHandler2 {
    @SubscribeEvent
    public static void onPlayerTick(@Nonnull TickEvent.PlayerTickEvent event) {
        if (event.player instanceof ServerPlayer player) {
            // Only the END phase is handled, so the updates run once per tick rather than twice.
            if (event.phase != TickEvent.Phase.END) return;
            CloudManager cloudManager = CloudManager.getInstance();
            // Without a cloud manager nothing is updated at all, not even round data or profile.
            if (cloudManager == null) return;
            UUID uuid = player.getUUID();
            String string = player.getScoreboardName();
            boolean isCloudEnabled = cloudManager.isMatchMaking();
            PlayerRoundData playerData = PlayerDataManager.getRoundData(uuid);
            PlayerProfile playerProfile = PlayerDataManager.getProfile(uuid);
            playerData.update(player);
            playerProfile.update();
            Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(uuid);
            if (match != null) {
                // The rules receive the scoreboard name, UUID, matchmaking flag and the profile
                // and round data just updated above.
                match.getRules().updatePlayer(player, string, uuid, isCloudEnabled, playerProfile, playerData);
            } else if (isCloudEnabled && playerData.tickCounter++ >= 400) {
                // Players without a match must send a match-making packet in time, unless they are operators
                if (player.hasPermissions(2)) return;
                // The counter is post-incremented, so the kick comes when it already read 400: the
                // 401st unmatched tick, about 20 seconds at 20 ticks per second. Operators at
                // permission level 2 return before this reset.
                playerData.tickCounter = 0;
                Logger.log("Player '" + uuid + "' failed to send a match-making packet in time! Kicking.");
                MutableComponent reason = Component.translatable("bf.message.disconnect.mm.error.packet.time");
                MutableComponent component = Component.translatable("bf.message.disconnect.mm.error", reason);
                player.connection.disconnect(component);
            }
        }
    }
}
