package cloudstandin;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.blockfront.ArtilleryMapEffect;
import com.cyvovia.blockfront.BaseEffectScreen;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.CreateMapEffectPacket;
import com.cyvovia.blockfront.DataWriter;
import com.cyvovia.blockfront.EffectEditScreen;
import com.cyvovia.blockfront.EntityTypes;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.InfectedGame;
import com.cyvovia.blockfront.KeyBindings;
import com.cyvovia.blockfront.MapConfig;
import com.cyvovia.blockfront.MapProfile;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.MatchManager;
import com.cyvovia.blockfront.MessageKind;
import com.cyvovia.blockfront.Notification;
import com.cyvovia.blockfront.NotificationManager;
import com.cyvovia.blockfront.PlayerRole;
import com.cyvovia.blockfront.RandomatContext;
import com.cyvovia.blockfront.PacketDispatcher;
import com.cyvovia.blockfront.ShermanEntity;
import com.cyvovia.blockfront.WarGame;
import com.cyvovia.blockfront.WeatherCycle;
import com.cyvovia.blockfront.WeatherEntry;
import com.cyvovia.blockfront.WeatherSettings;
import com.cyvovia.blockfront.WeatherType;
import com.mojang.blaze3d.platform.InputConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's HUD layers registered on the GUI-layer event draw in a joined client's frame: the disclaimer (a HudLayer2)
 * and, once the local profile is in a party, the party line (a HudOverlayRenderer); the notification stack; the cutscene
 * the server starts (the cinematic layer); the effects of a game's map (the HUD elements layer), its settings a client
 * of another machine gets with the join state, and the map editor's create screen; a vehicle's health.
 */
class HudLayersTest {
    private static Minecraft minecraft;
    @TempDir
    static Path root;

    @BeforeAll
    static void join() throws Exception {
        minecraft = StandInLauncher.startJoinedClient("Alex");
    }

    @Test
    void disclaimerAndPartyLineDrawOverTheLevel() {
        ClientModManager.getInstance().getProvider().getLocalStats(minecraft).setParty(new MatchParty(minecraft.getUser().getProfileId()));

        List<GuiGraphics.Drawn> drawn = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        assertTrue(drawn.stream().anyMatch(d -> d.what().equals("text \"bf.message.gameplay\"")), drawn.toString());
        assertTrue(drawn.stream().anyMatch(d -> d.what().startsWith("text \"bf.message.party.in.withcount")), drawn.toString());
    }

