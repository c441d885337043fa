// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket: one slot's stack; the
// container id -2 names the player's own inventory.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) implements Packet<ClientGamePacketListener> {
    public static final int PLAYER_INVENTORY = -2;

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleContainerSetSlot(this);
    }
}
