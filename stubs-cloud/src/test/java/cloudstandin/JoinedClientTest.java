package cloudstandin;

import com.cyvovia.blockfront.AmmoBoxEntity;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.ClientShotManager;
import com.cyvovia.blockfront.ConfigurableGeoScreen;
import com.cyvovia.blockfront.EffectTicker;
import com.cyvovia.blockfront.EntityTypes;
import com.cyvovia.blockfront.FireShellPayload;
import com.cyvovia.blockfront.GameTickHandler;
import com.cyvovia.blockfront.GunDamageConfig;
import com.cyvovia.blockfront.GunItem;
import com.cyvovia.blockfront.KeyBindings;
import com.cyvovia.blockfront.LobbyScreen;
import com.cyvovia.blockfront.MatchManager;
import com.cyvovia.blockfront.MatchSettings;
import com.cyvovia.blockfront.ModBlocks;
import com.cyvovia.blockfront.ModItems;
import com.cyvovia.blockfront.PlayerDataPacket;
import com.cyvovia.blockfront.ReloadTracker;
import com.cyvovia.blockfront.StrikeArea;
import com.cyvovia.blockfront.Vehicle;
import com.cyvovia.blockfront.VehicleRegistry;
import com.cyvovia.blockfront.VoiceConnection;
import com.cyvovia.blockfront.VoiceVerifiedPlayers;
import com.cyvovia.blockfront.VoteKickPacket;
import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.GameProtocols;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client started joined to the launcher's server (client --connect): its local player is the server's player in
 * its own level, a kick vote it sends reaches the mod's server handler, whose refusal comes back to its chat, a game
 * asset he creates is saved in the game folder, and the host's attack click fires the gun the server gave him, which
 * spends the round on the server; the reload and fire-mode keys act on the server's stack, the use button aims; a client
 * command is answered on the client, a number key puts the knife in his hand for a hit on the player under the crosshair,
 * and the movement keys drive the tank he sits in; his voice client answers the server's voice handshake and keeps its link on
 * the login success. His level holds
 * the server's blocks (an ammo box rests on one), the use button opens the geo block's screen, a hit shows on the mod's
 * HUD, and the server's stop shows its reason on the mod's disconnected screen.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JoinedClientTest {
    private static Minecraft minecraft;
    private static MinecraftServer server;
    @TempDir
    static Path home;

    @BeforeAll
    static void join() throws Exception {
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", home.toString());
        try {
            minecraft = StandInLauncher.startJoinedClient("Alex");
        } finally {
            System.setProperty("user.dir", userDir);
        }
        server = ServerLifecycleHooks.getCurrentServer();
    }

    /** A server tick as the launcher runs it (with its tick events), then a client tick. */
    private static void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        minecraft.tick();
    }

    @Test
    void aKickVoteAgainstOneselfIsRefusedInTheSendersChat() {
        assertEquals(server.getPlayerList().getPlayerByName("Alex").getId(), minecraft.player.getId());
        assertSame(minecraft.level, minecraft.player.level());

        PacketDistributor.sendToServer(new VoteKickPacket("Alex"));
        tick();
        assertTrue(minecraft.gui.getChat().getMessages().stream().anyMatch(m -> m.getString().contains("bf.message.vote.fail.self")));
    }

    @Test
    void aGameThePlayerCreatesIsSavedInTheGameFolder() {
        minecraft.player.connection.sendCommand("assets create games arena team_deathmatch");
        tick();
        assertTrue(Files.exists(home.resolve("bf/games/arena.json")), minecraft.gui.getChat().getMessages().toString());
    }

    @Test
    void theAttackClickFiresTheGunInHand() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "give Alex bf:gun_tokarev_svt40");
        tick();
        ItemStack gun = alex.getMainHandItem();
        int loaded = GunItem.getAmmo(gun);
        minecraft.mouseHandler.onPress(0, true);
        minecraft.mouseHandler.onPress(0, false);
        tick();
        tick();
        assertEquals(loaded - 1, GunItem.getAmmo(gun), "the server spent the round");
    }

    /** A shot's tracer leaves no debug line in the level while the debug screen is hidden. */
    @Test
    void aShotsTracerDrawsNoDebugLineWhileTheDebugScreenIsHidden() {
        ClientShotManager shots = new ClientShotManager(minecraft, ClientModManager.getInstance().getProvider(), new GunDamageConfig(List.of()));
        EffectTicker.emitters.clear();
        StrikeArea tracer = null;
        for (int i = 0; i < 100 && tracer == null; i++) {
            tracer = shots.createTracer(minecraft.player, (GunItem) ModItems.gunTokarevAvt40.get(), RandomSource.create(),
                    minecraft.player.getEyePosition(), minecraft.player.getEyePosition().add(0.0, 0.0, 20.0));
        }
        GameTickHandler.tickables.remove(tracer);
        assertTrue(tracer != null && EffectTicker.emitters.isEmpty(), EffectTicker.emitters.toString());
    }

    private static void press(KeyMapping key, boolean down) {
        minecraft.keyboardHandler.keyPress(key.getKey().getValue(), 0, down ? 1 : 0, 0);
    }

    @Test
    void theGunKeysReloadFromTheReserveAndSwitchModeOncePerPressAndTheUseButtonAims() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        ItemStack gun = new ItemStack(ModItems.gunTokarevAvt40.get());
        alex.setItemInHand(InteractionHand.MAIN_HAND, gun);
        try {
            GunItem.setAmmo(gun, 3);
            tick();
            press(KeyBindings.reload, true);
            press(KeyBindings.reload, false);
            for (int i = 0; i <= ModItems.gunTokarevAvt40.get().getReloadTicks(gun) + 1; i++) tick();
            assertEquals(10, GunItem.getAmmo(gun), "the gun's data: a magazine of 10");
            assertEquals(33, GunItem.getReserveAmmo(gun), "taken from its reserve of 40");
            // The server's refill came after the client's own countdown, which it confirms: a shot after it shows at once.
            minecraft.mouseHandler.onPress(0, true);
            minecraft.mouseHandler.onPress(0, false);
            tick();
            tick();
            assertEquals(9, GunItem.getAmmo(gun));
            assertEquals(9, ReloadTracker.getClipAmmo(), "the HUD's clip is the server's");
            // A client joined over a socket reads the gun from the slot packet's byte form.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
            GameProtocols.write(new ClientboundContainerSetSlotPacket(0, 0, 36, gun), buf);
            assertEquals(33, GunItem.getReserveAmmo(((ClientboundContainerSetSlotPacket) GameProtocols.read(buf)).itemStack()));

            // Held through several ticks, the key switches once.
            press(KeyBindings.fireMode, true);
            tick();
            tick();
            tick();
            press(KeyBindings.fireMode, false);
            tick();
            assertEquals(1, GunItem.getFireModeIndex(gun));

            PlayerData<?, ?, ?, ?> data = BlockFrontMod.getInstance().getMatchContext().getHost().getPlayerData(alex);
            long roundData = alex.connection.connection.getSent().stream().filter(p -> p instanceof PlayerDataPacket).count();
            minecraft.mouseHandler.onPress(1, true);
            for (int i = 0; i < 8; i++) tick();
            assertTrue(GunItem.aiming && data.isAiming(), "aiming, and the server told");
            // His round data ticks (012 PlayerTickHooks): the server sends it, and his client eases into the aim.
            assertTrue(alex.connection.connection.getSent().stream().filter(p -> p instanceof PlayerDataPacket).count() > roundData,
                    "bf:packet_player_data");
            assertTrue(PlayerDataManager.getRoundData(alex.getUUID()).aimProgress > 0.0F, "the client's aim progress");
            minecraft.mouseHandler.onPress(1, false);
            for (int i = 0; i < 8; i++) tick();
            assertFalse(GunItem.aiming || data.isAiming());
        } finally {
            alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    @Test
    void aClientCommandIsAnsweredInTheClientsChat() {
        minecraft.player.connection.sendCommand("cam");
        assertEquals("/cam <start/stop/reset/add/clear>", minecraft.gui.getChat().getMessages().get(0).getString());
    }

    private static void run(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    private static void key(int code) {
        minecraft.keyboardHandler.keyPress(code, 0, 1, 0);
        minecraft.keyboardHandler.keyPress(code, 0, 0, 0);
    }

    @Test
    void aNumberKeySelectsTheKnifeAndTheAttackClickHurtsThePlayerUnderTheCrosshair() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        ServerPlayer bob = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)), "Bob"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), bob);
        server.getPlayerList().placeNewPlayer(bob);
        try {
            run("give Alex bf:melee_item_knife_m1938");
            run("tp Alex 0 64 0 0 0");
            run("tp Bob 0 64 2");
            // A player's melee deals no damage in his first 20 ticks.
            for (int i = 0; i <= 20; i++) tick();
            int slot = 0;
            while (alex.getInventory().getItem(slot).getItem() != ModItems.meleeKnifeM1938.get()) slot++;
            key(49 + slot);
            tick();
            tick();
            assertSame(ModItems.meleeKnifeM1938.get(), alex.getMainHandItem().getItem(), "the server hears the slot");
            minecraft.mouseHandler.onPress(0, true);
            tick();
            minecraft.mouseHandler.onPress(0, false);
            tick();
            assertTrue(bob.getHealth() < bob.getMaxHealth(), "health " + bob.getHealth());
        } finally {
            bob.connection.disconnect(Component.literal("Disconnected"));
            alex.getInventory().clearContent();
            key(49);
            tick();
            tick();
        }
    }

    /** With two tanks in his level, his click asks for one shell: only the tank he rides sends it. */
    @Test
    void theAttackClickSendsOneShellFromTheTankHeRides() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        Vehicle ridden = EntityTypes.tank.get().create(server.overworld());
        Vehicle other = EntityTypes.tank.get().create(server.overworld());
        ridden.moveTo(0, 64, 0, 0, 0);
        other.moveTo(8, 64, 0, 0, 0);
        server.overworld().addFreshEntity(ridden);
        server.overworld().addFreshEntity(other);
        try {
            alex.interactOn(ridden, InteractionHand.MAIN_HAND);
            tick();
            int from = minecraft.getConnection().getConnection().getSent().size();
            minecraft.mouseHandler.onPress(0, true);
            tick();
            minecraft.mouseHandler.onPress(0, false);
            List<Object> sent = minecraft.getConnection().getConnection().getSent();
            assertEquals(1, sent.subList(from, sent.size()).stream().filter(FireShellPayload.class::isInstance).count());
        } finally {
            alex.stopRiding();
            ridden.discard();
            other.discard();
            tick();
        }
    }

    @Test
    void theMovementKeysOfTheDriverDriveHisTank() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        Vehicle tank = EntityTypes.tank.get().create(server.overworld());
        tank.moveTo(0, 64, 0, 0, 0);
        server.overworld().addFreshEntity(tank);
        try {
            alex.interactOn(tank, InteractionHand.MAIN_HAND);
            tick();
            double z = tank.getZ();
            minecraft.keyboardHandler.keyPress(87, 0, 1, 0);
            for (int i = 0; i < 10; i++) tick();
            minecraft.keyboardHandler.keyPress(87, 0, 0, 0);
            assertTrue(minecraft.player.getVehicle() != null && tank.getZ() > z + 0.5, "from z " + z + " to " + tank.getZ());
        } finally {
            alex.stopRiding();
            tank.discard();
            tick();
        }
    }

    @Test
    void anAmmoBoxRestsOnABlockInTheClientsLevelAndTheUseButtonOpensTheGeoBlocksScreen() {
        BlockPos floor = new BlockPos(40, 62, 40);
        BlockPos geo = floor.offset(0, 2, -2);
        AmmoBoxEntity box = EntityTypes.AMMO_BOX.get().create(server.overworld());
        try {
            server.overworld().setBlockAndUpdate(floor, ModBlocks.SANDBAG.get().defaultBlockState());
            box.moveTo(40.5, 66, 40.5, 0, 0);
            server.overworld().addFreshEntity(box);
            run("tp Alex 40.5 63 40.5 0 0");
            for (int i = 0; i < 80; i++) tick();
            assertEquals(63.0, minecraft.level.getEntity(box.getId()).getY(), 1.0E-6, "the client's copy rests on the sandbag");

            run("gamemode creative Alex");
            server.overworld().setBlockAndUpdate(geo, ModBlocks.CONFIGURABLE_GEO_BLOCK.get().defaultBlockState());
            run("tp Alex 40.5 63 40.5 180 0");
            tick();
            minecraft.mouseHandler.onPress(1, true);
            tick();
            minecraft.mouseHandler.onPress(1, false);
            assertInstanceOf(ConfigurableGeoScreen.class, minecraft.screen);
            // "<" before any preset is chosen applies the last of the sorted presets.
            List<String> presets = VehicleRegistry.getNames().stream().sorted().toList();
            AbstractWidget prev = (AbstractWidget) minecraft.screen.children().stream()
                    .filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().equals("<")).findFirst().orElseThrow();
            minecraft.screen.mouseClicked(prev.getX() + 1, prev.getY() + 1, 0);
            assertTrue(minecraft.screen.children().stream().anyMatch(w -> w instanceof AbstractWidget a
                    && a.getMessage().getString().equals(presets.getLast())), presets.getLast());
        } finally {
            minecraft.setScreen(null);
            run("gamemode adventure Alex");
            box.discard();
            for (BlockPos pos : new BlockPos[]{floor, geo}) server.overworld().removeBlock(pos, false);
            tick();
        }
    }

    /**
     * A hit down to 7 health shows on the mod's HUD: the hurt overlay and the low-health vignette (both the blood image), and
     * the arrow toward where it came from until it fades.
     */
    @Test
    void aHitShowsOnTheModsHud() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        alex.invulnerableTime = 0;
        alex.hurt(new DamageSource(alex.damageSources().generic().typeHolder(), alex.position().add(0, 0, 5)), 13.0F);
        for (int i = 0; i < 3; i++) tick();
        List<GuiGraphics.Drawn> frame = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        assertEquals(2, frame.stream().filter(d -> d.what().equals("image bf:textures/gui/overlay/bloodoverlay.png")).count(), frame.toString());
        assertTrue(frame.stream().anyMatch(d -> d.what().equals("image bf:textures/gui/overlay/damage.png")), frame.toString());
        for (int i = 0; i < 20; i++) tick();
        assertTrue(GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).stream()
                .noneMatch(d -> d.what().equals("image bf:textures/gui/overlay/damage.png")), "the arrow faded");
        alex.setHealth(alex.getMaxHealth());
        tick();
    }

    /** Last: the server stops. */
    @Test
    @Order(Integer.MAX_VALUE)
    void theServersStopShowsItsReasonOnTheModsDisconnectedScreenWhichLeadsToTheLobby() {
        MatchManager.getInstance().setMatch(minecraft, minecraft.player, minecraft.level, new MatchSettings(ClientModManager.getInstance()));
        server.stopServer();
        minecraft.tick();
        DisconnectedScreen screen = assertInstanceOf(DisconnectedScreen.class, minecraft.screen);
        assertEquals("multiplayer.disconnect.server_shutdown",
                ObfuscationReflectionHelper.<DisconnectedScreen, net.minecraft.network.chat.Component>getPrivateValue(DisconnectedScreen.class, screen, "reason").getString());
        assertNull(MatchManager.getInstance().getMatch(), "the client left the server's match");
        screen.onClose();
        assertInstanceOf(LobbyScreen.class, minecraft.screen);
    }

    @Test
    void theVoiceClientAnswersTheVoiceServersHandshake() throws Exception {
        for (int i = 0; i < 300 && !VoiceVerifiedPlayers.contains(minecraft.player.getUUID()); i++) {
            tick();
            Thread.sleep(10);
        }
        assertTrue(VoiceVerifiedPlayers.contains(minecraft.player.getUUID()), "the voice server verified him");
        // Its login success (bf:packet_empty) reaches the client on his next ticks and finishes the handshake.
        for (int i = 0; i < 5; i++) {
            tick();
            Thread.sleep(10);
        }
        assertTrue(VoiceConnection.isActive(), "the login success keeps his voice link");
    }
}
