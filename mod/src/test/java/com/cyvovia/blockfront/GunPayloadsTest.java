package com.cyvovia.blockfront;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The gun payloads a player's client sends (reload, fire mode switch) and his prone one, sent over the wire form the
 * registrar holds and handed to the server's handler, on a gun whose definition is read from its JSON form.
 */
class GunPayloadsTest {

    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        player = TestServer.player();
        GunDefinition definition = GunDefinition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"magazine\": 10, \"reserve\": 25, \"fireModes\": [\"semi\", \"auto\"]}")).getOrThrow();
        GunDefinitions.register(ModItems.gunTokarevSvt40.getId(), definition);
    }

    private static ItemStack hold() {
        ItemStack gun = new ItemStack(ModItems.gunTokarevSvt40.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        return gun;
    }

    private static void receive(CustomPacketPayload payload) {
        TestServer.receive(player, payload);
    }

    /** Server ticks (as the launcher runs them) until the held gun's reload time has passed. */
    private static void tickThroughReload(ItemStack stack) throws Exception {
        MinecraftServer server = TestServer.get();
        for (int i = 0; i <= ModItems.gunTokarevSvt40.get().getReloadTicks(stack); i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    @Test
    void definitionReadFromJson() {
        GunItem item = ModItems.gunTokarevSvt40.get();
        assertEquals(10, item.getMagazineSize());
        assertEquals(List.of(FireMode.SEMI, FireMode.AUTO), item.getFireModes());
        assertEquals(10, GunItem.getAmmo(hold()), "a fresh stack holds a full magazine");
        assertEquals(25, GunItem.getReserveAmmo(hold()), "and its gun's reserve");
    }

    @Test
    void reloadMovesReserveIntoMagazine() throws Exception {
        ItemStack stack = hold();
        GunItem.setAmmo(stack, 3);
        stack.set(ComponentTypes.RESERVE_AMMO, 20);
        receive(new BeginReloadPayload(5L));
        assertEquals(3, GunItem.getAmmo(stack), "the magazine fills only once the reload time has passed");
        tickThroughReload(stack);
        assertEquals(10, GunItem.getAmmo(stack));
        assertEquals(13, GunItem.getReserveAmmo(stack));

        // A reserve smaller than the gap is emptied into the magazine.
        GunItem.setAmmo(stack, 8);
        stack.set(ComponentTypes.RESERVE_AMMO, 1);
        receive(new BeginReloadPayload(6L));
        tickThroughReload(stack);
        assertEquals(9, GunItem.getAmmo(stack));
        assertEquals(0, GunItem.getReserveAmmo(stack));
    }

    @Test
    void jammedGunDoesNotReload() throws Exception {
        ItemStack stack = hold();
        GunItem.setAmmo(stack, 2);
        stack.set(ComponentTypes.RESERVE_AMMO, 20);
        stack.set(ComponentTypes.JAMMED, true);
        receive(new BeginReloadPayload(7L));
        tickThroughReload(stack);
        assertEquals(2, GunItem.getAmmo(stack));
        assertEquals(20, GunItem.getReserveAmmo(stack));
    }

    @Test
    void switchFireModeCyclesAndWraps() {
        ItemStack stack = hold();
        receive(new SwitchFireModePayload());
        assertEquals(1, GunItem.getFireModeIndex(stack));
        receive(new SwitchFireModePayload());
        assertEquals(0, GunItem.getFireModeIndex(stack));

        stack.set(ComponentTypes.FIRE_MODE_LOCKED, true);
        receive(new SwitchFireModePayload());
        assertEquals(0, GunItem.getFireModeIndex(stack), "a locked gun keeps its mode");
    }

    @Test
    void proneLowersThePlayerUntilHeGetsUp() {
        float standing = player.getBbHeight();
        receive(new PronePacket(true));
        assertEquals(0.5F, player.getBbHeight());
        assertEquals(0.2F, player.getEyeHeight());
        receive(new PronePacket(false));
        assertEquals(standing, player.getBbHeight());
    }
}
