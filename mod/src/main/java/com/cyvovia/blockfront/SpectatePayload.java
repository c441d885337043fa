/*
 * Carries one spectate command from a player and applies it to the spectate state of the game that
 * player is in. The action enum is the only field and is encoded by writeTo and decoded by the
 * buffer constructor. The handler finds the sender's game by UUID and maps each action onto that
 * game's MapProvider.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpectatePayload implements CustomPacketPayload
{
    @NotNull
    public static final CustomPacketPayload.Type<SpectatePayload> TYPE = new CustomPacketPayload.Type<>(bfLocation("packet_spectate"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SpectatePayload> CODEC = CustomPacketPayload.codec(SpectatePayload::writeTo, SpectatePayload::new);
    @NotNull
    private final SpectateAction action;

    public SpectatePayload(@NotNull SpectateAction action) {
        this.action = action;
    }

    public SpectatePayload(@NotNull FriendlyByteBuf buf) {
        // readEnum and writeEnum encode by ordinal, so both sides must use the same SpectateAction
        // order. Reordering or inserting constants changes what an existing ordinal means.
        this.action = buf.readEnum(SpectateAction.class);
    }

    public void writeTo(@NotNull FriendlyByteBuf buf) {
        buf.writeEnum(this.action);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(@NotNull SpectatePayload payload, @NotNull IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            @Nullable MatchContext manager = BlockFrontMod.getInstance().getModManager();
            assert manager != null : "Mod manager is null!";

            @Nullable Game game = manager.getGame(player.getUUID());
            // Players who are not in any game are ignored.
            if (game == null) return;

            @NotNull MapProvider provider = game.getMapProvider();

            switch (payload.action) {
                // Next and previous pass steps of +1 and -1 to cycleSpectateTarget, while STOP
                // also needs the match context.
                case CYCLE_NEXT -> provider.cycleSpectateTarget(player, 1);
                case CYCLE_PREVIOUS -> provider.cycleSpectateTarget(player, -1);
                case STOP -> provider.stopSpectating(manager, player);
            }
        }
    }

    public enum SpectateAction {
        CYCLE_NEXT,
        CYCLE_PREVIOUS,
        STOP
    }
}
