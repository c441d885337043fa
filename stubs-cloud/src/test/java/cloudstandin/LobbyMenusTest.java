package cloudstandin;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.NotificationResponse;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationResponse;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.AchievementsScreen;
import com.cyvovia.blockfront.ArmoryScreen;
import com.cyvovia.blockfront.BoosterItemDropdown;
import com.cyvovia.blockfront.CartScreen;
import com.cyvovia.blockfront.ClientConfig;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.EpilepsyWarningScreen;
import com.cyvovia.blockfront.IntroScreen2;
import com.cyvovia.blockfront.ItemInspectScreen;
import com.cyvovia.blockfront.LobbyEditScreen;
import com.cyvovia.blockfront.LobbyScreen;
import com.cyvovia.blockfront.LogoIntroScreen;
import com.cyvovia.blockfront.NewsScreen;
import com.cyvovia.blockfront.Notification;
import com.cyvovia.blockfront.NotificationManager;
import com.cyvovia.blockfront.NotificationStyle;
import com.cyvovia.blockfront.ProfileMainScreen;
import com.cyvovia.blockfront.Setting;
import com.cyvovia.blockfront.Sounds;
import com.cyvovia.blockfront.SettingsMenuScreen;
import com.cyvovia.blockfront.StoreScreen;
import com.cyvovia.blockfront.StudioIntroScreen;
import com.cyvovia.blockfront.TutorialScreen;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;
import com.cyvovia.blockfront.cloud.connection.CloudLink;
import com.cyvovia.blockfront.cloud.connection.CloudLinkListener;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client started as the launcher starts it, with its settings file from an earlier run and the cloud stand-in,
 * used through the menus' own widgets: each click goes through the host's mouse handler at the place a drawn frame
 * shows the widget's text.
 */
class LobbyMenusTest {
    private static final UUID FRIEND = UUID.fromString("66666666-7777-8888-9999-000000000000");

