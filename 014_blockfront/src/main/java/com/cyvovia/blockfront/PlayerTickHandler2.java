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
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class PlayerTickHandler2 {
    /**
     * Runs after each server player's tick. Round data and profile update every
     * tick, even outside a match.
     */
    @SubscribeEvent
    public static void onPlayerTick(@Nonnull PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CloudManager cloudManager = CloudManager.getInstance();
            if (cloudManager == null) return;
            UUID uuid = player.getUUID();
            String string = player.getScoreboardName();
            boolean isCloudEnabled = cloudManager.isMatchMaking();
            PlayerRoundData playerData = PlayerDataManager.getRoundData(uuid);
            PlayerProfile playerProfile = PlayerDataManager.getProfile(uuid);
            playerData.tick(player);
            playerProfile.tickRefresh();
            Game<?, ?, ?> match = MatchManager.getInstance().getMatch(uuid);
            if (match != null) {
                match.getRules().updatePlayer(player, string, uuid, isCloudEnabled, playerProfile, playerData);
            } else if (isCloudEnabled && playerData.idleTicks++ >= 400) {
                // Players without a match must send a match-making packet in time, unless they are operators
                if (player.hasPermissions(2)) return;
                playerData.idleTicks = 0;
                ModLogger.log("Player '" + uuid + "' failed to send a match-making packet in time! Kicking.");
                MutableComponent reason = Component.translatable("bf.message.disconnect.mm.error.packet.time");
                MutableComponent component = Component.translatable("bf.message.disconnect.mm.error", reason);
                player.connection.disconnect(component);
            }
        }
    }
}
