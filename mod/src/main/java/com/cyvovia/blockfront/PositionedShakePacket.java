/*
 * Carries a SwayParticle shake node, an offset vector and an intensity to the client, where the
 * shake is registered with a fade by distance to the local player. The codec sends the fields
 * through write and reads them back through the buffer constructor. Handling is deferred with
 * enqueueWork, so registration runs in runOnClient rather than on the network thread.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.joml.Vector3f;

public final class PositionedShakePacket implements CustomPacketPayload {
   public static final Type<PositionedShakePacket> TYPE = new Type<>(ModResources.bfLocation("packet_positioned_shake_node"));
    /**
     * Both write and the buffer constructor use the same order (node, offset, intensity); changing
     * one side without the other misreads every later field.
     */
    public static final StreamCodec<FriendlyByteBuf, PositionedShakePacket> CODEC = CustomPacketPayload.codec(PositionedShakePacket::write, PositionedShakePacket::new);
   private final SwayParticle shakeNode;
   private final Vector3f offset;
   private final float intensity;

   public PositionedShakePacket(
      SwayParticle shakeNode,
      Vector3f offset,
      float intensity
   ) {
      this.shakeNode = shakeNode;
      this.offset = offset;
      this.intensity = intensity;
   }

   public PositionedShakePacket(
      FriendlyByteBuf buf
   ) {
      // Reads in exactly the order write emits, so the two methods must stay in step.
      this.shakeNode = SwayParticle.read(buf);
      this.offset = buf.readVector3f();
      this.intensity = buf.readFloat();
   }

   public void write(
      FriendlyByteBuf buf
   ) {
      this.shakeNode.write(buf);
      buf.writeVector3f(this.offset);
      buf.writeFloat(this.intensity);
   }

   @Nonnull
   public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

   public void handle(IPayloadContext context) {
      // enqueueWork defers the call to the game thread, so runOnClient can touch the client world
      // and player.
      context.enqueueWork(this::runOnClient);
   }

   @OnlyIn(Dist.CLIENT)
   public void runOnClient() {
      LocalPlayer player = Minecraft.getInstance().player;
      // The offset vector is converted to a Vec3 and passed as the shake position, with the local
      // player as the reference for the distance fade.
      SwayParticle.registerWithDistanceFade(this.shakeNode, player, new Vec3(this.offset), this.intensity);
   }
}