    @TempDir
    static Path home;
    private static CloudStandIn standIn;
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(home.resolve("bf/client"));
        Files.writeString(home.resolve("bf/client/settings.json"),
                "{\"epilepsyWarningAccepted\": true, \"welcomeTutorial\": true, \"armoryTutorial\": true, \"storeTutorial\": true, \"showFps\": true}");
        standIn = new CloudStandIn();
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(standIn.start(0)));
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", home.toString());
        try {
            minecraft = StandInLauncher.startClient("Tester");
        } finally {
            System.setProperty("user.dir", userDir);
        }
        standIn.friends.put(minecraft.getUser().getProfileId(), new ObjectOpenHashSet<>(Set.of(FRIEND)));
    }

    @AfterAll
    static void stop() {
        ClientModManager.getInstance().getCloudConnection().shutdown();
        standIn.stop();
        System.clearProperty("cloud.host");
        System.clearProperty("cloud.port");
    }

    /** The screen the program opens in place of the title screen: the lobby. */
    @BeforeEach
    void openLobby() {
        minecraft.setScreen(NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(null, new TitleScreen())).getNewScreen());
        assertInstanceOf(LobbyScreen.class, minecraft.screen);
    }

    private static List<GuiGraphics.Drawn> frame() {
        return GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
    }

    private static void clickAt(double x, double y) {
        clickAt(x, y, 0);
    }

    private static void clickAt(double x, double y, int button) {
        double scale = minecraft.getWindow().getGuiScale();
        minecraft.mouseHandler.onMove(x * scale, y * scale);
        minecraft.mouseHandler.onPress(button, true);
        minecraft.mouseHandler.onPress(button, false);
        minecraft.tick();
    }

    /**
     * Clicks the middle of the first thing the open screen draws that starts so (a text: 'text "KEY'), once its
     * opening fade has let it show.
     */
    private static void click(String drawn) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            GuiGraphics.Drawn found = frame().stream().filter(d -> d.what().startsWith(drawn)).findFirst().orElse(null);
            if (found != null) {
                clickAt(found.x() + found.width() / 2.0, found.y() + found.height() / 2.0);
                return;
            }
            Thread.sleep(16);
        }
        throw new AssertionError("no " + drawn + " on " + minecraft.screen);
    }

    private static boolean draws(String drawn) {
        return frame().stream().anyMatch(d -> d.what().startsWith(drawn));
    }

    private static void tickUntil(BooleanSupplier done, CloudLink... links) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            minecraft.tick();
            for (CloudLink link : links) {
                link.onUpdateCore();
            }
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out on " + minecraft.screen);
    }

    @Test
    void theNavRowLeadsToEachMenuAndBack() throws Exception {
        click("text \"bf.menu.button.nav.text.armory\"");
        assertInstanceOf(ArmoryScreen.class, minecraft.screen);
        click("text \"bf.menu.button.nav.text.news\"");
        assertInstanceOf(NewsScreen.class, minecraft.screen);
        assertFalse(draws("fill #C0101010"), "no base background over the news frame");
        clickAt(10, 300);
        assertInstanceOf(ArmoryScreen.class, minecraft.screen, "a click beside the news list goes back");
        click("text \"bf.menu.button.nav.text.lobby\"");
        assertInstanceOf(LobbyScreen.class, minecraft.screen);
        click("text \"bf.menu.button.credits\"");
        // The credits list the mod ships is empty: its credits screen goes on at once to the host's end credits.
        assertInstanceOf(WinScreen.class, minecraft.screen);
    }

    @Test
    void aSettingReadAtStartIsChangedAndWrittenOnLeaving() throws Exception {
        assertTrue(ClientConfig.showFps.getValue(), "read from the settings file at client start");
        click("text \"bf.settings\"");
        assertInstanceOf(SettingsMenuScreen.class, minecraft.screen);
        click("text \"bf.settings.hud\"");
        click("text \"bf.settings.show_fps\"");
        assertFalse(ClientConfig.showFps.getValue());
        click("text \"bf.menu.button.nav.text.lobby\"");
        assertTrue(Files.readString(home.resolve("bf/client/settings.json")).contains("\"showFps\": false"));
    }

    @Test
    void friendsPartyAndProfileComeFromTheCloud() throws Exception {
        // The friend the cloud holds, in the lobby's friends list under the name the cloud gave him.
        tickUntil(() -> ClientModManager.getInstance().getFriendCache().isFriend(FRIEND) && draws("text \"Unknown\""));
        click("image bf:textures/gui/menu/icons/party_create.png");
        // The party the cloud made: the party row shows the host's head, whose menu leads to his profile.
        tickUntil(() -> draws("image bf:textures/gui/menu/icons/party_leave.png"));
        // The friend's client links: the cloud tells the host, whose held X invites him; the friend accepts the cloud's prompt.
        MatchParty party = standIn.profile(minecraft.getUser().getProfileId()).getParty().orElseThrow();
        CloudLink friend = friendLink();
        tickUntil(() -> friend.getStatus() == ConnectionStatus.CONNECTED_VERIFIED && draws("text \"Friend is online."), friend);
        minecraft.keyboardHandler.keyPress(88, 0, 1, 0);
        tickUntil(() -> party.isPresent(FRIEND), friend);
        minecraft.keyboardHandler.keyPress(88, 0, 0, 0);
        // The friend's menu in the friends list: its "add friend" is off, its click sends no request.
        tickUntil(() -> draws("text \"Friend\""), friend);
        click("text \"Friend\"");
        click("text \"bf.dropdown.text.friend.add\"");
        // The host's menu on the member's head (its last row) kicks him.
        Supplier<List<GuiGraphics.Drawn>> heads = () -> frame().stream()
                .filter(d -> d.what().startsWith("image minecraft:textures/entity/player") && d.y() < 20)
                .distinct().sorted(Comparator.comparingInt(GuiGraphics.Drawn::x)).toList();
        tickUntil(() -> heads.get().size() == 2);
        friend.shutdown();
        clickAt(heads.get().get(1).x() + 8, heads.get().get(1).y() + 8);
        click("text \"bf.dropdown.text.party.kick\"");
        tickUntil(() -> !party.isPresent(FRIEND));
        assertFalse(standIn.friendRequests.containsKey(FRIEND), "no friend request reached the cloud before the kick");
        GuiGraphics.Drawn head = frame().stream().filter(d -> d.what().startsWith("image minecraft:textures/entity/player") && d.y() < 20)
                .findFirst().orElseThrow();
        clickAt(head.x() + 8, head.y() + 8);
        click("text \"bf.dropdown.text.profile\"");
        assertInstanceOf(ProfileMainScreen.class, minecraft.screen);
        click("text \"bf.screen.profile.achievements");
        assertInstanceOf(AchievementsScreen.class, minecraft.screen);
        // Its header is centred: the left edge half its 272 width left of the middle.
        List<GuiGraphics.Drawn> achievements = frame();
        assertTrue(achievements.stream().anyMatch(d -> d.x() == minecraft.screen.width / 2 - 136 && d.y() == 60 && d.width() == 272), achievements.toString());
        // The host logging out of a game server leaves his party.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(null, null));
        tickUntil(() -> standIn.profile(minecraft.getUser().getProfileId()).getParty().isEmpty());
    }

    /** The friend's own cloud link, whose client accepts a party invite. */
    private static CloudLink friendLink() {
        return new CloudLink(new CloudLinkListener() {
            public UUID getPlayerUuid() { return FRIEND; }
            public String getUsername() { return "Friend"; }
            public byte[] getHardwareId() { return HardwareId.get(); }
            public String getVersion() { return BlockFrontMod.VERSION; }
            public String getVersionHash() { return "Unknown"; }
            public ConnectionType getType() { return ConnectionType.PLAYER; }
            public int getChannel() { return 0; }
            public String getSessionToken() { return "token"; }
            public String getAuthKey() { return "token"; }
            public int getPort() { return 0; }
            public boolean isReadyToConnect() { return true; }
            public void onDisconnect(String reason) { }
        }, new CloudAddress(CloudAddress.DEFAULT_HOST, Integer.getInteger("cloud.port"))) {
            @Override
            protected void handlePacket(IPacket packet) {
                if (packet instanceof PacketNotificationFromCloud prompt && prompt.type() == NotificationType.PARTY_INVITES) {
                    this.sendPacket(new PacketNotificationResponse(prompt.notificationId(), NotificationResponse.SELECTED, true));
                }
            }
        };
    }

    /** The pointer resting on a nav button over several frames: its hover sound plays once, as the pointer enters. */
    @Test
    void aButtonUnderTheRestingPointerPlaysItsHoverSoundOnce() throws Exception {
        ResourceLocation hover = Sounds.UI_ALT_CLICK.get().getLocation();
        WeighedSoundEvents events = new WeighedSoundEvents(hover);
        events.addSound(new Sound(hover, 1.0F, 1.0F, 1, false));
        minecraft.getSoundManager().register(events);
        int[] played = {0};
        Consumer<PlaySoundSourceEvent> counter = event -> played[0] += event.getSound().getLocation().equals(hover) ? 1 : 0;
        NeoForge.EVENT_BUS.addListener(PlaySoundSourceEvent.class, counter);
        try {
            tickUntil(() -> draws("text \"bf.menu.button.nav.text.news\""));
            GuiGraphics.Drawn news = frame().stream().filter(d -> d.what().startsWith("text \"bf.menu.button.nav.text.news\"")).findFirst().orElseThrow();
            double scale = minecraft.getWindow().getGuiScale();
            minecraft.mouseHandler.onMove((news.x() + news.width() / 2.0) * scale, (news.y() + news.height() / 2.0) * scale);
            for (int i = 0; i < 10; i++) {
                frame();
            }
        } finally {
            NeoForge.EVENT_BUS.unregister(counter);
            minecraft.mouseHandler.onMove(0, 0);
        }
        assertEquals(1, played[0]);
    }

    @Test
    void aSliderRowDrawsItsBarAndAClickStepsIt() throws Exception {
        click("text \"bf.settings\"");
        click("text \"bf.settings.general\"");
        float before = ClientConfig.aimSensitivity.getValue();
        tickUntil(() -> draws("text \"" + (int) (before * 100.0F) + "%\""));
        click("text \"bf.settings.aim_sensitivity\"");
        assertEquals(Setting.cycle(before), ClientConfig.aimSensitivity.getValue());
        assertTrue(draws("text \"" + (int) (Setting.cycle(before) * 100.0F) + "%\""));
        GuiGraphics.Drawn row = frame().stream().filter(d -> d.what().startsWith("text \"bf.settings.aim_sensitivity\"")).findFirst().orElseThrow();
        clickAt(row.x() + row.width() / 2.0, row.y() + row.height() / 2.0, 1);
        assertEquals(1.0F, ClientConfig.aimSensitivity.getValue(), "a right click restores the default");
    }

    /** A first start: the epilepsy warning, whose button leads into the intro screens (each skipped here), the last of which opens the lobby. */
    @Test
    void aFirstStartShowsTheWarningThenTheIntroThenTheLobby() throws Exception {
        ClientConfig.epilepsyWarningAccepted.setValue(false);
        Files.delete(home.resolve("bf/client/settings.json"));
        minecraft.setScreen(NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(null, new TitleScreen())).getNewScreen());
        assertInstanceOf(EpilepsyWarningScreen.class, minecraft.screen);
        click("text \"bf.message.understand\"");
        for (Class<?> intro : List.of(IntroScreen2.class, LogoIntroScreen.class, StudioIntroScreen.class)) {
            assertInstanceOf(intro, minecraft.screen);
            click("text \"bf.message.skip\"");
        }
        assertInstanceOf(LobbyScreen.class, minecraft.screen);
        assertTrue(ClientConfig.epilepsyWarningAccepted.getValue());
        assertTrue(Files.readString(home.resolve("bf/client/settings.json")).contains("\"epilepsyWarningAccepted\": true"), "the next start opens the lobby");
    }

    /** The welcome tutorial shows over the lobby (drawn beneath it) and takes the clicks; once it is gone the first click on the mode button opens the chooser. */
    @Test
    void theWelcomeTutorialOverTheLobbyTakesTheClicksUntilItIsGone() throws Exception {
        ClientConfig.welcomeTutorial.setValue(false);
        tickUntil(() -> minecraft.screen instanceof TutorialScreen);
        // The lobby beneath, once its opening fade has let it show.
        tickUntil(() -> draws("text \"bf.screen.menu.lobby.edit\"") && minecraft.screen instanceof TutorialScreen);
        for (int i = 0; i < 200 && minecraft.screen instanceof TutorialScreen; i++) clickAt(427, 450);
        assertInstanceOf(LobbyScreen.class, minecraft.screen);
        click("text \"bf.screen.menu.lobby.edit\"");
        assertInstanceOf(LobbyEditScreen.class, minecraft.screen);
    }

    @Test
    void aNotificationOverTheLobbyTakesAClickOnItsAction() throws Exception {
        boolean[] accepted = {false};
        NotificationManager.enqueue(Notification.builder().message(Component.literal("invite"))
                .primaryAction(Component.literal("join"), () -> accepted[0] = true).build());
        // The action's key label on its button, clicked once the notification has slid in (drawn at one place twice running).
        GuiGraphics.Drawn[] label = {null};
        tickUntil(() -> {
            GuiGraphics.Drawn now = frame().stream().filter(d -> d.what().equals("text \"key.keyboard.89\"")).findFirst().orElse(null);
            boolean still = now != null && now.equals(label[0]);
            label[0] = now;
            return still;
        });
        clickAt(label[0].x() + label[0].width() / 2.0, label[0].y() + label[0].height() / 2.0);
        assertTrue(accepted[0]);
        assertInstanceOf(LobbyScreen.class, minecraft.screen, "the click stays with the notification");
    }

    /** A keyed notification shown again while the earlier one under its key slides out: the new content shows. */
    @Test
    void aNotificationShownAgainWhileItsEarlierOneLeavesIsShown() throws Exception {
        NotificationManager.showOrUpdate("lobby-status", null, Component.literal("first"), NotificationStyle.NEUTRAL, null, -1);
        tickUntil(() -> draws("text \"first\""));
        NotificationManager.dismissByKey("lobby-status");
        NotificationManager.showOrUpdate("lobby-status", null, Component.literal("second"), NotificationStyle.NEUTRAL, null, -1);
        tickUntil(() -> draws("text \"second\""));
        NotificationManager.dismissByKey("lobby-status");
    }

    @Test
    void theStoreShowsItsEmptyStateAndLeadsToTheCart() throws Exception {
        click("text \"bf.menu.button.nav.text.store\"");
        assertInstanceOf(StoreScreen.class, minecraft.screen);
        assertTrue(draws("text \"bf.menu.itemshop.none\""), "no store category reaches the client");
        List<String> store = frame().stream().map(GuiGraphics.Drawn::what).toList();
        assertTrue(store.lastIndexOf("text \"bf.menu.itemshop.checkout\"") > store.indexOf("fill #FF181818"), "its button over the menu");
        click("text \"bf.menu.itemshop.checkout\"");
        assertInstanceOf(CartScreen.class, minecraft.screen);
        assertTrue(draws("text \"bf.menu.itemshop.cart.none\""));
    }

    @Test
    void aRightClickOnAnArmoryItemOpensItsMenuWhoseInspectShowsIt() throws Exception {
        // The catalogue's coin, held in the player's cloud inventory: the client looks its id up.
        standIn.inventories.put(minecraft.getUser().getProfileId(), List.of(new CloudItemStack(UUID.randomUUID(), CloudItems.COIN.getId())));
        click("text \"bf.menu.button.nav.text.armory\"");
        // The item's slot in the inventory grid, filled with the inset colour (its icon is drawn by the item renderer).
        Supplier<GuiGraphics.Drawn> slot = () -> frame().stream().filter(d -> d.what().equals("fill #FF141414") && d.width() == 16).findFirst().orElse(null);
        // Clicked once it stands still: drawn at the same place in two frames running.
        GuiGraphics.Drawn[] item = {null};
        tickUntil(() -> {
            GuiGraphics.Drawn now = slot.get();
            boolean still = now != null && now.equals(item[0]);
            item[0] = now;
            return still;
        });
        clickAt(item[0].x() + item[0].width() / 2.0, item[0].y() + item[0].height() / 2.0, 1);
        assertInstanceOf(BoosterItemDropdown.class, minecraft.screen);
        click("text \"bf.message.inspect\"");
        assertInstanceOf(ItemInspectScreen.class, minecraft.screen);
    }
}
