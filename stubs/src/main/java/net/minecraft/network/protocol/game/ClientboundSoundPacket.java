// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSoundPacket: a sound played at a place of the
// level, sent by the server to each player within its range.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed)
        implements Packet<ClientGamePacketListener> {
    public ClientboundSoundPacket(FriendlyByteBuf buf) {
        this(SoundEvent.STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf), buf.readEnum(SoundSource.class), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readLong());
    }

    public void write(FriendlyByteBuf buf) {
        SoundEvent.STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, this.sound);
        buf.writeEnum(this.source);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeFloat(this.volume);
        buf.writeFloat(this.pitch);
        buf.writeLong(this.seed);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSoundEvent(this);
    }
}
