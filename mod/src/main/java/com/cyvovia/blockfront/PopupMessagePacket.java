/*
 * Sends a popup message with its remaining tick count to the client and shows it there. The codec
 * encodes through write and decodes through the buffer constructor. handle hands displayPopup to
 * enqueueWork, so the popup is added on the main thread instead of the network thread. Once there,
 * the message joins the current gamemode's effects.
 */
package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PopupMessagePacket implements CustomPacketPayload {

    // Payload id of this packet.
    public static final Type<PopupMessagePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_popup_message"));
    public static final StreamCodec<FriendlyByteBuf, PopupMessagePacket> CODEC = CustomPacketPayload.codec(PopupMessagePacket::write, PopupMessagePacket::new);

    private final PopupMessage popupMessage;

    public PopupMessagePacket(PopupMessage popupMessage) {
        this.popupMessage = popupMessage;
    }

    public PopupMessagePacket(@Nonnull FriendlyByteBuf buf) {
        // Reads the message and then the duration, the same order write uses. Changing one side
        // alone breaks decoding.
        this.popupMessage = new PopupMessage(buf.readComponent(), buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(this.popupMessage.getMessage());
        // The tick count is sent as it stands when write runs, so the client gets the time left,
        // not the starting duration.
        buf.writeInt(this.popupMessage.getTicksLeft());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::displayPopup);
    }

    @OnlyIn(Dist.CLIENT)
    public void displayPopup() {
        final Game match = MatchManager.getInstance().getMatch();
        // Without an active match the popup is dropped, not queued for later.
        if (match == null)
            return;

        // A null client manager or a null gamemode also drops the popup silently, because map
        // turns a null result into an empty Optional.
        Optional.ofNullable(ClientModManager.getInstance()).map(ClientModManager::getGamemode).ifPresent(mode -> mode.getEffects().add(this.popupMessage));
    }
}
