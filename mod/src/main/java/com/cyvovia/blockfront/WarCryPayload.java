/*
 * Empty client-to-server packet requesting the War Cry ability. The server handler looks up the
 * sender's game in the match context. It continues only for a WarCryGame where the player has
 * access, the game allows activation and the player is on a team. It then activates the game's war
 * cry and applies its effect using the team's icon.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import com.cyvovia.blockfront.common.player.PlayerContext;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Payload sent from client to server to activate the War Cry ability.
 */
public final class WarCryPayload implements CustomPacketPayload {

    public static final @NotNull Type<WarCryPayload> TYPE =
        new Type<>(ResourceLocations.bfLocation("packet_war_cry"));

    public static final @NotNull StreamCodec<FriendlyByteBuf, WarCryPayload> STREAM_CODEC =
        CustomPacketPayload.codec(WarCryPayload::write, WarCryPayload::new);

    public WarCryPayload() {
    }

    public WarCryPayload(FriendlyByteBuf buf) {
        // Do nothing with the buf.
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        // Do nothing
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles the decoded packet. Only acts for server players.
     */
    public static void handle(final WarCryPayload payload, final @NotNull IPayloadContext context) {
        // Any other player type ends handling here.
        if (!(context.player() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        final UUID playerUUID = serverPlayer.getUUID();
        final MatchContext manager = BlockFrontMod.getInstance().getMatchContext();
        // Checked only when assertions are enabled; otherwise a null context fails on the next
        // call.
        assert manager != null : "Mod manager is null!";

        final Game game = manager.getGame(playerUUID);
        // The pattern both filters out other game kinds and casts in one step.
        if (!(game instanceof final WarCryGame gameWC)) {
            return;
        }

        final PlayerContext host = manager.getHost();
        final Level level = serverPlayer.level();
        // Short-circuit evaluation means canActivate runs only after hasAccess passes.
        if (!WarCryGame.hasAccess(host, serverPlayer) || !gameWC.canActivate(level, serverPlayer, playerUUID)) {
            return;
        }

        final Team roster = game.getMap().getTeam(playerUUID);
        // This check comes before activate, so a player with no team causes no side effects.
        if (roster == null) {
            return;
        }

        gameWC.activate(level, serverPlayer, playerUUID);
        // Runs after activate, always in that order, and uses the icon of the player's own team.
        WarCryGame.applyWarCry(game, roster.getTeamIcon(game), serverPlayer, playerUUID);
    }
}
