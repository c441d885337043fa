package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerState;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The client side of one game: the {@link ClientModManager} creates it when the server reports the
 * game the local player is in, ticks it every client tick and asks it for the HUD (rules, hints,
 * markers, popups) and the world overlays. Each game mode fills the hooks.
 *
 * @param <G> the game
 * @param <P> the game's player state
 */
public abstract class ClientGamemode<G extends Game<G, P, ?>, P extends GameState<G>> implements HudPanel<G> {

    /** Ticks a hint stays once it is no longer refreshed. */
    private static final int MESSAGE_TICKS = 40;
    /** Ticks each tip is shown while the game has not started. */
    private static final int TIP_TICKS = 200;
    private static final float VIGNETTE_STEP = 0.1F;
    private static final float RECOIL_DECAY = 0.8F;

    protected final @NotNull ClientModManager manager;
    protected final @NotNull G game;
    protected final @NotNull ClientContext playerDataCache;

    /** Read by the HUD, interpolated by the partial tick. */
    public float vignetteOpacity;
    public float prevVignetteOpacity;
    /** How far the hotbar is slid out of view (0 shown, 1 hidden): it hides while the player is dead or spectating. */
    public float hotbarProgress;
    public float prevHotbarProgress;
    /** Kill feed lines, team rows of the team list and radio call markers shown by the HUD; each drops out when it expires. */
    private final @NotNull List<FeedContext> killFeedEntries = new ObjectArrayList<>();
    private final @NotNull List<FeedContext> teamListEntries = new ObjectArrayList<>();
    private final @NotNull List<RadioIndicator> radioEntries = new ObjectArrayList<>();

    private @Nullable List<HudElement<G, P>> rules;
    private final @NotNull Map<String, FadingMessage> messages = new Object2ObjectLinkedOpenHashMap<>();
    private final @NotNull List<FadingMessage> pinnedMessages = new ObjectArrayList<>();
    private final @NotNull List<WorldMarker> icons = new ObjectArrayList<>();
    private final @NotNull List<PopupMessage> effects = new ObjectArrayList<>();
    private @NotNull List<Waypoint> markers = List.of();
    private float foodLevel;
    private float prevFoodLevel;
    private float recoil;
    private int ticks;
    private boolean rated;
    private int rating;
    /** Ticks before the class picker opens again after a class was picked. */
    public int classSelectCooldown;

    protected ClientGamemode(@NotNull ClientModManager manager, @NotNull G game, @NotNull ClientContext playerDataCache) {
        this.manager = manager;
        this.game = game;
        this.playerDataCache = playerDataCache;
    }

    // Hooks of the game modes.

    /** Tips shown while the game has not started. */
    protected abstract @NotNull List<Component> getTips();

    /** The HUD rows of this mode, made once. */
    protected abstract @NotNull List<HudElement<G, P>> createRules();

    public abstract boolean isAlly(@NotNull Minecraft minecraft, @NotNull LivingEntity entity, @NotNull Player localPlayer, @NotNull ClientLevel level);

    public abstract void onRenderNameTag(@NotNull Minecraft minecraft, @NotNull RenderNameTagEvent event, @NotNull Player localPlayer, @NotNull ClientLevel level);

    /** The minimap and player-list markers of the local player's view. */
    public abstract @NotNull List<Waypoint> collectMarkers(@NotNull Minecraft minecraft, @NotNull Set<UUID> entities, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level);

    /** Adds the mode's hints (keyed; a hint not added again fades out). */
    protected void addHudMessages(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer, @NotNull List<FadingMessage> messages) {
        final List<Component> tips = this.getTips();
        if (this.game.getPhase() != GamePhase.GAME && !tips.isEmpty()) {
            this.addMessage(messages, "tip", tips.get(this.ticks / TIP_TICKS % tips.size()));
        }
    }

