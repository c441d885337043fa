// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundInteractPacket: the player attacks or right-clicks an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public record ServerboundInteractPacket(int entityId, boolean attack, InteractionHand hand, boolean usingSecondaryAction) implements Packet<ServerGamePacketListener> {
    public ServerboundInteractPacket(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readBoolean(), buf.readEnum(InteractionHand.class), buf.readBoolean());
    }

    public static ServerboundInteractPacket createAttackPacket(Entity target, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(target.getId(), true, InteractionHand.MAIN_HAND, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(Entity target, boolean usingSecondaryAction, InteractionHand hand) {
        return new ServerboundInteractPacket(target.getId(), false, hand, usingSecondaryAction);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeBoolean(this.attack);
        buf.writeEnum(this.hand);
        buf.writeBoolean(this.usingSecondaryAction);
    }

    @Nullable
    public Entity getTarget(ServerLevel level) {
        return level.getEntity(this.entityId);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleInteract(this);
    }
}
