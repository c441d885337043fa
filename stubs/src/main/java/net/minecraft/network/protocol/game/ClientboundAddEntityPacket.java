// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundAddEntityPacket.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final Vec3 position;
    private final Vec3 movement;
    private final float xRot;
    private final float yRot;
    /** What an item entity holds (empty for other entities). */
    private final ItemStack item;

    public ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity) {
        this(entity);
    }

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.getId();
        this.uuid = entity.getUUID();
        this.type = entity.getType();
        this.position = entity.position();
        this.movement = entity.getDeltaMovement();
        this.xRot = entity.getXRot();
        this.yRot = entity.getYRot();
        this.item = entity instanceof ItemEntity drop ? drop.getItem().copy() : ItemStack.EMPTY;
    }

    public ClientboundAddEntityPacket(FriendlyByteBuf buf) {
        this.id = buf.readVarInt();
        this.uuid = buf.readUUID();
        // A type no registry holds (the host's own, as the player and the item) crosses under its name; those two are known again.
        String type = buf.readUtf();
        this.type = type.equals(EntityType.PLAYER.toString()) ? EntityType.PLAYER : type.equals(ItemEntity.TYPE.toString()) ? ItemEntity.TYPE
                : BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(type));
        this.position = buf.readVec3();
        this.movement = buf.readVec3();
        this.xRot = buf.readFloat();
        this.yRot = buf.readFloat();
        this.item = ItemStack.STREAM_CODEC.decode((RegistryFriendlyByteBuf) buf);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.id);
        buf.writeUUID(this.uuid);
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(this.type);
        buf.writeUtf(key != null ? key.toString() : this.type.toString());
        buf.writeVec3(this.position);
        buf.writeVec3(this.movement);
        buf.writeFloat(this.xRot);
        buf.writeFloat(this.yRot);
        ItemStack.STREAM_CODEC.encode((RegistryFriendlyByteBuf) buf, this.item);
    }

    public int getId() { return this.id; }
    public UUID getUUID() { return this.uuid; }
    public EntityType<?> getType() { return this.type; }
    public double getX() { return this.position.x; }
    public double getY() { return this.position.y; }
    public double getZ() { return this.position.z; }
    public Vec3 getMovement() { return this.movement; }
    public float getXRot() { return this.xRot; }
    public float getYRot() { return this.yRot; }
    public ItemStack getItem() { return this.item; }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleAddEntity(this);
    }
}
