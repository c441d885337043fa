// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundAddEntityPacket (written from its callers).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final Vec3 position;
    private final Vec3 movement;
    private final float xRot;
    private final float yRot;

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

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleAddEntity(this);
    }
}
