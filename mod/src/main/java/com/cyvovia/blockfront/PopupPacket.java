/*
 * Receives a popup's title, message and PopupType and, on the main thread, hands all three to
 * ClientContext.showPopup. The write side is empty. The read order fixes the layout: two UTF
 * strings of component text, then the enum.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;

public final class PopupPacket extends PacketCustomPayload {

    private Component title;
    private Component message;
    private PopupType popupType;

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
        // The title must be read first, since swapping these two reads would swap title and
        // message on screen.
        this.title = Component.Serializer.fromJson(dataInputStream.readUTF(), RegistryAccess.EMPTY);
        this.message = Component.Serializer.fromJson(dataInputStream.readUTF(), RegistryAccess.EMPTY);
        // The enum is read last, through the readEnum method inherited from PacketCustomPayload.
        this.popupType = this.readEnum(dataInputStream, PopupType.class);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        ClientContext.showPopup(this.title, this.message, this.popupType);
    }
}