    /** Adds the mode's widgets to the objective area of the HUD. */
    public void setupHud(@NotNull SpacerWidget spacer) {
        // The base mode shows its rules in the HUD row only.
    }

    public void updateClientTick(@NotNull Minecraft minecraft, @NotNull Random random, @NotNull RandomSource randomSource, @NotNull LocalPlayer localPlayer,
                                 @NotNull ClientLevel level, @NotNull ClientModManager manager, @NotNull ClientPlayerData data, @NotNull Set<UUID> entities,
                                 float partialTick, @NotNull Vec3 position, @NotNull BlockPos blockPos) {
        this.ticks++;
        if (this.classSelectCooldown > 0) {
            this.classSelectCooldown--;
        }
        final List<FadingMessage> added = new ObjectArrayList<>();
        this.addHudMessages(minecraft, localPlayer, added);
        for (FadingMessage message : added) {
            final FadingMessage shown = this.messages.get(message.getKey());
            if (shown == null) {
                this.messages.put(message.getKey(), message);
            } else {
                shown.setLines(message.getLines(), MESSAGE_TICKS);
                shown.setStyle(message.getAnchor(), message.getTextColor(), message.getBackgroundColor());
            }
        }
        this.messages.values().removeIf(FadingMessage::tick);
        this.pinnedMessages.removeIf(FadingMessage::tick);
        this.effects.removeIf(PopupMessage::tick);
        this.icons.removeIf(icon -> !icon.shouldDisplay(minecraft, manager, this));
        this.markers = this.collectMarkers(minecraft, entities, localPlayer, level);

        this.prevVignetteOpacity = this.vignetteOpacity;
        final boolean hurt = localPlayer.getHealth() < localPlayer.getMaxHealth() / 4.0F;
        this.vignetteOpacity = Mth.clamp(this.vignetteOpacity + (hurt ? VIGNETTE_STEP : -VIGNETTE_STEP), 0.0F, 1.0F);
        this.prevFoodLevel = this.foodLevel;
        this.foodLevel = Mth.lerp(0.5F, this.foodLevel, localPlayer.getFoodData().getFoodLevel());
        this.recoil *= RECOIL_DECAY;
        this.killFeedEntries.removeIf(entry -> entry.tick(minecraft, this.game));
        this.radioEntries.removeIf(radio -> radio.checkInRange(localPlayer));
        this.prevHotbarProgress = this.hotbarProgress;
        this.hotbarProgress = Mth.lerp(0.3F, this.hotbarProgress, localPlayer.isSpectator() || localPlayer.isDeadOrDying() ? 1.0F : 0.0F);
    }

    /** Draws the mode's screen overlay; the base draws the active world markers. */
    public void renderOverlay(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level,
                              @NotNull ClientPlayerData data, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull PoseStack poseStack,
                              @NotNull MultiBufferSource buffer, @NotNull Set<UUID> entities, int screenWidth, int screenHeight, int mouseX, int mouseY,
                              float delta, float partialTicks) {
        final Camera camera = minecraft.gameRenderer.getMainCamera();
        for (WorldMarker icon : this.icons) {
            icon.render(this, camera, graphics, poseStack, partialTicks);
        }
    }

    /** Draws the mode's shapes into the level (objective boxes, outlines). */
    public void renderLevel(@NotNull MapProvider<?> map, @NotNull Minecraft minecraft, @NotNull ClientLevel level, @NotNull LocalPlayer localPlayer,
                            @NotNull RenderLevelStageEvent event, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull PoseStack poseStack,
                            @NotNull Frustum frustum, @NotNull Font font, @NotNull GuiGraphics graphics, @NotNull Camera camera, boolean showMarkers,
                            float partialTick, float delta) {
        if (showMarkers) {
            for (WorldMarker icon : this.icons) {
                icon.render(this, camera, graphics, poseStack, partialTick);
            }
        }
    }

    public boolean isIconVisible(@NotNull AbstractClientPlayer player) {
        return !player.isSpectator();
    }

