// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundPlayerInputPacket: a passenger's movement keys, which steer his vehicle.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerInputPacket(float xxa, float zza, boolean isJumping, boolean isShiftKeyDown) implements Packet<ServerGamePacketListener> {
    public ServerboundPlayerInputPacket(FriendlyByteBuf buf) {
        this(buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeFloat(this.xxa);
        buf.writeFloat(this.zza);
        buf.writeBoolean(this.isJumping);
        buf.writeBoolean(this.isShiftKeyDown);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handlePlayerInput(this);
    }
}
