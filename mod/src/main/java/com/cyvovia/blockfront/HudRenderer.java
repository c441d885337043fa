/*
 * Holds the single HUD instance, builds its whole widget tree once under the notification
 * overlay's root, and keeps it in step with the game. renderTick pulls team, vehicle, warcry,
 * party, kill feed and message state into the widgets, but only when a session, player and
 * gamemode all exist. render runs per frame: it resizes the tree to the GUI, sets visibility and
 * animation, and draws through the overlay. Both compare the gamemode against the cached one and
 * call setGameMode to rebuild mode-specific children when it changes. Flags computed in
 * renderTick, such as inVehicleOrSpectating and warcryActive, are read by updateHud on later
 * frames.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HudRenderer {

  public static final int PANEL_SIZE = 100;

  public static final float TEXT_SCALE = 0.75F;

  public static final int PANEL_PADDING = 8;

  private static final int SLOT_SPACING = 3;

  /**
   * Applied to the vignette overlay through a ZOffset effect.
   */
  private static final float Z_OFFSET = 400.0F;

  /**
   * Added to the team list HUD's offset in updateDebug while the vanilla debug screen is shown.
   */
  private static final int DEBUG_HEIGHT = 210;

  @NotNull
  private static final Component TAB_HINT = Component.translatable(
    "bf.message.tab.hint",
    Component.translatable("bf.message.tab.hint.action").withStyle(ChatFormatting.WHITE)
  ).withStyle(ChatFormatting.GRAY);

  /**
   * Static and shared; render stores the current partial tick here each frame, and getFadeAlpha
   * hands it to other code.
   */
  private static float fadeAlpha;

  @NotNull
  public static final HudRenderer instance = new HudRenderer();

  @NotNull
  private final NotificationOverlay notifications = new NotificationOverlay();

  @NotNull
  private final AbilityHud abilityHud;

  @NotNull
  private final ItemCooldownPanel itemCooldown;

  @NotNull
  private final SpacerWidget hudRoot;

  @NotNull
  private final SpacerWidget teamRoot;

  @NotNull
  private final SpacerWidget objectiveRoot;

  @NotNull
  private final SpacerWidget bottomRoot;

  @NotNull
  private final SpacerWidget hotbarRoot;

  @NotNull
  private final FillWidget damageOverlay;

  @NotNull
  private final FillWidget flashOverlay;

  @NotNull
  private final FillWidget vignetteOverlay;

  @NotNull
  private final SpectatorInfoPanel spectatorInfo;

  @NotNull
  private final SpectatorIconPanel spectatorIcons;

  @NotNull
  private final KillFeed killFeed;

  @NotNull
  private final TextElement warcryLabel;

  @NotNull
  private final EntryList entryList;

  @NotNull
  private final TeamList teamList;

  @NotNull
  private final RowLayout row;

  /**
   * Holds the FPS panel, which renderTick refreshes through updateFps.
   */
  @NotNull
  private final FpsWidget warcryHud;

  @NotNull
  private final PlayerListElement playerList;

  @NotNull
  private final TeamListHud debugHud;

  @NotNull
  private final StatusPanel statusPanel;

  @NotNull
  private final EffectListWidget effectList;

  @NotNull
  private final HotbarHud hotbar;

  @NotNull
  private final SeatListWidget seatList;

  @NotNull
  private final WeaponStatusWidget ammoHud;

  @NotNull
  private final HealthHud healthHud;

  @NotNull
  private final VehicleHudWidget vehicleHud;

  @NotNull
  private final PlayerSlotList playerSlots;

  @NotNull
  private final PartyPanel partyPanel;

  /**
   * Tab list, shown only while the player-list key is held and its last refresh returned true.
   */
  @NotNull
  private TabListWidget scoreboard;

  /**
   * Result of the most recent scoreboard refresh, whether it came from renderTick or from render.
   */
  private boolean tabListOpen;

  /**
   * Compared by reference; a different instance triggers setGameMode.
   */
  @Nullable
  private ClientGamemode<?, ?> currentGameMode;

  /**
   * Set in renderTick; true when the camera is not the player, or when the player is a spectator
   * and the session allows the spectator HUD.
   */
  private boolean inVehicleOrSpectating;

  /**
   * Return value of spectatorIcons.update from renderTick, read later by updateHud.
   */
  private boolean spectatorIconsVisible;

  private boolean inVehicle;

  private boolean warcryActive;

  /**
   * Last whole-second countdown written to the warcry label; MIN_VALUE forces the first write.
   */
  private int warcryCountdown = Integer.MIN_VALUE;

  /**
   * Last bottom offset pushed to the party panel; MIN_VALUE forces the first push.
   */
  private int partyHeight = Integer.MIN_VALUE;

  /**
   * Last Y value pushed to the team list HUD by updateDebug.
   */
  private int debugHeight = Integer.MIN_VALUE;

  /**
   * Opaque ARGB team color, or 0 without one; RadioVignette reads it through a supplier, so it
   * sees each new value.
   */
  private int teamColor;

  /**
   * Set by render; until the first render, the cinematic child lists have no elements.
   */
  @Nullable
  private ClientModManager currentMatch;

  /**
   * Builds the tree once: a content root with the ability and cooldown panels, then hudRoot with
   * overlays, panels and gamemode-driven lists, then the scoreboard added straight to the overlay
   * root after them.
   */
  private HudRenderer() {
    SpacerWidget overlayRoot = this.notifications.getRoot();
    SpacerWidget contentRoot = new SpacerWidget().fillParent().addTo(overlayRoot);
    this.abilityHud = new AbilityHud().addTo(contentRoot);
    this.itemCooldown = new ItemCooldownPanel().addTo(contentRoot);
    this.hudRoot = new SpacerWidget()
      .fillParent()
      .addTo(overlayRoot);
    this.damageOverlay = new FillWidget(HudStyles.BLACK)
      .fillParent()
      .addTo(this.hudRoot);
    this.spectatorInfo = new SpectatorInfoPanel();
    this.spectatorInfo.addTo(this.hudRoot);
    this.spectatorIcons = new SpectatorIconPanel();
    this.spectatorIcons.addTo(this.hudRoot);
    this.flashOverlay = new FillWidget(HudStyles.BLACK)
      .fillParent()
      .setAlpha(0.0F)
      .addTo(this.hudRoot);
    this.killFeed = new KillFeed()
      .setVisible(false)
      .addTo(this.hudRoot);
    this.warcryLabel = HudStyles.plainText(Component.empty())
      .setX(Insets.center(0.0F))
      .setY(Insets.center(0.0F))
      .setVisible(false)
      .addTo(this.hudRoot);
    // Each ChildListWidget gets a supplier and a factory, so these lists follow currentMatch and
    // currentGameMode and stay empty while those fields are null.
    new ChildListWidget<>(
      () -> {
        ClientModManager match = this.currentMatch;
        return match == null ? List.of() : List.of(match.getCinematicPlayer());
      },
      cinematic -> new PostOverlayWidget(cinematic).fillParent()
    ).addTo(this.hudRoot);
    // The cinematic player's effects (a game's title card), as widgets over the HUD.
    new ChildListWidget<>(
      () -> this.currentMatch == null ? List.of() : this.currentMatch.getCinematicPlayer().getEffects(),
      effect -> effect.createWidget().fillParent()
    ).addTo(this.hudRoot);
    new ChildListWidget<>(
      () -> this.currentGameMode == null ? List.of() : this.currentGameMode.getIcons(),
      IconEntry::new
    ).addTo(this.hudRoot);
    new ChildListWidget<>(
      () -> this.currentGameMode == null ? List.of() : this.currentGameMode.getRadioEntries(),
      active -> new RadioVignette(active, () -> this.teamColor)
    ).addTo(this.hudRoot);
    this.statusPanel = new StatusPanel();
    this.statusPanel.addTo(this.hudRoot);
    this.entryList = new EntryList();
    this.entryList.addTo(this.hudRoot);
    this.objectiveRoot = new SpacerWidget()
      .fillParent()
      .addTo(this.hudRoot);
    this.bottomRoot = new SpacerWidget()
      .fillParent()
      .addTo(this.hudRoot);
    this.teamList = new TeamList();
    this.teamList.addTo(this.bottomRoot);
    // Holds the gamemode's rule elements; setGameMode clears and refills it.
    this.row = new RowLayout()
      .setWidth(Insets.fraction(1))
      .setSpacing(SLOT_SPACING)
      .setJustify(FlexLayout.Justification.CENTER)
      .setY(4.0F)
      .addTo(this.bottomRoot);
    this.warcryHud = new FpsWidget()
      .addTo(this.bottomRoot);
    this.playerList = new PlayerListElement()
      .setScale(TEXT_SCALE)
      .setX(4.0F)
      .setY(4.0F)
      .setSize(PANEL_SIZE, PANEL_SIZE)
      .addTo(this.hudRoot);
    this.debugHud = new TeamListHud()
      .addTo(this.hudRoot);
    this.effectList = new EffectListWidget();
    this.effectList.addTo(this.hudRoot);
    this.teamRoot = new SpacerWidget()
      .fillParent()
      .addTo(this.hudRoot);
    this.hotbarRoot = new SpacerWidget()
      .fillParent()
      .addTo(this.teamRoot);
    this.hotbar = new HotbarHud()
      .setX(Insets.offset(4.0F).fromEnd())
      .setY(Insets.offset(20.0F).fromEnd())
      .addTo(this.hotbarRoot);
    this.seatList = new SeatListWidget()
      .setX(Insets.offset(4.0F).fromEnd())
      .setY(Insets.offset(22.0F).fromEnd())
      .addTo(this.hotbarRoot);
    this.ammoHud = new WeaponStatusWidget()
      .setX(Insets.offset(4.0F).fromEnd())
      .setY(Insets.offset(4.0F).fromEnd())
      .addTo(this.hotbarRoot);
    this.healthHud = new HealthHud()
      .setX(4.0F)
      .setY(Insets.offset(4.0F).fromEnd())
      .addTo(this.hotbarRoot);
    this.vehicleHud = new VehicleHudWidget()
      .setX(4.0F)
      .setY(Insets.offset(20.0F).fromEnd())
      .addTo(this.hotbarRoot);
    this.playerSlots = new PlayerSlotList()
      .addTo(this.hotbarRoot);
    this.partyPanel = new PartyPanel()
      .setY(Insets.offset(4.0F).fromEnd())
      .setVisible(false)
      .addTo(this.teamRoot);
    // Starts transparent; updateHud sets its alpha from the gamemode's vignette opacity.
    this.vignetteOverlay = new FillWidget(HudStyles.BLACK)
      .fillParent()
      .setAlpha(0.0F)
      .with(new ZOffset(Z_OFFSET))
      .addTo(this.hudRoot);
    this.scoreboard = new TabListWidget(TAB_HINT)
      .setVisible(false)
      .addTo(overlayRoot);
  }

  public static float getFadeAlpha() {
    return fadeAlpha;
  }

  public static float getHudScale() {
    return Theme.hudScale();
  }

  public static void setFadeAlpha(float alpha) {
    fadeAlpha = alpha;
  }

  /**
   * Apart from the ammo update, does nothing unless session, player and gamemode are all present;
   * only then do notifications tick.
   */
  public void renderTick(
    @NotNull Minecraft minecraft,
    @NotNull ClientModManager mods,
    @Nullable Game<?, ?, ?> session,
    @Nullable LocalPlayer player,
    @NotNull ClientState state
  ) {
    if (player != null) {
      WeaponStatusWidget.updateAmmo(minecraft, player);
    }

    ClientGamemode<?, ?> gamemode = mods.getGamemode();
    if (session != null && player != null && gamemode != null) {
      if (gamemode != this.currentGameMode) {
        this.setGameMode(gamemode);
      }

      Font font = minecraft.font;
      Team team = session.getTeamManager().getTeamOf(player.getUUID());
      TextColor teamColor = team != null ? team.getStyle().getColor() : null;
      // -16777216 is 0xFF000000, so adding the RGB value gives an opaque ARGB color: team color
      // 0x55FF55 becomes 0xFF55FF55.
      this.teamColor = teamColor != null ? -16777216 + teamColor.getValue() : 0;
      this.statusPanel.update(minecraft, mods, gamemode, session, player);
      // Entries are listed only for creative players with a loaded level; everyone else gets an
      // empty list.
      this.entryList.setEntries(player.isCreative() && minecraft.level != null ? session.getEntryProvider().getEntries(minecraft, mods, player, minecraft.level) : List.of());
      // && binds tighter than ||, so a detached camera alone is enough.
      this.inVehicleOrSpectating = minecraft.getCameraEntity() != player || player.isSpectator() && session.isSpectatorHudAllowed();
      this.inVehicle = player.getVehicle() instanceof VehicleEntity;
      this.abilityHud.update(player, team);
      this.itemCooldown.setVisible(this.itemCooldown.shouldShow(player));
      WeaponStatusWidget.setTeam(team);
      this.hotbar.setHighlightSource(team);
      this.ammoHud.setAccentColor(teamColorOf(team));
      this.updateWarcry(session, player, state);
      this.playerSlots.sync(session, player);

      // Outside a VehicleEntity, the vehicle HUD and seat list keep their last data;
      // updateSidePanels hides them.
      if (player.getVehicle() instanceof VehicleEntity vehicle) {
        this.vehicleHud.updateVehicle(vehicle, player);
        this.seatList.updateSeats(vehicle);
      }

      if (this.inVehicleOrSpectating) {
        this.spectatorInfo.updateHint(minecraft, mods, gamemode, player, state);
      }

      this.spectatorIconsVisible = this.spectatorIcons.update(
        state.getSpectatorTargets(),
        state.getSpectatorMarkers(),
        team
      );
      this.killFeed.update(mods, gamemode.getKillFeedEntries());
      this.teamList.refresh(gamemode.getMessages(), gamemode.getPinnedMessages(), font);
      this.warcryHud.updateFps(minecraft);
      this.debugHud.updateTeams(gamemode.getTeamListEntries(), font);
      this.effectList.setEffects(gamemode.getEffects());

      // While the key is held, the scoreboard refreshes every tick, and the result decides whether
      // render keeps it shown.
      if (minecraft.options.keyPlayerList.isDown()) {
        this.tabListOpen = this.scoreboard.refresh(minecraft, mods, gamemode, session, player, state);
      }

      Optional<MatchParty> party = mods.getProvider().getLocalStats(minecraft).getParty();
      this.partyPanel.setVisible(party.isPresent());

      if (party.isPresent()) {
        this.partyPanel.update(mods, party.get(), font);
        // In a vehicle, the panel sits above the expanded vehicle HUD with a margin of 4 on each
        // side, so an expanded height of 60 gives 68; otherwise it uses a fixed 110. Only a
        // changed value is pushed.
        int targetHeight = this.inVehicle ? 4 + this.vehicleHud.getExpandedHeight() + 4 : 110;
        if (targetHeight != this.partyHeight) {
          this.partyHeight = targetHeight;
          this.partyPanel.setBottomOffset(targetHeight);
        }
      }

      this.notifications.tick();
    }
  }

  /**
   * Called from renderTick and render whenever the gamemode instance changes. It replaces the rule
   * row and objective children, sets the hotbar slot count and points the player list at the new
   * mode's entries.
   */
  private void setGameMode(@NotNull ClientGamemode<?, ?> gamemode) {
    this.currentGameMode = gamemode;
    this.row.clearChildren();
    for (HudElement rule : gamemode.getRules()) this.row.addRule(rule);
    this.objectiveRoot.clearChildren();
    gamemode.setupHud(this.objectiveRoot);
    this.hotbar.setSlotCount(gamemode.getSlotCount());
    this.playerList.setPlayers(gamemode::getPlayerListEntries);
  }

  private void updateWarcry(
    @NotNull Game<?, ?, ?> session,
    @NotNull LocalPlayer player,
    @NotNull ClientState state
  ) {
    // Cleared first so that every early return leaves the warcry label hidden.
    this.warcryActive = false;
    if (InteractionRules.isRestricted(player, state)) return;
    if (!(session instanceof WarCryGame)) return;
    int remainingTicks = session.getPlayerData(player.getUUID())
      .getInteger(EndReason.WARCRY.getKey());
    if (remainingTicks <= 0) return;
    this.warcryActive = true;
    // Integer division at 20 ticks per second: 59 ticks shows 2, and 20 ticks shows 1.
    int seconds = remainingTicks / 20;
    // The label is rebuilt only when the shown second changes; the key name is upper-cased with
    // Locale.ROOT so it does not vary by locale.
    if (seconds == this.warcryCountdown) return;
    this.warcryCountdown = seconds;
    String keyName = GamemodeRegistry.WARCRY_KEY.getKey()
      .getDisplayName()
      .getString()
      .toUpperCase(Locale.ROOT);
    this.warcryLabel.setText(Component.translatable(
      "bf.message.ingame.warcry",
      Component.literal(keyName).withColor(0xFFFFFF),
      Component.literal(String.valueOf(seconds)).withStyle(ChatFormatting.GRAY)
    ).withStyle(ChatFormatting.RED));
  }

  // Team color as RGB, white when the player has no team.
  private static int teamColorOf(@Nullable Team team) {
    TextColor color = team != null ? team.getStyle().getColor() : null;
    // Plain RGB without alpha, unlike the teamColor field.
    return color != null ? color.getValue() : 0xFFFFFF;
  }

  public void render(
    @NotNull GuiGraphics graphics,
    @NotNull Minecraft minecraft,
    @NotNull ClientModManager mods,
    @NotNull LocalPlayer player,
    @NotNull ClientLevel level,
    @NotNull Game<?, ?, ?> session,
    @NotNull ClientGamemode<?, ?> gamemode,
    @NotNull ClientState state,
    float partialTick,
    boolean showDebugHud
  ) {
    // The partial tick becomes the shared fade value.
    setFadeAlpha(partialTick);
    // Stored for the cinematic child-list suppliers built in the constructor.
    this.currentMatch = mods;
    this.notifications.resize(graphics.guiWidth(), graphics.guiHeight());
    // Same check as in renderTick, so mode-specific children are rebuilt whichever call sees the
    // new gamemode first.
    if (gamemode != this.currentGameMode)
      this.setGameMode(gamemode);
    this.abilityHud.setVisible(minecraft.screen == null);
    if (minecraft.screen == null)
      this.abilityHud.animate(partialTick);
    if (this.itemCooldown.isVisible())
      this.itemCooldown.tickCooldowns();

    // With showDebugHud false, the whole hudRoot subtree is hidden and updateHud is skipped.
    this.hudRoot.setVisible(showDebugHud);
    if (showDebugHud) {
      this.updateHud(minecraft, mods, player, session, gamemode, state, partialTick);
    }

    boolean tabKeyDown = minecraft.options.keyPlayerList.isDown();
    // Refreshes on any frame where the key is down but the tab list is still hidden, such as the
    // first frame of a press, so it opens without waiting for a tick.
    if (tabKeyDown && !this.scoreboard.isVisible())
      this.tabListOpen = this.scoreboard.refresh(minecraft, mods, gamemode, session, player, state);
    this.scoreboard.setVisible(tabKeyDown && this.tabListOpen);
    if (this.scoreboard.isVisible())
      this.scoreboard.animate(partialTick);

    // -1 is passed when the inspector is off or no screen is open.
    double mouseX = -1.0;
    double mouseY = -1.0;
    if (DebugInspector.isEnabled() && minecraft.screen != null) {
      Window window = minecraft.getWindow();
      // Raw window pixels are scaled to GUI units: x 960 on a 1920-wide window with a GUI width of
      // 480 gives 240.
      mouseX = minecraft.mouseHandler.xpos() * graphics.guiWidth() / window.getScreenWidth();
      mouseY = minecraft.mouseHandler.ypos() * graphics.guiHeight() / window.getScreenHeight();
    }

    this.notifications.render(graphics, mouseX, mouseY);
  }

  /**
   * Sets per-frame visibility and animation for hudRoot's children, using flags left by
   * renderTick.
   */
  private void updateHud(
    @NotNull Minecraft minecraft,
    @NotNull ClientModManager mods,
    @NotNull LocalPlayer player,
    @NotNull Game<?, ?, ?> session,
    @NotNull ClientGamemode<?, ?> gamemode,
    @NotNull ClientState state,
    float partialTick
  ) {
    CinematicPlayer cinematic = mods.getCinematicPlayer();
    boolean cinematicActive = cinematic.isPlaying();
    CutsceneData view = cinematicActive ? cinematic.getSequence() : null;
    // The full HUD shows unless a playing cinematic's sequence turns the UI off.
    boolean showFullHud = view == null || view.isShowUI();

    boolean showOnScreenHud = state.isRespawning();
    // Requires inVehicleOrSpectating to be false, and then either the death-overlay option while
    // respawning or a player who is dead or dying.
    this.damageOverlay.setVisible(!this.inVehicleOrSpectating && (ClientConfig.DEATH_OVERLAY.isEnabled() && showOnScreenHud || player.isDeadOrDying()));
    this.spectatorInfo.setVisible(this.inVehicleOrSpectating && !cinematicActive);
    if (this.spectatorInfo.isVisible()) {
      this.spectatorInfo.updateState(minecraft, mods, state);
    }

    this.spectatorIcons.setVisible(ClientConfig.SPECTATOR_ICONS.isEnabled() && !this.inVehicleOrSpectating && !cinematicActive && this.spectatorIconsVisible);
    // Alpha is flashAmount minus 1, clamped at 0: 1.6 gives 0.6, and anything up to 1 gives 0.
    this.flashOverlay.setAlpha(Math.max(0.0F, FadeConfig.flashAmount - 1.0F));

    this.killFeed.setVisible(this.killFeed.hasEntries(partialTick));
    this.warcryLabel.setVisible(this.warcryActive);
    this.bottomRoot.setVisible(showFullHud);

    if (showFullHud) {
      this.teamList.updateFade(partialTick);
    }

    this.playerList.setVisible(ClientConfig.SHOW_PLAYER_LIST.isEnabled());
    // Runs after playerList visibility is set, since the offset depends on it.
    this.updateDebug(minecraft, session);
    this.effectList.animate(partialTick);

    this.vignetteOverlay.setVisible(!cinematicActive);
    if (!cinematicActive) {
      // Interpolated from the gamemode's vignetteOpacity and prevVignetteOpacity by partialTick.
      this.vignetteOverlay.setAlpha(PositionHelper.lerpFloat(gamemode.vignetteOpacity, gamemode.prevVignetteOpacity, partialTick));
    }

    // Hidden during cinematics and while respawning, which also hides the hotbar group and party
    // panel beneath it.
    this.teamRoot.setVisible(!cinematicActive && !showOnScreenHud);
    if (this.teamRoot.isVisible()) {
      this.updateSidePanels(mods, player, session, gamemode, partialTick);
    }
  }

  private void updateDebug(@NotNull Minecraft minecraft, @NotNull Game<?, ?, ?> session) {
    boolean showDebug = session instanceof ActivatableFlag && ClientConfig.SHOW_TEAM_LIST.isEnabled();
    this.debugHud.setDetailsVisible(showDebug);
    if (!showDebug) return;

    boolean showDebugScreen = minecraft.getDebugOverlay().showDebugScreen();
    // The offset starts at 25, adds 104 when the player list shows and adds 210 with the debug
    // screen, so both together give 339.
    int targetHeight = 25 + (playerList.isVisible() ? 104 : 0) + (showDebugScreen ? DEBUG_HEIGHT : 0);
    if (targetHeight != this.debugHeight) {
      this.debugHeight = targetHeight;
      this.debugHud.setY(targetHeight);
    }

    this.debugHud.setDebugScreenShown(showDebugScreen);
  }

  /**
   * Team-only widgets show only when the player has a team; the party panel refreshes regardless.
   */
  private void updateSidePanels(
    @NotNull ClientModManager mods,
    @NotNull LocalPlayer player,
    @NotNull Game<?, ?, ?> session,
    @NotNull ClientGamemode<?, ?> gamemode,
    float partialTick
  ) {
    Team team = session.getTeamManager().getTeamOf(player.getUUID());
    this.hotbarRoot.setVisible(team != null);
    if (team != null) {
      boolean inVehicle = player.getVehicle() instanceof VehicleEntity;
      // && short-circuits, so updateSlots is not called in a vehicle; otherwise its return value
      // decides visibility.
      this.hotbar.setVisible(!inVehicle && this.hotbar.updateSlots(gamemode, player, partialTick));
      this.seatList.setVisible(inVehicle);
      this.vehicleHud.setVisible(inVehicle);
      if (inVehicle) {
        // The cast holds because inVehicle came from the instanceof check above.
        this.vehicleHud.setVehicle((VehicleEntity) player.getVehicle());
      }

      this.ammoHud.animate(partialTick);
      this.healthHud.update(gamemode, player, partialTick);
      this.playerSlots.animate(partialTick);
    }
    if (this.partyPanel.isVisible()) {
      this.partyPanel.updateMembers(mods);
    }
  }

  /** Draws the cinematic's post overlays (fades and flashes over the HUD) across its bounds. */
  private static final class PostOverlayWidget extends Widget<PostOverlayWidget> {
    @NotNull
    private final CinematicPlayer cinematic;

    PostOverlayWidget(@NotNull CinematicPlayer cinematic) {
      this.cinematic = cinematic;
    }

    @Override
    protected boolean drawsContent() {
      return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
      // Flushes the canvas before the cinematic draws directly with its pose stack and graphics at
      // the widget's rounded size.
      canvas.flush();
      this.cinematic.renderPostOverlays(Minecraft.getInstance(), canvas.getPoseStack(), canvas.getGuiGraphics(), canvas.getFont(),
        Math.round(this.getWidth()), Math.round(this.getHeight()), canvas.getPartialTick());
    }
  }
}