    public boolean canSpectate(@NotNull Player player) {
        return !this.isRunning();
    }

    /** The line the spectator HUD shows about what the spectator watches in this mode; null shows none. */
    public @Nullable Component getSpectatorTargetText(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull LocalPlayer player,
                                                      @NotNull ClientState state) {
        return null;
    }

    public @NotNull List<FeedContext> getKillFeedEntries() {
        return this.killFeedEntries;
    }

    public void addKillFeedEntry(@NotNull FeedContext entry) {
        this.killFeedEntries.add(entry);
    }

    public @NotNull List<FeedContext> getTeamListEntries() {
        return this.teamListEntries;
    }

    public @NotNull List<RadioIndicator> getRadioEntries() {
        return this.radioEntries;
    }

    /** A radio call marker; it shows until the player comes within 5 blocks of it or its lifetime runs out. */
    public void addRadioEntry(@NotNull RadioIndicator radio) {
        this.radioEntries.add(radio);
    }

    public boolean hidesNameTags() {
        return this.hasTeams();
    }

    public boolean hasTeams() {
        return !this.getMode().getTeams().isEmpty();
    }

    /** True while the local player is inside the area the mode allows. */
    public boolean isBoundaryClear() {
        return true;
    }

    /** The team a capture point counts for; the base keeps the given one. */
    protected @NotNull Team resolveTeam(@NotNull CapturePoint<?> point, @NotNull Team fallback) {
        return fallback;
    }

    /** Opens the mode's team or loadout screen: the class picker for a player on a team. */
    public void openTeamSelect(@NotNull Minecraft minecraft, @NotNull LocalPlayer player) {
        final Team team = this.getMode().getPlayerTeam(player.getUUID());
        if (team != null && this.classSelectCooldown <= 0) {
            minecraft.setScreen(new PerkSelectionScreen(minecraft.screen, team, this.game));
        }
    }

    /** The loadout levels of each class the team has on this map (a class is the class type of its key). */
    public @NotNull Map<SoldierClass, List<LoadOut>> getClassLoadouts(@NotNull Team team) {
        final Map<SoldierClass, List<LoadOut>> loadouts = new EnumMap<>(SoldierClass.class);
        for (SoldierClass type : SoldierClass.values()) {
            final List<LoadOut> levels = team.getTeamIcon(this.game).getLoadouts().get(Faction.findByKey(type.getKey()));
            if (levels != null && !levels.isEmpty()) {
                loadouts.put(type, levels);
            }
        }
        return loadouts;
    }

    /** The skin file a player wears in this mode: the team's name. */
    public @NotNull String getSkinTexture(@NotNull UUID uuid) {
        final Team team = this.getMode().getTeam(uuid);
        return team != null ? team.getName() : this.game.getName();
    }

    /** Players per team now. */
    public int getTeamSize() {
        return this.getMode().getPlayers().size() / Math.max(1, this.getMode().getTeams().size());
    }

    // Helpers for the hooks.

    protected void addMessage(@NotNull List<FadingMessage> messages, @NotNull String key, @NotNull Component text) {
        messages.add(new FadingMessage(text, MESSAGE_TICKS, true, key));
    }

    protected void addPositionedMessage(@NotNull List<FadingMessage> messages, @NotNull String key, @NotNull Component text,
                                        @Nullable Vec3 position, int textColor, int backgroundColor) {
        messages.add(new FadingMessage(text, MESSAGE_TICKS, true, key).setStyle(position, textColor, backgroundColor));
    }

    // What the HUD and the handlers read.

    public @NotNull G getGame() {
        return this.game;
    }

    public @NotNull P getMode() {
        return this.game.getMap();
    }

    public @NotNull List<HudElement<G, P>> getRules() {
        if (this.rules == null) {
            this.rules = this.createRules();
        }
        return this.rules;
    }

