/*
 * Creates a client-side corpse for the player with the sent entity id, shaped by a cause string
 * and a source position. encode and decode carry the id, the cause string and the position's three
 * doubles, in that order. handle queues runOnClient, which builds the corpse at the player's
 * location and adds knockback or bleeding depending on the cause. It then trims the loaded corpses
 * when they exceed a limit and hands the new corpse to EffectHelper.addCorpse.
 */
package com.cyvovia.blockfront;

import java.util.Iterator;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ProjectileSpawnPacket implements CustomPacketPayload {
    public static final Type<ProjectileSpawnPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_projectile_spawn"));
    public static final StreamCodec<FriendlyByteBuf, ProjectileSpawnPacket> CODEC = CustomPacketPayload.codec(ProjectileSpawnPacket::encode, ProjectileSpawnPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final int entityId;
    /**
     * Cause string that selects effects by exact match or by substring. It is also passed to the
     * corpse through setType.
     */
    private final String entityType;
    /**
     * Source point used as the knockback origin for explosive causes. It is not used for any other
     * cause.
     */
    private final Vec3 position;

    public ProjectileSpawnPacket(int entityId, String entityType, Vec3 position) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.position = position;
    }

    public static void encode(ProjectileSpawnPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.writeUtf(packet.entityType);
        buf.writeDouble(packet.position.x);
        buf.writeDouble(packet.position.y);
        buf.writeDouble(packet.position.z);
    }

    public static ProjectileSpawnPacket decode(FriendlyByteBuf payload) {
        // Java evaluates the arguments left to right, so the three doubles are read as x, y, z,
        // matching encode.
        return new ProjectileSpawnPacket(payload.readInt(), payload.readUtf(32767), new Vec3(payload.readDouble(), payload.readDouble(), payload.readDouble()));
    }

    public static void handle(final ProjectileSpawnPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> runOnClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(ProjectileSpawnPacket packet, IPayloadContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is spawned without a loaded client level or when Minecraft.useFancyGraphics() is false.
        if (mc.level == null || !Minecraft.useFancyGraphics()) {
            return;
        }
        // Only a player entity gets a corpse. Any other entity, or an id that does not resolve,
        // leaves the method with no effect.
        if (mc.level.getEntity(packet.entityId) instanceof Player player) {
            CorpseEntity corpseEntity = (CorpseEntity) ((EntityType<?>) EntityTypes.CORPSE.get()).create(mc.level);
            if (corpseEntity == null) {
                return;
            }
            corpseEntity.setCorpseId(player.getUUID());
            corpseEntity.setType(packet.entityType);
            // The corpse is placed 0.1 above the player's position with the player's rotation. It
            // is then set to follow the player with the yaw turned by 180 degrees.
            corpseEntity.moveTo(player.getX(), player.getY() + 0.1f, player.getZ(), player.getYRot(), player.getXRot());
            corpseEntity.followEntity(player, player.getXRot(), player.getYRot() + 180.0f, 0.0f, 0.05f, 1.5f);
            // Knockback applies for exactly "bfgrenade" or "bfbomb", or for any cause containing
            // "explosion". The two checks are independent, so a cause such as "explosion_fire"
            // gets both knockback and bleeding.
            if (packet.entityType.equals("bfgrenade") || packet.entityType.equals("bfbomb") || packet.entityType.contains("explosion")) {
                corpseEntity.applyKnockback(packet.position);
            }
            if (packet.entityType.contains("fire") || packet.entityType.contains("burned")) {
                corpseEntity.startBleeding();
            }
            Iterable<Entity> loadedEntities = mc.level.entitiesForRendering();
            Iterator<Entity> entities = loadedEntities.iterator();
            // The count covers every CorpseEntity returned by entitiesForRendering. It is taken
            // before EffectHelper.addCorpse is called with the new corpse.
            int corpseCount = 0;
            while (entities.hasNext()) {
                if (entities.next() instanceof CorpseEntity) {
                    corpseCount++;
                }
            }
            // Over the corpse limit: remove the corpse with the highest tick count
            int maxCorpses = Minecraft.useFancyGraphics() ? 64 : 32;
            // At most one corpse is discarded per packet. With 66 counted against a limit of 64,
            // one is removed and the count falls only to 65.
            if (corpseCount > maxCorpses) {
                Iterator<Entity> it = loadedEntities.iterator();
                CorpseEntity oldest = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Entity entity = it.next();
                    if (entity instanceof CorpseEntity) {
                        CorpseEntity corpse = (CorpseEntity) entity;
                        if (oldest == null || corpse.tickCount > oldest.tickCount) {
                            oldest = corpse;
                        }
                    }
                }
                if (oldest != null) {
                    oldest.discard();
                }
            }
            EffectHelper.addCorpse(corpseEntity, mc.level);
        }
    }
}
