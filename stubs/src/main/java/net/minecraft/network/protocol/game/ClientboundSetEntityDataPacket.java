// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket: synced values of an entity the
// client sees, as the server changed them (or, when the client first sees it, all that differ from their defined ones).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public record ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> packedItems) implements Packet<ClientGamePacketListener> {
    public ClientboundSetEntityDataPacket(FriendlyByteBuf buf) {
        this(buf.readVarInt(), readValues((RegistryFriendlyByteBuf) buf));
    }

    private static List<SynchedEntityData.DataValue<?>> readValues(RegistryFriendlyByteBuf buf) {
        List<SynchedEntityData.DataValue<?>> values = new ArrayList<>();
        for (int count = buf.readVarInt(); count > 0; count--) values.add(SynchedEntityData.DataValue.read(buf));
        return values;
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.id);
        buf.writeVarInt(this.packedItems.size());
        for (SynchedEntityData.DataValue<?> value : this.packedItems) value.write((RegistryFriendlyByteBuf) buf);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetEntityData(this);
    }
}
