// Stand-in for the host's net.minecraft.network.protocol.game.GameProtocols: the byte form of the play packets that cross a
// connection to a server in another process. A packet with no form here is not carried (its client handler does nothing);
// the two ends of a connection in one JVM pass packets as they are.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.world.item.ItemStack;

public final class GameProtocols {
    private record Form<P extends Packet<?>>(Class<P> type, BiConsumer<P, FriendlyByteBuf> writer, Function<FriendlyByteBuf, P> reader) {
    }

    private static final List<Form<?>> FORMS = List.of(
            new Form<>(ClientboundLoginPacket.class, ClientboundLoginPacket::write, ClientboundLoginPacket::new),
            new Form<>(ClientboundSystemChatPacket.class, ClientboundSystemChatPacket::write, ClientboundSystemChatPacket::new),
            new Form<>(ClientboundSoundPacket.class, ClientboundSoundPacket::write, ClientboundSoundPacket::new),
            new Form<>(ClientboundAddEntityPacket.class, ClientboundAddEntityPacket::write, ClientboundAddEntityPacket::new),
            new Form<>(ClientboundRemoveEntitiesPacket.class, ClientboundRemoveEntitiesPacket::write, ClientboundRemoveEntitiesPacket::new),
            new Form<>(ClientboundPlayerInfoUpdatePacket.class, ClientboundPlayerInfoUpdatePacket::write, ClientboundPlayerInfoUpdatePacket::new),
            new Form<>(ServerboundChatPacket.class, ServerboundChatPacket::write, ServerboundChatPacket::new),
            new Form<>(ServerboundChatCommandPacket.class, ServerboundChatCommandPacket::write, ServerboundChatCommandPacket::new),
            new Form<>(ServerboundSetCarriedItemPacket.class, ServerboundSetCarriedItemPacket::write, ServerboundSetCarriedItemPacket::new),
            new Form<>(ServerboundInteractPacket.class, ServerboundInteractPacket::write, ServerboundInteractPacket::new),
            new Form<>(ServerboundUseItemPacket.class, ServerboundUseItemPacket::write, ServerboundUseItemPacket::new),
            new Form<>(ServerboundPlayerInputPacket.class, ServerboundPlayerInputPacket::write, ServerboundPlayerInputPacket::new),
            new Form<>(ServerboundMovePlayerPacket.Pos.class, (p, buf) -> {
                buf.writeDouble(p.getX(0.0));
                buf.writeDouble(p.getY(0.0));
                buf.writeDouble(p.getZ(0.0));
                buf.writeBoolean(p.isOnGround());
            }, buf -> new ServerboundMovePlayerPacket.Pos(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean())),
            new Form<>(ClientboundSetPassengersPacket.class, ClientboundSetPassengersPacket::write, ClientboundSetPassengersPacket::new),
            new Form<>(ClientboundSetEntityDataPacket.class, ClientboundSetEntityDataPacket::write, ClientboundSetEntityDataPacket::new),
            new Form<>(ClientboundPlayerAbilitiesPacket.class, ClientboundPlayerAbilitiesPacket::write, ClientboundPlayerAbilitiesPacket::new),
            new Form<>(ClientboundLevelChunkWithLightPacket.class, ClientboundLevelChunkWithLightPacket::write, ClientboundLevelChunkWithLightPacket::new),
            new Form<>(ClientboundBlockUpdatePacket.class, ClientboundBlockUpdatePacket::write, ClientboundBlockUpdatePacket::new),
            new Form<>(ClientboundBlockEntityDataPacket.class, ClientboundBlockEntityDataPacket::write, ClientboundBlockEntityDataPacket::new),
            new Form<>(ServerboundUseItemOnPacket.class, ServerboundUseItemOnPacket::write, ServerboundUseItemOnPacket::new),
            new Form<>(ClientboundSetHealthPacket.class, ClientboundSetHealthPacket::write, ClientboundSetHealthPacket::new),
            new Form<>(ClientboundDisconnectPacket.class, ClientboundDisconnectPacket::write, ClientboundDisconnectPacket::new),
            new Form<>(ServerboundPlayerActionPacket.class, (p, buf) -> {
                buf.writeEnum(p.getAction());
                buf.writeBlockPos(p.getPos());
                buf.writeEnum(p.getDirection());
                buf.writeVarInt(p.getSequence());
            }, buf -> new ServerboundPlayerActionPacket(buf.readEnum(ServerboundPlayerActionPacket.Action.class), buf.readBlockPos(),
                    buf.readEnum(net.minecraft.core.Direction.class), buf.readVarInt())),
            new Form<>(ClientboundTeleportEntityPacket.class, (p, buf) -> {
                buf.writeVarInt(p.id());
                buf.writeDouble(p.x());
                buf.writeDouble(p.y());
                buf.writeDouble(p.z());
                buf.writeFloat(p.yRot());
                buf.writeFloat(p.xRot());
            }, buf -> new ClientboundTeleportEntityPacket(buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat())),
            new Form<>(ClientboundContainerSetSlotPacket.class, (p, buf) -> {
                buf.writeVarInt(p.containerId());
                buf.writeVarInt(p.stateId());
                buf.writeVarInt(p.slot());
                ItemStack.STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, p.itemStack());
            }, buf -> new ClientboundContainerSetSlotPacket(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), ItemStack.STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf))));

    private GameProtocols() {
    }

    /** Writes the packet's form (its index, then its fields); answers false for a packet that is not carried. */
    @SuppressWarnings("unchecked")
    public static boolean write(Packet<?> packet, FriendlyByteBuf buf) {
        for (int i = 0; i < FORMS.size(); i++) {
            if (FORMS.get(i).type() == packet.getClass()) {
                buf.writeVarInt(i);
                ((Form<Packet<?>>) FORMS.get(i)).writer().accept(packet, buf);
                return true;
            }
        }
        return false;
    }

    public static Packet<?> read(FriendlyByteBuf buf) {
        return FORMS.get(buf.readVarInt()).reader().apply(buf);
    }
}
