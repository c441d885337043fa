package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * A rider of the jeep gets out (through the mount event the mod answers) when his client says he sneaks, and when a
 * {@code tp} moves him: his seat is free.
 */
class LeaveVehicleTest {

    /** He right-clicks the jeep and is in its driver's seat on the next tick. */
    private static void mount(MinecraftServer server, ServerPlayer rider, ArmoredCarEntity jeep) {
        rider.interactOn(jeep, InteractionHand.MAIN_HAND);
        TestServer.ticks(server, 1);
        assertEquals(rider, jeep.getDriver());
    }

    /** After the tick he is out and his seat is free. */
    private static void assertOut(MinecraftServer server, ServerPlayer rider, ArmoredCarEntity jeep) {
        TestServer.ticks(server, 1);
        assertFalse(rider.isPassenger());
        assertNull(jeep.getSeat(rider));
    }

    @Test
    void aRiderWhoSneaksOrIsTeleportedGetsOut() throws Exception {
        MinecraftServer server = TestServer.get();
        ServerPlayer rider = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Rider"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), rider);
        server.getPlayerList().placeNewPlayer(rider);
        ArmoredCarEntity jeep = EntityTypes.ARMORED_CAR.get().create(server.overworld());
        jeep.moveTo(900, 64, 300, 0.0F, 0.0F);
        server.overworld().addFreshEntity(jeep);
        try {
            mount(server, rider, jeep);
            rider.connection.handlePlayerInput(new ServerboundPlayerInputPacket(0.0F, 0.0F, false, true));
            assertOut(server, rider, jeep);

            mount(server, rider, jeep);
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "tp Rider 910 64 300 0 0");
            assertOut(server, rider, jeep);
            assertEquals(910.0, rider.getX());
        } finally {
            rider.connection.disconnect(Component.literal("done"));
            jeep.discard();
        }
    }
}