    public @NotNull List<FadingMessage> getMessages() {
        return List.copyOf(this.messages.values());
    }

    public @NotNull List<FadingMessage> getPinnedMessages() {
        return this.pinnedMessages;
    }

    public @NotNull List<WorldMarker> getIcons() {
        return this.icons;
    }

    public void addIcon(@NotNull WorldMarker icon) {
        icon.activate();
        this.icons.add(icon);
    }

    /** The popups shown over the hotbar; each is dropped once it has faded. */
    public @NotNull List<PopupMessage> getEffects() {
        return this.effects;
    }

    public @NotNull List<Waypoint> getPlayerListEntries() {
        return this.markers;
    }

    /** The running stage's countdown, as the last state sync carried it. */
    public @NotNull CountdownTimer getTimer() {
        return this.game.getTimer();
    }

    /** The columns of this mode's scoreboard tab. */
    public @NotNull ScoreboardColumns getScoreboardColumns() {
        return new ScoreboardColumns()
                .addColumn("PING", (state, info, stats) -> info != null ? TextFormat.formatNumber(info.getLatency()) : "???")
                .addColumn("K", (state, info, stats) -> TextFormat.formatNumber(stats.getValue(EndReason.KILLS.getKey())))
                .addColumn("D", (state, info, stats) -> TextFormat.formatNumber(stats.getValue(EndReason.DEATHS.getKey())))
                .addColumn("SCORE", (state, info, stats) -> TextFormat.formatNumber(stats.getValue(EndReason.SCORE.getKey())));
    }

    /** The end-of-match summary steps, shown one after another in the post-game (ScreenQueue): the rank progress. */
    public @NotNull Collection<? extends GameScreen> createScreens(boolean isClient) {
        return List.of(new MatchSummaryScreen(this.game.getId()));
    }

    /** The info tabs shown between rounds or at the end (only the scoreboard once the local team is out). */
    public @NotNull Collection<? extends InfoTab> getHudElements(boolean localTeamDead) {
        return List.of(new ScoreboardTab(this.game, this.getMode()));
    }

    public int getSlotCount() {
        return Inventory.getSelectionSize();
    }

    public boolean isRunning() {
        return this.game.getPhase() == GamePhase.GAME;
    }

    /** Third person is free outside the running game. */
    public boolean allowsThirdPerson(@NotNull Player player) {
        return !this.isRunning() || player.isSpectator();
    }

    /** The shot effects' name for {@link #addRecoil}: a shot's recoil adds to the current one. */
    public void setRecoil(float amount) {
        this.addRecoil(amount);
    }

    public void addRecoil(float amount) {
        this.recoil += amount;
    }

    public float getRecoil() {
        return this.recoil;
    }

    public float getFoodLevel(float partialTick) {
        return Mth.lerp(partialTick, this.prevFoodLevel, this.foodLevel);
    }

    /** A player's values in this game (kills, deaths ... by stat key), as the state sync carried them. */
    public record StatValues(@NotNull FDSTagCompound values) {
        public int getValue(@NotNull String key) {
            return this.values.getInteger(key, 0);
        }
    }

    /** The scoreboard tab's columns: a header and, per player row, a value. */
    public static final class ScoreboardColumns {
        @FunctionalInterface
        public interface Column {
            @NotNull String get(@NotNull PlayerState state, @Nullable PlayerInfo info, @NotNull StatValues stats);
        }

        private final @NotNull List<String> names = new ObjectArrayList<>();
        private final @NotNull List<Column> columns = new ObjectArrayList<>();

        public @NotNull ScoreboardColumns addColumn(@NotNull String name, @NotNull Column column) {
            this.names.add(name);
            this.columns.add(column);
            return this;
        }

        public @NotNull List<String> getNames() {
            return this.names;
        }

        public @NotNull List<Column> getColumns() {
            return this.columns;
        }
    }

    public boolean hasRated() {
        return this.rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public int getRating() {
        return this.rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
