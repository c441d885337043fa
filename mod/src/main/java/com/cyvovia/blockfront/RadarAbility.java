/*
 * Server task that regularly sends a player a radar showing every other online player's position.
 * Another player's real role is shown only when it matches the viewer's own. check counts calls
 * and sends a scan every 600 calls, starting with the first call.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public final class RadarAbility extends ServerTask<GameState2> {
    public static final String RADAR_ID = "radar";
    private static final int RADAR_INTERVAL = 600;
    private int cooldown = 0;

    public RadarAbility(@NotNull GameState2 gameState, @NotNull UUID playerUuid) {
        super("radar", gameState, playerUuid);
    }

    @Override
    public boolean check(@NotNull ServerPlayer player) {
        // Cooldown starts at 0, so call one scans and leaves 599. After call 600 it is back to 0,
        // and call 601 scans again.
        if (this.cooldown <= 0) {
            this.cooldown = 600;
            this.sendRadar(player);
        }

        --this.cooldown;
        // Returns true on every call, whether or not a scan was sent.
        return true;
    }

    private void sendRadar(@NotNull ServerPlayer player) {
        UUID playerUuid = player.getUUID();
        PlayerRole role = this.game.getRole(playerUuid);
        List<RoleContact> traitorPositions = new ObjectArrayList();

        for (UUID uuid : this.game.getRoster().getPlayers()) {
            if (!uuid.equals(playerUuid)) {
                ServerPlayer traitor = GameUtils.getPlayer(uuid);
                if (traitor != null) {
                    PlayerRole roleOther = this.game.getRole(uuid);
                    // Only roles matching the viewer's are revealed; everyone else shows as innocent.
                    PlayerRole toSend = roleOther == role ? roleOther : PlayerRole.INNOCENT;
                    RoleContact roleContact = new RoleContact(traitor.getBoundingBox().getCenter(), toSend);
                    traitorPositions.add(roleContact);
                }
            }
        }

        // The same 600 used for the cooldown goes into the packet along with the contact list.
        PacketSender.sendToPlayer(new RadarPacket(traitorPositions, 600), player);
    }
}
