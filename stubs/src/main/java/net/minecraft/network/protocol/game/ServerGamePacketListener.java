// Stand-in for the host's net.minecraft.network.protocol.game.ServerGamePacketListener.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketFlow;

public interface ServerGamePacketListener extends PacketListener {
    @Override
    default PacketFlow flow() {
        return PacketFlow.SERVERBOUND;
    }

    void handleChatCommand(ServerboundChatCommandPacket packet);

    void handleChat(ServerboundChatPacket packet);

    void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet);

    void handleInteract(ServerboundInteractPacket packet);

    void handleUseItem(ServerboundUseItemPacket packet);

    void handleUseItemOn(ServerboundUseItemOnPacket packet);

    void handlePlayerAction(ServerboundPlayerActionPacket packet);

    void handlePlayerInput(ServerboundPlayerInputPacket packet);

    void handleMovePlayer(ServerboundMovePlayerPacket packet);
}
