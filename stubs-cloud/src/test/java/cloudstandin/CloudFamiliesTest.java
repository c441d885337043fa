package cloudstandin;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.MatchSettings;
import com.cyvovia.bflib.cloud.common.NotificationResponse;
import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.common.ReportType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationResponse;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationUpdate;
import com.cyvovia.bflib.cloud.packet.common.PacketPunishPlayer;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewSkillRank;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketCheckPrestige;
import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerGameStatus;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.ClanInfoScreen;
import com.cyvovia.blockfront.ClanInvitePrompt;
import com.cyvovia.blockfront.ClanRenamePrompt;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.LobbyEditScreen;
import com.cyvovia.blockfront.NotificationManager;
import com.cyvovia.blockfront.NotificationStyle;
import com.cyvovia.blockfront.PartyQueue;
import com.cyvovia.blockfront.PlayerProfile;
import com.cyvovia.blockfront.ProfileMainScreen;
import com.cyvovia.blockfront.ProfileMatchesScreen;
import com.cyvovia.blockfront.RankupScreen;
import com.cyvovia.blockfront.YesNoPrompt;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;
import com.cyvovia.blockfront.cloud.connection.CloudLink;
import com.cyvovia.blockfront.cloud.connection.CloudLinkListener;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The cloud's answers through the client's own handlers (ClientCloudPackets), the client started as the launcher starts
 * it against the stand-in: feature flags and matchmaking from the lobby's mode chooser, prestige, notices, a report from
 * chat, a friend's status, match history, clans, items, and a kick.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CloudFamiliesTest {
    @TempDir
    static Path home;
    private static CloudStandIn standIn;
    private static Minecraft minecraft;
    private static ClientModManager manager;
    private static UUID self;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(home.resolve("bf/client"));
        Files.writeString(home.resolve("bf/client/settings.json"), "{\"epilepsyWarningAccepted\": true, \"welcomeTutorial\": true}");
        standIn = new CloudStandIn();
        standIn.serverTokens.add("server-token");
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(standIn.start(0)));
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", home.toString());
        try {
            minecraft = StandInLauncher.startClient("Tester");
        } finally {
            System.setProperty("user.dir", userDir);
        }
        manager = ClientModManager.getInstance();
        self = minecraft.getUser().getProfileId();
        tickUntil(() -> manager.getCloudConnection().getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
    }

    @AfterAll
    static void stop() {
        manager.getCloudConnection().shutdown();
        standIn.stop();
        System.clearProperty("cloud.host");
        System.clearProperty("cloud.port");
    }

    @BeforeEach
    void openLobby() {
        minecraft.setScreen(NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(null, new TitleScreen())).getNewScreen());
    }

    private static PlayerProfile profile() {
        return manager.getProvider().getLocalStats(minecraft);
    }

    private static List<GuiGraphics.Drawn> frame() {
        return GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
    }

    private static boolean draws(String drawn) {
        return frame().stream().anyMatch(d -> d.what().startsWith(drawn));
    }

    /** Clicks the middle of the first thing the open screen draws that starts so, through the host's mouse handler. */
    private static void click(String drawn) throws InterruptedException {
        tickUntil(() -> draws(drawn));
        GuiGraphics.Drawn found = frame().stream().filter(d -> d.what().startsWith(drawn)).findFirst().orElseThrow();
        click(found.x() + found.width() / 2.0, found.y() + found.height() / 2.0);
    }

    private static void click(double x, double y) {
        assertTrue(x >= 0 && y >= 0 && x < minecraft.getWindow().getGuiScaledWidth() && y < minecraft.getWindow().getGuiScaledHeight(), "off screen: " + x + "," + y);
        double scale = minecraft.getWindow().getGuiScale();
        minecraft.mouseHandler.onMove(x * scale, y * scale);
        minecraft.mouseHandler.onPress(0, true);
        minecraft.mouseHandler.onPress(0, false);
        minecraft.tick();
    }

    private static void tickUntil(BooleanSupplier done, CloudLink... links) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            minecraft.tick();
            for (CloudLink link : links) {
                link.onUpdateCore();
            }
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out on " + minecraft.screen);
    }

    /** A link of the given kind and name (a dedicated server's with the given game port). */
    private static CloudLink link(String name, ConnectionType type, int gamePort) {
        return link(name, type, gamePort, Integer.getInteger("cloud.port"));
    }

    private static CloudLink link(String name, ConnectionType type, int gamePort, int cloudPort) {
        return new CloudLink(new CloudLinkListener() {
            public UUID getPlayerUuid() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
            public String getUsername() { return name; }
            public byte[] getHardwareId() { return HardwareId.get(); }
            public String getVersion() { return BlockFrontMod.VERSION; }
            public String getVersionHash() { return "Unknown"; }
            public ConnectionType getType() { return type; }
            public int getChannel() { return 0; }
            public String getSessionToken() { return "server-token"; }
            public String getAuthKey() { return "server-token"; }
            public int getPort() { return gamePort; }
            public boolean isReadyToConnect() { return true; }
            public void onDisconnect(String reason) { }
        }, new CloudAddress(CloudAddress.DEFAULT_HOST, cloudPort)) {
            @Override
            protected void handlePacket(IPacket packet) {
                // A player's client accepts the clan invite the cloud prompts him with.
                if (packet instanceof PacketNotificationFromCloud prompt && prompt.type() == NotificationType.CLAN_INVITES) {
                    this.sendPacket(new PacketNotificationResponse(prompt.notificationId(), NotificationResponse.SELECTED, true));
                }
            }
        };
    }

    /**
     * The mode chooser lists a mode once the cloud enables its flag; picking it searches, the cloud schedules the
     * player onto the linked server's match of that mode and names the server, and the client connects to its game port.
     */
    @Test
    @Order(1)
    void aModeTheCloudEnablesIsSearchedFromTheLobbyAndTheClientConnectsToTheServerThatTookHim() throws Exception {
        try (ServerSocket gamePort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CloudLink server = link("Server1", ConnectionType.SERVER, gamePort.getLocalPort());
            tickUntil(() -> server.getStatus() == ConnectionStatus.CONNECTED_VERIFIED, server);
            ObjectArrayList<MatchData> matches = new ObjectArrayList<>();
            matches.add(new MatchData(Set.of(), UUID.randomUUID(), "arena", SearchGame.TEAM_DEATHMATCH, 16, new MatchSettings(), true));
            server.sendPacket(new PacketServerGameStatus(matches, SearchRegion.ALL));
            standIn.profile(self).setCompletedBootcamp(true);
            tickUntil(() -> profile().hasCompletedBootcamp() && !standIn.serverMatches.isEmpty(), server);

            click("text \"bf.screen.menu.lobby.edit\"");
            assertInstanceOf(LobbyEditScreen.class, minecraft.screen);
            assertFalse(draws("text \"Team Deathmatch\""), "no flag, no mode");
            standIn.setFeatureFlag(SearchGame.TEAM_DEATHMATCH.getFeatureFlag(), true);
            click("text \"Team Deathmatch\"");

            assertEquals(SearchGame.TEAM_DEATHMATCH, manager.getPartySettings().getMode());
            tickUntil(() -> minecraft.screen instanceof ConnectScreen, server);
            try (Socket joined = gamePort.accept()) {
                assertEquals("Tester", new DataInputStream(joined.getInputStream()).readUTF());
            }
            server.shutdown();
        }
    }

    /** The cloud answers a prestige check from the rank it holds: refused below General, granted (a new rank screen) at it. */
    @Test
    @Order(2)
    void aPrestigeIsRefusedBelowTheRankAndGrantedAtIt() throws Exception {
        manager.getCloudConnection().sendPacket(new PacketCheckPrestige());
        tickUntil(() -> draws("text \"You cannot prestige"));
        assertFalse(minecraft.screen instanceof RankupScreen);
        assertFalse(PartyQueue.handleClick(minecraft, manager, profile()), "the client does not ask below General either");

        standIn.profile(self).setExp(PlayerRank.getTotalRequiredEXPForRank(PlayerRank.GENERAL));
        tickUntil(() -> profile().canPrestige());
        assertTrue(PartyQueue.handleClick(minecraft, manager, profile()));
        tickUntil(() -> minecraft.screen instanceof RankupScreen);
    }

    /** A new skill rank reaches the local profile; a notification update replaces the notice of its id. */
    @Test
    @Order(3)
    void skillRanksAndNoticeUpdatesReachTheClient() throws Exception {
        CloudStandIn.Session session = standIn.session(self);
        session.send(new PacketTriggerNewSkillRank(SkillRank.values()[1]));
        tickUntil(() -> profile().getSkillRank() == SkillRank.values()[1]);
        UUID notice = UUID.randomUUID();
        session.send(new PacketNotificationUpdate(notice, "Match found", NotificationTone.SUCCESS, 100));
        tickUntil(() -> NotificationManager.update(notice, null, null, NotificationStyle.SUCCESS, null, 0));
    }

    /** A chat line's report link (as the server's chat handler writes it), clicked in the open chat and confirmed, reports its writer. */
    @Test
    @Order(4)
    void aReportFromChatReachesTheCloud() throws Exception {
        UUID writer = UUID.randomUUID();
        minecraft.gui.getChat().addMessage(Component.literal("Bob: ").append(Component.literal("you all stink").withStyle(Style.EMPTY
                .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, "bf:chat_report/" + writer)))));
        minecraft.setScreen(new ChatScreen(""));
        click(60, minecraft.getWindow().getGuiScaledHeight() - 45);
        assertInstanceOf(YesNoPrompt.class, minecraft.screen);
        click("text \"bf.message.yes\"");
        tickUntil(() -> !standIn.reports.isEmpty());
        assertEquals(List.of(new PacketPunishPlayer(writer, ReportType.CHAT_ABUSE)), standIn.reports);
    }

    /**
     * A friend is online while his client is linked: the friends list shows him with the online ones, under "offline" once he
     * leaves; the lobby's status line counts the linked players (the cloud's CLOUD_STATS).
     */
    @Test
    @Order(5)
    void aFriendShowsOnlineWhileHisClientIsLinked() throws Exception {
        String online = "text \"bf.menu.text.network[bf.message.online, bf.menu.text.network.verified, ";
        CloudLink friend = link("Friend", ConnectionType.PLAYER, 0);
        tickUntil(() -> friend.getStatus() == ConnectionStatus.CONNECTED_VERIFIED, friend);
        UUID friendId = UUID.nameUUIDFromBytes("Friend".getBytes(StandardCharsets.UTF_8));
        standIn.friends.computeIfAbsent(self, k -> new ObjectOpenHashSet<>()).add(friendId);
        standIn.friends.computeIfAbsent(friendId, k -> new ObjectOpenHashSet<>()).add(self);
        tickUntil(() -> draws("text \"Friend\"") && !draws("text \"bf.dropdown.text.offline\"") && draws(online + "2]"), friend);
        friend.shutdown();
        tickUntil(() -> draws("text \"bf.dropdown.text.offline\"") && draws(online + "1]"));
    }

    /** A match a linked server reported him in, ended with his stats, fills the matches tab of his profile. */
    @Test
    @Order(6)
    void aMatchAServerEndedFillsTheProfilesMatchesTab() throws Exception {
        CloudLink server = link("Server2", ConnectionType.SERVER, 25999);
        tickUntil(() -> server.getStatus() == ConnectionStatus.CONNECTED_VERIFIED, server);
        ObjectArrayList<MatchData> matches = new ObjectArrayList<>();
        matches.add(new MatchData(Set.of(self), UUID.randomUUID(), "arena", SearchGame.TEAM_DEATHMATCH, 16, new MatchSettings(), true));
        server.sendPacket(new PacketServerGameStatus(matches, SearchRegion.ALL));
        server.sendPacket(new PacketPlayerDataIncreaseValue(self, "kills", 3));
        server.sendPacket(new PacketPlayerDataIncreaseValue(self, "game_result", 1));
        tickUntil(() -> !standIn.playedMatches.isEmpty(), server);
        minecraft.setScreen(new ProfileMainScreen(minecraft.screen, profile()));
        click("text \"bf.screen.profile.matches");
        assertInstanceOf(ProfileMatchesScreen.class, minecraft.screen);
        tickUntil(() -> draws("text \"bf.message.matches.result.win\""), server);
        // The filter column takes clicks down its length: the losses filter leaves no match.
        click("image bf:textures/gui/menu/icons/losses.png");
        tickUntil(() -> draws("text \"bf.message.matches.nofilter\""));
        server.shutdown();
    }

    /**
     * A clan the cloud holds shows in the clan profile; its owner invites a player by typing his name into the prompt (his
     * accept makes him a member), retags it by typing, and disbands it.
     */
    @Test
    @Order(7)
    void aClanTheCloudHoldsIsShownInvitedToRetaggedByTypingAndDisbanded() throws Exception {
        AbstractClanData clan = standIn.createClan("BFT", "Blockers", List.of(self));
        CloudLink member = link("Member", ConnectionType.PLAYER, 0);
        tickUntil(() -> member.getStatus() == ConnectionStatus.CONNECTED_VERIFIED, member);
        ClanInfoScreen.open(clan.getClanId());
        click("text \"bf.profile.clan.action.invite\"");
        assertInstanceOf(ClanInvitePrompt.class, minecraft.screen);
        "Member".chars().forEach(c -> minecraft.keyboardHandler.charTyped((char) c, 0));
        click("text \"gui.done\"");
        tickUntil(() -> draws("text \"bf.profile.clan.tab.members[2,"), member);
        member.shutdown();
        click("text \"bf.profile.clan.action.tag\"");
        assertInstanceOf(ClanRenamePrompt.class, minecraft.screen);
        for (int i = 0; i < "BFT".length(); i++) {
            minecraft.keyboardHandler.keyPress(259, 0, 1, 0);
            minecraft.keyboardHandler.keyPress(259, 0, 0, 0);
        }
        "WIN".chars().forEach(c -> minecraft.keyboardHandler.charTyped((char) c, 0));
        click("text \"gui.done\"");
        tickUntil(() -> draws("text \"bf.profile.clan.detail[[WIN]"));
        click("text \"bf.profile.clan.action.disband\"");
        click("text \"bf.message.yes\"");
        tickUntil(() -> standIn.clans.isEmpty() && standIn.profile(self).getClanId() == null);
    }

    /** Items the cloud gives him reach his inventory on the client at once (the cloud's item-added update). */
    @Test
    @Order(8)
    void itemsTheCloudGivesReachHisInventory() throws Exception {
        List<CloudItemStack> given = standIn.giveItem(self, CloudItems.CAPE, 2);
        tickUntil(() -> given.stream().allMatch(stack -> profile().getInventory().hasItemStack(stack.getUUID())));
    }

    /** A kick ends the client's cloud session, which shows the reason. */
    @Test
    @Order(9)
    void aKickFromTheCloudClosesTheLink() throws Exception {
        standIn.kick("Tester", 5, "Spamming");
        tickUntil(() -> manager.getCloudConnection().getStatus().isClosed() && draws("text \"bf.message.cloud.disconnec"));
    }

    /** A link closed while its connect is still pending leaves no socket open to the cloud. */
    @Test
    @Order(10)
    void aLinkClosedWhileConnectingLeavesNoSocketOpen() throws Exception {
        try (ServerSocket cloud = new ServerSocket(0)) {
            CloudLink link = link("Closer", ConnectionType.PLAYER, 0, cloud.getLocalPort());
            link.connect();
            link.disconnect("closed", false);
            cloud.setSoTimeout(2000);
            Socket accepted;
            try {
                accepted = cloud.accept();
            } catch (java.net.SocketTimeoutException abandoned) {
                // the connect was given up before it reached the cloud
                link.shutdown();
                return;
            }
            try (accepted) {
                accepted.setSoTimeout(5000);
                assertEquals(-1, accepted.getInputStream().read(), "the link's socket is closed");
            } finally {
                link.shutdown();
            }
        }
    }
}
