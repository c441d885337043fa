// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSetPassengersPacket: who rides an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetPassengersPacket(int vehicle, int[] passengers) implements Packet<ClientGamePacketListener> {
    public ClientboundSetPassengersPacket(Entity vehicle) {
        this(vehicle.getId(), vehicle.getPassengers().stream().mapToInt(Entity::getId).toArray());
    }

    public ClientboundSetPassengersPacket(FriendlyByteBuf buf) {
        this(buf.readVarInt(), java.util.stream.IntStream.range(0, buf.readVarInt()).map(i -> buf.readVarInt()).toArray());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.vehicle);
        buf.writeVarInt(this.passengers.length);
        for (int passenger : this.passengers) buf.writeVarInt(passenger);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetEntityPassengersPacket(this);
    }
}
