// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSystemChatPacket; with a sender it is the host's
// ClientboundPlayerChatPacket: a player's chat line and his UUID.
package net.minecraft.network.protocol.game;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import org.jetbrains.annotations.Nullable;

public record ClientboundSystemChatPacket(Component content, boolean overlay, @Nullable UUID sender) implements Packet<ClientGamePacketListener> {
    public ClientboundSystemChatPacket(Component content, boolean overlay) {
        this(content, overlay, null);
    }

    public ClientboundSystemChatPacket(FriendlyByteBuf buf) {
        this(buf.readComponent(), buf.readBoolean(), buf.readOptional(FriendlyByteBuf::readUUID).orElse(null));
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(this.content);
        buf.writeBoolean(this.overlay);
        buf.writeOptional(Optional.ofNullable(this.sender), FriendlyByteBuf::writeUUID);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSystemChat(this);
    }
}
