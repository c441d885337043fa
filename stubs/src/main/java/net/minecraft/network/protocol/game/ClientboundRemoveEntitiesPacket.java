// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket: entities the client no longer sees.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    private final IntList entityIds;

    public ClientboundRemoveEntitiesPacket(int... entityIds) {
        this.entityIds = IntList.of(entityIds);
    }

    public ClientboundRemoveEntitiesPacket(FriendlyByteBuf buf) {
        this.entityIds = IntList.of(buf.readList(FriendlyByteBuf::readVarInt).stream().mapToInt(Integer::intValue).toArray());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeCollection(this.entityIds, FriendlyByteBuf::writeVarInt);
    }

    public IntList getEntityIds() {
        return this.entityIds;
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleRemoveEntities(this);
    }
}
