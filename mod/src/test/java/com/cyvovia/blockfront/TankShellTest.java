package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tank's gunner, mounted by his right click on it, fires a shell (the fire payload his client sends): it leaves
 * along the turret, which has turned to where he looks, at the pitch he looks at, and strikes the first one in its way.
 */
class TankShellTest {

    private static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    @Test
    void shellStrikesTheTargetTheGunnerAimsAt() throws Exception {
        MinecraftServer server = TestServer.get();
        ServerPlayer gunner = join(server, "Gunner");
        ServerPlayer target = join(server, "Target");
        PanzerTurretEntity tank = EntityTypes.tank.get().create(server.overworld());
        tank.moveTo(300, 64, 300, 90.0F, 0.0F);
        server.overworld().addFreshEntity(tank);
        assertEquals(InteractionResult.CONSUME, gunner.interactOn(tank, InteractionHand.MAIN_HAND), "a right click mounts him");
        gunner.setYRot(0.0F);
        for (int i = 0; i < 40; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
        assertEquals(-90.0F, ((AmmoAttachment) tank.getComponent().attachments.getFirst()).yaw, "the turret turned to the gunner's view");
        target.teleportTo(tank.getX(), tank.getY(), tank.getZ() + 15);
        gunner.setXRot((float) Math.toDegrees(Math.atan2(gunner.getEyeY() - target.getY() - 1.0, 15.0)));
        try {
            TestServer.receive(gunner, new FireShellPayload());
            assertTrue(target.getHealth() < target.getMaxHealth());
        } finally {
            gunner.connection.disconnect(Component.literal("done"));
            target.connection.disconnect(Component.literal("done"));
            tank.discard();
        }
    }
}
