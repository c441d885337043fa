package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tank's gunner, mounted by his right click on it, fires a shell (the fire payload his client sends): it leaves
 * along the turret, which has turned to where he looks, at the pitch he looks at, and strikes the first one in its way.
 * The car seats a driver and a passenger, each mounted by his right click, and only its driver sounds the horn.
 * A 016 tank of its own registered type (the Sherman) seats the one who right-clicks it as its driver and drives on his input.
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
        TestServer.ticks(server, 40);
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

    @Test
    void theCarSeatsADriverAndAPassengerAndOnlyTheDriverHonks() throws Exception {
        MinecraftServer server = TestServer.get();
        ServerPlayer driver = join(server, "Driver");
        ServerPlayer passenger = join(server, "Passenger");
        TransportVehicle car = EntityTypes.car.get().create(server.overworld());
        car.moveTo(-300, 64, 300, 0.0F, 0.0F);
        server.overworld().addFreshEntity(car);
        try {
            driver.interactOn(car, InteractionHand.MAIN_HAND);
            passenger.interactOn(car, InteractionHand.MAIN_HAND);
            TestServer.ticks(server, 1);
            assertEquals(List.of(driver, passenger), car.getPassengers());
            assertEquals(driver, car.getDriver());
            int sent = TestServer.sentCount(passenger);
            TestServer.receive(passenger, new HornPayload());
            TestServer.receive(driver, new HornPayload());
            assertEquals(1, passenger.connection.connection.getSent().subList(sent, TestServer.sentCount(passenger)).stream()
                    .filter(p -> p instanceof ClientboundSoundPacket sound && sound.sound().value() == Sounds.entityVehicleWillysJeepHorn.get()).count());
        } finally {
            driver.connection.disconnect(Component.literal("done"));
            passenger.connection.disconnect(Component.literal("done"));
            car.discard();
        }
    }

    @Test
    void aRegisteredShermanSeatsItsDriverAndDrivesOnHisInput() throws Exception {
        MinecraftServer server = TestServer.get();
        ServerPlayer driver = join(server, "Tanker");
        ShermanEntity tank = EntityTypes.SHERMAN.get().create(server.overworld());
        tank.moveTo(600, 64, 300, 0.0F, 0.0F);
        server.overworld().addFreshEntity(tank);
        try {
            assertEquals(InteractionResult.CONSUME, driver.interactOn(tank, InteractionHand.MAIN_HAND));
            TestServer.ticks(server, 1);
            assertEquals(driver, tank.getDriver());
            driver.zza = 1.0F;
            TestServer.ticks(server, 20);
            assertTrue(tank.getZ() > 301.5 && Math.abs(tank.getX() - 600) < 0.01, "it drove forward (+Z at yaw 0): " + tank.position());
        } finally {
            driver.connection.disconnect(Component.literal("done"));
            tank.discard();
        }
    }
}
