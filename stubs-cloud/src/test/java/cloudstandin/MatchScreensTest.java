package cloudstandin;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.cloud.packet.common.PacketClientMessagePopup;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.BuyMenuScreen;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.CloudPopupScreen;
import com.cyvovia.blockfront.Faction;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.LoadOut;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.MapVoteScreen;
import com.cyvovia.blockfront.MatchManager;
import com.cyvovia.blockfront.PerkSelectionScreen;
import com.cyvovia.blockfront.ResourceLocations;
import com.cyvovia.blockfront.ScoreType;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec2;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A client joined to the launcher's server and put into a match the way the server takes in a player the cloud
 * scheduled: the HUD layer draws the mode's HUD, the buy key opens the mode's loadout screen (the class picker in
 * Offensive, the buy menu in Defusal) and a class picked there reaches the server; the war cry key cries; Defusal's
 * title card draws; a cloud popup opens its screen; the post-game's map vote shows and takes a vote.
 */
class MatchScreensTest {
    private static final int BUY_KEY = 66;
    private static final int WARCRY_KEY = 71;
    private static Minecraft minecraft;
    private static MinecraftServer server;
    private static ServerPlayer alex;
    @TempDir
    static Path root;

    @BeforeAll
    static void join() throws Exception {
        minecraft = StandInLauncher.startJoinedClient("Alex");
        server = ServerLifecycleHooks.getCurrentServer();
        alex = server.getPlayerList().getPlayerByName("Alex");
        // The games the tests make are saved here.
        BlockFrontMod.getInstance().getMatchContext().getContentRegistry().load(BlockFrontMod.getInstance().getMatchContext(), root);
    }

    /** Alex leaves the game he is in (his client drops its copy) for a new game of this type. */
    private static Game<?, ?, ?> play(String type) {
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        Game<?, ?, ?> current = context.getGame(alex.getUUID());
        if (current != null) current.removePlayer(context, alex.getUUID());
        MatchManager.getInstance().leaveMatch(minecraft, minecraft.player, minecraft.level);
        minecraft.setScreen(null);
        for (String line : List.of("assets create games " + type + " " + type, "assets edit games " + type + " spawn add Allies",
                "assets edit games " + type + " spawn add Axis")) {
            command(line);
        }
        Game<?, ?, ?> game = context.getGameByName(type);
        assertTrue(context.assignPlayer(alex.serverLevel(), alex, game));
        ticks(3);
        return game;
    }

    private static void command(String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, alex.position(), Vec2.ZERO, alex.serverLevel(), 4,
                "Alex", alex.getDisplayName(), server, alex), line);
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            minecraft.tick();
        }
    }

    private static void key(int code) {
        minecraft.keyboardHandler.keyPress(code, 0, 1, 0);
        minecraft.keyboardHandler.keyPress(code, 0, 0, 0);
        ticks(1);
    }

    private static String frame() {
        minecraft.getTimer().advanceTime(System.currentTimeMillis());
        return GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).toString();
    }

    @Test
    void offensiveHudAndClassPicker() {
        Game<?, ?, ?> game = play("offensive");
        String hud = frame();
        assertTrue(hud.contains("text \"Allies\"") && hud.contains("bf.message.gamemode.of.waves"), hud);

        Faction rifleman = new Faction("rifleman", "bf.class.rifleman", "bf.class.rifleman.description", false,
                ResourceLocations.bfLocation("textures/gui/class/rifleman.png"), true, false, true, false);
        game.getMap().getTeam(alex.getUUID()).getTeamIcon(game).setLoadouts(Map.of(rifleman.getLocation(), List.of(new LoadOut())));
        key(BUY_KEY);
        assertInstanceOf(PerkSelectionScreen.class, minecraft.screen);
        String picker = frame();
        assertTrue(picker.contains("bf.class.rifleman"), picker);
        minecraft.screen.mouseClicked(427, 238, 0);
        ticks(2);
        assertEquals(0, game.getPlayerData(alex.getUUID()).getInteger(ScoreType.CLASS.getKey(), -1), "the pick reached the server");
        key(WARCRY_KEY);
        ticks(1);
        assertTrue(alex.hasEffect(MobEffects.MOVEMENT_SPEED), "the war cry key cried");
    }

    @Test
    void defusalTitleCardAndBuyMenu() {
        play("defusal");
        // The mode's title card, a cinematic overlay, on the cutscene layer.
        String card = frame();
        assertTrue(card.contains("text \"US Bootcamp\""), card);
        key(BUY_KEY);
        assertInstanceOf(BuyMenuScreen.class, minecraft.screen);
    }

    @Test
    void cloudPopupOpens() {
        ClientModManager.getInstance().getCloudConnection().getPacketHandler()
                .handle(new PacketClientMessagePopup("bf.cloud.popup.rules.title", "rules", PopupType.RULES));
        assertInstanceOf(CloudPopupScreen.class, minecraft.screen);
    }

    @Test
    void thePostGameShowsTheMapVoteAndAClickVotes() {
        Game<?, ?, ?> game = play("team_deathmatch");
        command("assets create maps carentan team_deathmatch");
        // The warmup and the fight are cut short; the post-game opens the vote on the server's maps. The games
        // update as the dedicated server updates them each tick.
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        for (int i = 0; i < 24 && !(minecraft.screen instanceof MapVoteScreen); i++) {
            if (i < 2) game.endStage();
            context.tick(server, server.overworld());
            ticks(1);
        }
        assertInstanceOf(MapVoteScreen.class, minecraft.screen);
        String vote = frame();
        assertTrue(vote.contains("text \"carentan\""), vote);
        minecraft.screen.mouseClicked(427, 70, 0);
        ticks(2);
        assertEquals("carentan", game.getMapVoting().getWinner(), "the vote reached the server");
    }
}
