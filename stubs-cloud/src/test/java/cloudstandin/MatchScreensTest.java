package cloudstandin;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.common.PacketClientMessagePopup;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.BuyMenuScreen;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.CloudPopupScreen;
import com.cyvovia.blockfront.FeedContext;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.InteractionRules;
import com.cyvovia.blockfront.KillFeedPayload;
import com.cyvovia.blockfront.KillFeedStyle;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.MapVoteScreen;
import com.cyvovia.blockfront.MatchManager;
import com.cyvovia.blockfront.MessageKind;
import com.cyvovia.blockfront.PacketDispatcher;
import com.cyvovia.blockfront.PerkSelectionScreen;
import com.cyvovia.blockfront.PlayerListScreen;
import com.cyvovia.blockfront.PlayerNameSection;
import com.cyvovia.blockfront.PlayerAction;
import com.cyvovia.blockfront.PlayerProfile;
import com.cyvovia.blockfront.ScoreType;
import com.cyvovia.blockfront.SoldierClass;
import com.cyvovia.blockfront.TextFormat;
import com.cyvovia.blockfront.WaypointPacket;
import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerStateManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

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
 * title card draws; the games with no mode of their own draw their HUD rows; a cloud popup opens its screen; a callout's
 * waypoint marks its caller; a kill
 * reaches the kill feed, the game's end the result overlay, and the post-game's map vote shows the player cards and
 * takes a vote.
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

        // The classes of the shipped team data.
        key(BUY_KEY);
        assertInstanceOf(PerkSelectionScreen.class, minecraft.screen);
        String picker = frame();
        assertTrue(picker.contains("bf.class.rifleman") && picker.contains("bf.class.assault"), picker);
        // The second row: the assault class.
        minecraft.screen.mouseClicked(427, 250, 0);
        ticks(2);
        assertEquals(SoldierClass.CLASS_ASSAULT.ordinal(), game.getPlayerData(alex.getUUID()).getInteger(ScoreType.CLASS.getKey(), -1), "the pick reached the server");
        key(WARCRY_KEY);
        ticks(1);
        assertTrue(alex.hasEffect(MobEffects.MOVEMENT_SPEED), "the war cry key cried");
    }

    @Test
    void defusalTitleCardAndBuyMenu() {
        Game<?, ?, ?> game = play("defusal");
        // The game's title card: its mode over its name, once the card's black has faded.
        ticks(45);
        String card = frame();
        assertTrue(card.contains("text \"" + game.getMode().getName() + "\"")
                && card.contains("text \"" + TextFormat.toSmallCaps(game.getDisplayName().getString()) + "\""), card);
        key(BUY_KEY);
        assertInstanceOf(BuyMenuScreen.class, minecraft.screen);
        // A bar at the top and one at the bottom, behind the tip.
        String buy = frame();
        assertTrue(buy.contains("x=0, y=450, width=854, height=30]"), buy);
    }

    @Test
    void theOtherGamesShowTheirHudRowAndPlayerList() {
        // Team Deathmatch: his team and the timer (the teams' kills: HudLayersTest); Domination: the teams' score bars; TTT: his role and points.
        play("team_deathmatch");
        String tdm = frame();
        assertTrue(tdm.contains("image bf:textures/text/team_") && tdm.contains("image bf:textures/gui/stopwatch.png"), tdm);
        play("domination");
        String domination = frame();
        assertTrue(domination.contains("scores/progress_allies.png") && domination.contains("scores/progress_axis.png"), domination);
        // Gun Game, once its round runs (the warmup cut short; the game's state reaches the client every 21 updates):
        // the overlay's card of his gun and of the next gun of the ladder.
        play("gun_game").endStage();
        for (int i = 0; i < 22; i++) {
            BlockFrontMod.getInstance().getMatchContext().tick(server, server.overworld());
            ticks(1);
        }
        String gunGame = frame();
        assertTrue(gunGame.contains("text \"Current\"") && gunGame.contains("item item.bf.gun_walther_p38"), gunGame);
        play("trouble_town");
        String ttt = frame();
        assertTrue(ttt.contains("image bf:textures/gui/ttt/role_") && ttt.contains("bf.message.gamemode.ttt.points"), ttt);
        // A game without teams lists its players under its name.
        key(258);
        ticks(1);
        assertInstanceOf(PlayerListScreen.class, minecraft.screen);
        assertTrue(frame().contains("text \"trouble_town\""));
    }

    @Test
    void cloudPopupOpens() {
        ClientModManager.getInstance().getCloudConnection().getPacketHandler()
                .handle(new PacketClientMessagePopup("bf.cloud.popup.rules.title", "rules", PopupType.RULES));
        assertInstanceOf(CloudPopupScreen.class, minecraft.screen);
    }

    /** A callout's waypoint, as the server sends it to the caller's team: the client shows the call's icon over him. */
    @Test
    void aCalloutWaypointMarksItsCaller() {
        PacketDispatcher.sendToPlayer(new WaypointPacket(PlayerAction.FORWARD, alex.getUUID()), alex);
        ticks(1);
        PlayerState caller = PlayerStateManager.getPlayerState(alex.getUUID());
        assertTrue(caller.waypointTimer > 0);
        assertEquals(PlayerAction.FORWARD.getWaypointTexture(), caller.getTexture());
    }

    @Test
    void thePostGameShowsTheMapVoteAndAClickVotes() throws Exception {
        Game<?, ?, ?> game = play("team_deathmatch");
        command("assets create maps carentan team_deathmatch");
        // The warmup and the fight are cut short; the post-game opens the vote on the server's maps. The games
        // update as the dedicated server updates them each tick.
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        game.endStage();
        context.tick(server, server.overworld());
        // Alex's kill, as the server's death handler sends the line: the client adds it to its mode's kill feed in the
        // style of the local player's own kill. The cloud's answer names Alex; he scores, and his team leads.
        FeedContext line = new FeedContext();
        line.addSection(new PlayerNameSection(alex.getDisplayName()));
        line.setKillerId(alex.getUUID());
        line.setVictimId(UUID.randomUUID());
        PacketDispatcher.sendToPlayer(new KillFeedPayload(line), alex);
        ticks(2);
        assertEquals(KillFeedStyle.SELF, ClientModManager.getInstance().getGamemode().getKillFeedEntries().getLast().getStyle());
        PlayerProfile profile = new PlayerProfile(alex.getUUID());
        profile.setUsername("Alex");
        PlayerDataContext data = new PlayerDataContext(true, PlayerDataContext.PlayerDataContextType.PLAYER_REQUEST);
        ByteBuf bytes = Unpooled.buffer();
        profile.write(data, bytes);
        ClientModManager.getInstance().getCloudConnection().getPacketHandler()
                .handle(new PacketRequestedPlayerData(alex.getUUID(), data, ByteBufUtil.getBytes(bytes)));
        InteractionRules.addStat(context, game, alex.getUUID(), MessageKind.SCORE, 7);
        game.getMap().getTeam(alex.getUUID()).setResource(MessageKind.KILLS, 1);
        // The match's summary shows first (its steps run out on their own); the result overlay tells Alex his side won.
        String result = "";
        for (int i = 0; i < 300 && !(minecraft.screen instanceof MapVoteScreen); i++) {
            if (i < 1) game.endStage();
            context.tick(server, server.overworld());
            ticks(1);
            if (i == 40) result = frame();
        }
        assertTrue(result.contains("text \"bf.message.gamemode.victory\""), result);
        assertInstanceOf(MapVoteScreen.class, minecraft.screen);
        String vote = frame();
        assertTrue(vote.contains("text \"carentan\""), vote);
        assertTrue(!vote.contains("text \"Unknown\"") && vote.contains("text \"bf.message.map.vote.score[7]\""), "his player card: " + vote);
        minecraft.screen.mouseClicked(427, 70, 0);
        ticks(2);
        assertEquals("carentan", game.getMapVoting().getWinner(), "the vote reached the server");
    }
}