    /** While its key is held the notifications free the cursor in the world; a press on an action answers it. */
    @Test
    void aNotificationInTheWorldTakesAClickOnceItsKeyFreesTheCursor() throws Exception {
        boolean[] accepted = {false};
        NotificationManager.enqueue(Notification.builder().message(Component.literal("invite"))
                .primaryAction(Component.literal("join"), () -> accepted[0] = true).build());
        InputConstants.setKeyDown(KeyBindings.holdKey.getKey().getValue(), true);
        // Its action's key label, once the notification has slid in (drawn at one place twice running).
        GuiGraphics.Drawn label = null;
        for (int i = 0; i < 60; i++) {
            Thread.sleep(16);
            GuiGraphics.Drawn now = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).stream()
                    .filter(d -> d.what().equals("text \"key.keyboard.89\"")).findFirst().orElse(null);
            if (now != null && now.equals(label)) break;
            label = now;
        }
        assertNotNull(label, "the notification's action over the level");
        double scale = minecraft.getWindow().getGuiScale();
        minecraft.mouseHandler.onMove((label.x() + label.width() / 2.0) * scale, (label.y() + label.height() / 2.0) * scale);
        minecraft.mouseHandler.onPress(0, true);
        minecraft.mouseHandler.onPress(0, false);
        InputConstants.setKeyDown(KeyBindings.holdKey.getKey().getValue(), false);
        assertTrue(accepted[0]);
    }

    /** A map's cutscene, recorded and played with its fog asset's commands: the server starts it on his client. */
    @Test
    void aCutsceneTheServerStartsPlaysInTheCinematicLayer() throws Exception {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        run("assets create fog cine x", "assets edit fog cine cutscene add game_start", "tp Alex 5 70 5",
                "assets edit fog cine cutscene add game_start", "assets edit fog cine cutscene play game_start");
        server.tickServer(() -> true);
        minecraft.tick();
        try {
            assertTrue(GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).stream()
                    .anyMatch(d -> d.what().equals("image bf:textures/gui/shadoweffect.png")));
        } finally {
            ClientModManager.getInstance().getCinematicPlayer().stop(minecraft);
        }
    }

    /**
     * A weather the map editor places on a game's map reaches the client of a player
     * already in the game, running, as its HUD element, which draws the weather's overlay.
     */
    @Test
    void theWeatherOfTheGamesMapReachesTheHudElementsOfItsPlayers() throws Exception {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        run("assets create games weather_test team_deathmatch", "gamemode creative Alex");
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGameByName("weather_test");
        game.setProfile(new MapProfile("weather_map"));
        BlockFrontMod.getInstance().getMatchContext().assignPlayer(alex.serverLevel(), alex, game);
        server.tickServer(() -> true);
        minecraft.tick();
        WeatherEntry snow = new WeatherEntry();
        snow.settings = new WeatherSettings(List.of(WeatherType.HEAVY_SNOW), null, null, null, null, null, false);
        WeatherCycle weather = new WeatherCycle(List.of(snow), 200);
        weather.position = alex.position();
        PacketDispatcher.sendToServer(new CreateMapEffectPacket(BaseEffectScreen.encodeEffect(weather)));
        server.tickServer(() -> true);
        minecraft.tick();

        WeatherCycle drawn = (WeatherCycle) ClientModManager.getInstance().getGame().getProfile().getDebugRenderers().get(0);
        assertEquals(weather.uniqueId, drawn.uniqueId);
        ByteBuf state = Unpooled.buffer();
        drawn.write(state);
        assertEquals(0, state.readInt(), "the server's current weather entry");
        // The overlay is drawn as strong as the open sky over the player, which the client samples every seventh tick.
        for (int i = 0; i < 10; i++) minecraft.tick();
        List<GuiGraphics.Drawn> frame = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        assertTrue(frame.stream().anyMatch(d -> d.what().equals("image bf:textures/misc/overlay_snowstorm.png")), frame.toString());
    }

    /** The settings of a game's map reach a client that does not hold them (one on another machine) as he joins. */
    @Test
    void theMapSettingsReachAClientWithTheJoinState() throws Exception {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        run("assets create games artillery_test team_deathmatch", "assets create maps artillery_map x",
                "assets edit maps artillery_map mapEffect add fallingArtillery 0 0 8 8");
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        Game<?, ?, ?> game = context.getGameByName("artillery_test");
        game.setProfile(new MapProfile("artillery_map"));
        MapConfig.registry.remove("artillery_map");
        context.assignPlayer(alex.serverLevel(), alex, game);
        server.tickServer(() -> true);
        minecraft.tick();

        MapConfig settings = MapConfig.registry.get("artillery_map");
        assertNotSame(context.getContentRegistry().getRegistry(DataWriter.class).get("artillery_map").getSettings(), settings);
        assertInstanceOf(ArtilleryMapEffect.class, settings.mapEffects.getFirst());
    }

    /** In the map editor's create screen a weather cycle's Add Entry shows the new entry's rows, whose type can be set. */
    @Test
    void anAddedWeatherEntryCanBeSet() {
        WeatherCycle weather = new WeatherCycle(List.of(), 200);
        minecraft.setScreen(new EffectEditScreen(null, weather, EffectEditScreen.Mode.CREATE));
        click("text \"Add Entry\"");
        click("text \"bf.menu.label.none\"");
        assertEquals(List.of(WeatherType.SNOW), weather.entries.getFirst().settings.getWeatherTypes());
        minecraft.setScreen(null);
    }

    /** The map editor's screen draws its background once, under its title and rows. */
    @Test
    void theEffectEditorDrawsItsTitleOverItsBackground() {
        minecraft.setScreen(new EffectEditScreen(null, new WeatherCycle(List.of(), 200), EffectEditScreen.Mode.CREATE));
        List<GuiGraphics.Drawn> frame = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        minecraft.setScreen(null);
        int title = frame.indexOf(frame.stream().filter(d -> d.what().equals("text \"bf.menu.title.create.map.effect\"")).findFirst().orElseThrow());
        assertTrue(frame.subList(title, frame.size()).stream().noneMatch(d -> d.what().startsWith("fill") && d.x() == 0 && d.y() == 0
                && d.width() == minecraft.getWindow().getGuiScaledWidth()), frame.toString());
    }

    /** A click on the middle of what the screen drew last as that. */
    private static void click(String what) {
        GuiGraphics.Drawn drawn = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).stream()
                .filter(d -> d.what().equals(what)).reduce((first, last) -> last).orElseThrow(() -> new AssertionError(what));
        minecraft.screen.mouseClicked(drawn.x() + drawn.width() / 2.0, drawn.y() + drawn.height() / 2.0, 0);
    }

    /** A player of a game riding a vehicle sees its health on the HUD, as the server's vehicle holds it (its synced data). */
    @Test
    void theHudOfAPlayerInAVehicleShowsItsHealth() throws Exception {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        run("assets create games vehicle_test team_deathmatch");
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        context.assignPlayer(alex.serverLevel(), alex, context.getGameByName("vehicle_test"));
        ShermanEntity sherman = EntityTypes.SHERMAN.get().create(alex.serverLevel());
        sherman.moveTo(alex.getX(), alex.getY(), alex.getZ(), 0.0F, 0.0F);
        alex.serverLevel().addFreshEntity(sherman);
        alex.startRiding(sherman);
        server.tickServer(() -> true);
        minecraft.tick();

        List<GuiGraphics.Drawn> frame = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        assertTrue(frame.stream().anyMatch(d -> d.what().equals("text \"" + (int) sherman.getRawHealth() + "\"")), frame.toString());
    }

    /**
     * The team modes' rows follow the server: Domination's score bars and panel show the team's score, its timer the
     * seconds of the warmup; Offensive's waves row the waves the server counts; Team Deathmatch's panel the team's kills.
     */
    @Test
    void theTeamModesRowsShowTheServersScoresWavesAndTime() throws Exception {
        ServerPlayer alex = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Alex");
        run("assets create games dom_row domination", "assets create games of_row offensive", "assets create games tdm_row team_deathmatch");
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        Game<?, ?, ?> domination = join(context.getGameByName("dom_row"));
        secondLater();
        domination.getMap().getTeam("Allies").setResource(MessageKind.SCORE, 123);
        List<String> row = secondLater();
        assertEquals(2, row.stream().filter("text \"123\""::equals).count(), row.toString());
        assertTrue(row.contains("text \"0:45\""), "the warmup's 45 seconds: " + row);

        WarGame offensive = (WarGame) join(context.getGameByName("of_row"));
        offensive.onCountdownEnd(alex.serverLevel());
        assertTrue(secondLater().contains("text \"bf.message.gamemode.of.waves[1]\""));

        join(context.getGameByName("tdm_row")).getMap().getTeam("Allies").setResource(MessageKind.KILLS, 49);
        assertTrue(secondLater().contains("text \"49\""), "the team's kills, not Alex's own");
    }

    /** Offensive's current objective is drawn in the level, its name and its distance from the player, where he looks. */
    @Test
    void theOffensiveObjectiveIsDrawnInTheLevel() throws Exception {
        ServerPlayer alex = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Alex");
        run("tp Alex 0 64 0", "assets create games of_level offensive", "assets edit games of_level objective add Bridge");
        WarGame offensive = (WarGame) join(BlockFrontMod.getInstance().getMatchContext().getGameByName("of_level"));
        offensive.onCountdownEnd(alex.serverLevel());
        run("tp Alex 0 64 -15 0 0");
        List<String> frame = secondLater();
        assertTrue(frame.containsAll(List.of("text \"BRIDGE\"", "text \"15.00m\"")), frame.toString());
    }

    /** Each player's client learns his own role, a traitor's also the other traitors, and no other role. */
    @Test
    void aTroubleTownPlayerSeesHisOwnRole() throws Exception {
        ServerPlayer alex = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Alex");
        run("assets create games ttt_row trouble_town");
        RandomatContext ttt = (RandomatContext) join(BlockFrontMod.getInstance().getMatchContext().getGameByName("ttt_row"));
        UUID traitor = UUID.randomUUID();
        UUID innocent = UUID.randomUUID();
        ttt.setRole(alex.getUUID(), PlayerRole.TRAITOR);
        ttt.setRole(traitor, PlayerRole.TRAITOR);
        ttt.setRole(innocent, PlayerRole.INNOCENT);
        assertTrue(secondLater().contains("text \"Traitor\""));
        RandomatContext seen = (RandomatContext) ClientModManager.getInstance().getGame();
        assertEquals(PlayerRole.TRAITOR, seen.getRole(traitor));
        assertEquals(PlayerRole.PENDING, seen.getRole(innocent));

        ttt.setRole(alex.getUUID(), PlayerRole.INNOCENT);
        assertTrue(secondLater().contains("text \"Innocent\""));
        assertEquals(PlayerRole.PENDING, seen.getRole(traitor), "an innocent learns no other role");
    }

    /** Infected's row shows the wave and the infected to come and alive; each new wave shows its popup. */
    @Test
    void theInfectedRowFollowsTheWaves() throws Exception {
        ServerPlayer alex = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Alex");
        run("assets create games inf_row infected", "assets edit games inf_row zone add main");
        InfectedGame infected = (InfectedGame) join(BlockFrontMod.getInstance().getMatchContext().getGameByName("inf_row"));
        secondLater();
        infected.wave = 1;
        infected.startNextWave(alex.serverLevel(), Set.of(alex.getUUID()));
        infected.queuedInfectedCount = 40;
        infected.infectedMobCount = 2;
        List<String> row = secondLater();
        assertTrue(row.containsAll(List.of("text \"Wave 2\"", "text \"42\"", "text \"bf.message.gamemode.infected.popup.wave[2]\"")), row.toString());
    }

    /** Alex leaves the game he is in (his client drops its copy, as on leaving the server) and is put into this one. */
    private static Game<?, ?, ?> join(Game<?, ?, ?> game) throws Exception {
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        ServerPlayer alex = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Alex");
        Game<?, ?, ?> old = context.getGame(alex.getUUID());
        if (old != null) old.removePlayer(context, alex.getUUID());
        MatchManager.getInstance().setMatch(minecraft, minecraft.player, minecraft.level, null);
        context.assignPlayer(alex.serverLevel(), alex, game);
        return game;
    }

    /**
     * A second of the games, as a dedicated server ticks them (a game sends its state every 21st tick), then a client
     * tick: what the frame draws.
     */
    private static List<String> secondLater() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        for (int i = 0; i < 22; i++) {
            BlockFrontMod.getInstance().getMatchContext().tick(server, server.overworld());
            server.tickServer(() -> true);
        }
        minecraft.tick();
        return GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).stream().map(GuiGraphics.Drawn::what).toList();
    }

    /** Commands Alex (an operator) types, each where he then stands; the server's assets are read from the test's folder. */
    private static void run(String... commands) throws Exception {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, root);
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        for (String command : commands) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, alex.position(), Vec2.ZERO, alex.serverLevel(), 4,
                    "Alex", alex.getDisplayName(), server, alex), command);
        }
    }
}
