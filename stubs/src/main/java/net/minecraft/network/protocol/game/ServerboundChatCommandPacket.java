// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundChatCommandPacket: a command a player typed (without its '/').
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatCommandPacket(String command) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleChatCommand(this);
    }
}
