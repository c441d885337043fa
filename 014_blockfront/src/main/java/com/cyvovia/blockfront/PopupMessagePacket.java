package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class PopupMessagePacket implements CustomPacketPayload {

    // Payload id of this packet.
    public static final ResourceLocation ID = ModUtil.location("packet_popup_message");

    private final ChatPopup popupMessage;

    public PopupMessagePacket(ChatPopup popupMessage) {
        this.popupMessage = popupMessage;
    }

    public PopupMessagePacket(@Nonnull FriendlyByteBuf buf) {
        // Reads the message and then the duration, the same order write uses. Changing one side
        // alone breaks decoding.
        this.popupMessage = new ChatPopup(buf.readComponent(), buf.readInt());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(this.popupMessage.getMessage());
        buf.writeInt(this.popupMessage.getDuration());
    }

    @Override
    public @Nonnull ResourceLocation id() {
        return ID;
    }

    public void handle(PlayPayloadContext context) {
        context.workHandler().execute(this::displayPopup);
    }

    @OnlyIn(Dist.CLIENT)
    public void displayPopup() {
        final Match match = MatchManager.getInstance().getMatch();
        // Without an active match the popup is dropped, not queued for later.
        if (match == null)
            return;

        match.getPopups().add(this.popupMessage);
    }
}
