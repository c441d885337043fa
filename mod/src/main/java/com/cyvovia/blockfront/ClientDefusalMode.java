/*
 * Client side of the defusal gamemode: it builds the HUD, draws objective outlines, adds hints,
 * opens the buy menu, picks player skins, supplies minimap waypoints, and decides name tags and
 * scoreboard columns. setupHud registers tick callbacks. Those callbacks run refreshMarkers each
 * tick, which rebuilds one indicator per objective and fades them out after a round change.
 * updateClientTick steps bombFade toward 1 while the bomb is held and toward 0 otherwise.
 * renderLevel interpolates that value to outline objective boxes. Team questions go through the
 * server mode reached from the game state, and skin lookups are remembered in a per-texture cache.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.NotNull;

/**
 * Every team check here asks this.game.getServerMode() for the team, so a player without a team is
 * never treated as an ally or shown waypoints.
 */
public final class ClientDefusalMode extends ClientGamemode<DefusalGameState, ServerDefusalMode> {

    /**
     * Fallback skin names, chosen by skin index modulo five; for example, index 7 gives 7 % 5 = 2,
     * "light_infantry".
     */
    private static final String[] KIT_NAMES = new String[] { "rifleman", "assault", "light_infantry", "support", "sniper" };
    private static final String DEFUSAL_PREFIX = "defusal_";
    private static final String HELMET_SUFFIX = "_helmet";
    private static final int TEAM_SIZE = 5;
    private static final int RESPAWN_TICKS = 20;
    /**
     * 20 * 20 = 400 ticks during which objective markers stay fully visible after the round number
     * changes.
     */
    private static final int ROUND_TICKS = RESPAWN_TICKS * 20;
    private static final int FADE_TICKS = 20;
    /**
     * bombFade moves by 0.2 per client tick, so the outline goes from 0 to 1 in five ticks.
     */
    private static final float FADE_STEP = 0.2f;
    /**
     * Passed with FAR_DISTANCE to inverseLerp as the distance bounds for outline opacity; a box is
     * outlined only when the result is above zero.
     */
    private static final float NEAR_DISTANCE = 30f;
    private static final float FAR_DISTANCE = 45f;
    /**
     * Radius passed to fadeAround, centred on the local player's position.
     */
    private static final double OUTLINE_RANGE = 32d;
    private static final float OUTLINE_WIDTH = .25f;
    private static final float OUTLINE_SCALE = 1.5f;

    /**
     * Keys identifying each hint when it is handed to addMessage.
     */
    @NotNull private static final String BUY_HINT_KEY = "def.hint.buy";
    @NotNull private static final String PLANT_HINT_KEY = "def.hint.plant";

    @NotNull private static final ResourceLocation NEUTRAL_ICON = ResourceLocations.bfLocation("textures/misc/bfneutralicon.png");
    @NotNull private static final ResourceLocation BOMB_ICON = ResourceLocations.bfLocation("textures/misc/bombplanted.png");

    @NotNull private static final Component PLANT_HINT = Component.translatable("bf.message.gamemode.def.hint.plant");

    /**
     * Remembers, per texture location, whether the resource exists, so each path is looked up in
     * the resource manager once; missing textures are stored as false as well.
     */
    @NotNull
    private final Object2BooleanOpenHashMap<ResourceLocation> skinCache = new Object2BooleanOpenHashMap<>();
    /**
     * One indicator per objective, rebuilt by refreshMarkers whenever the count differs from the
     * objective list.
     */
    @NotNull
    private final List<BombPlantedIndicator> markers = new ObjectArrayList<>();
    /**
     * Starts at -1 so the first refresh registers a round change unless getRound itself returns
     * -1.
     */
    private int lastRound = -1;
    /**
     * Ticks since the last round change, capped at ROUND_TICKS + FADE_TICKS = 420 so it stops
     * growing once markers are fully faded.
     */
    private int roundTicks;

    @NotNull
    private final GuiRenderUtil.RenderStyle outlineStyle = GuiRenderUtil.RenderStyle.create()
            .color(ColorReferences.COLOR_THEME_YELLOW_SOLID, OUTLINE_WIDTH)
            .outline(ColorReferences.COLOR_THEME_YELLOW_SOLID, 1f, OUTLINE_SCALE)
            .flags(true, false, false).anchor(GuiRenderUtil.Anchor.TOP);

    /**
     * Outline strength from 0 to 1, driven by whether the bomb is in the main hand; prevBombFade
     * holds the previous tick's value for interpolation.
     */
    private float bombFade;
    private float prevBombFade;

    /**
     * Registers a TitleCardEffect with the manager's effects each time a mode instance is built.
     */
    public ClientDefusalMode(@NotNull ClientModManager clientModManager, @NotNull DefusalGameState game, @NotNull ClientContext clientContext) {
        super(clientModManager, game, clientContext);
        clientModManager.getEffects().add(new TitleCardEffect(game));
    }

    @Override
    @NotNull
    protected List<Component> getTips() {
        // A new list of three fixed tip keys is built on every call.
        List<Component> list = new ObjectArrayList<>();
        list.add(Component.translatable("bf.message.gamemode.def.tip.0"));
        list.add(Component.translatable("bf.message.gamemode.def.tip.1"));
        list.add(Component.translatable("bf.message.gamemode.def.tip.2"));
        return list;
    }

    @Override
    @NotNull
    protected List<HudElement<DefusalGameState, ServerDefusalMode>> createRules() {
        // The false variants come first, then the bomb timer, then the true variants.
        return List.of(
            new PlayerListWidget(false),
            new ScorePanel(false),
            new BombTimerWidget(),
            new ScorePanel(true),
            new PlayerListWidget(true)
        );
    }

    @Override
    public void setupHud(@NotNull SpacerWidget spacerWidget) {
        super.setupHud(spacerWidget);

        Minecraft m = Minecraft.getInstance();

        // Looked up once here and captured by the tick lambdas below.
        EconomyManager economyManager = this.game.getEconomy();
        DefBombMode defBombMode = this.game.getBomb();

        {
            // Starts hidden; each tick shows it only while a local player exists and is playing,
            // then pushes that player's money, vest and helmet state.
            ArmorMoneyHud armorMoneyHud = new ArmorMoneyHud().setVisible(false);
            armorMoneyHud.addTo(spacerWidget);
            armorMoneyHud.onTick(() -> {
                LocalPlayer player = m.player;
                boolean played = player != null && this.game.isPlaying(player.getUUID());
                armorMoneyHud.setVisible(played);
                if (played) {
                    UUID playerId = player.getUUID();
                    armorMoneyHud.setValues(economyManager.getMoney(playerId),
                        economyManager.hasVest(playerId),
                        economyManager.hasVestHelmet(playerId));
                }
            });
        }

        // The old indicators belonged to the previous spacer. After clearing, the first refresh
        // rebuilds them, because a size of 0 differs from any non-empty objective list.
        this.markers.clear();

        {
            SpacerWidget markerSpacer = new SpacerWidget().fillParent().addTo(spacerWidget);
            // Runs refreshMarkers every tick with this spacer as the parent of the objective
            // indicators.
            markerSpacer.onTick(() -> this.refreshMarkers(markerSpacer));

            // Falls back to Vec3.ZERO when nothing is planted; in that state the tick below keeps
            // the marker hidden.
            BombPlantedIndicator marker = BombPlantedIndicator.createPulsing(() -> {
                Vec3 pos = defBombMode.getPlantedPos();
                return pos != null ? pos : Vec3.ZERO;
            });
            marker.setVisible(false).addTo(spacerWidget);
            marker.onTick(() -> {
                // Shown only while a bomb is planted and unresolved during the LIVE phase.
                boolean visible = defBombMode.getPlantedPos() != null
                    && !defBombMode.isResolved()
                    && this.game.getRoundPhase() == DefusalPhase.LIVE;
                marker.setVisible(visible);
                marker.tick();
            });
        }
    }

    /**
     * Resyncs objective indicators, advances the round timer, and applies one shared visibility
     * and scale to every indicator.
     */
    private void refreshMarkers(@NotNull SpacerWidget markerSpacer) {
        List<Objective> objectives = this.game.getObjectives();
        // Only a change in count triggers a rebuild; a list of the same length keeps the existing
        // indicators.
        if (this.markers.size() != objectives.size()) {
            markerSpacer.clearChildren();
            this.markers.clear();

            for (Objective o : objectives) {
                BombPlantedIndicator marker = BombPlantedIndicator.create(o::getPosition, o.getName());
                marker.addTo(markerSpacer);
                this.markers.add(marker);
            }
        }

        int round = this.game.getRound();
        // A new round resets the counter to zero; otherwise it counts up to its cap of 420.
        if (round != this.lastRound) {
            this.lastRound = round;
            this.roundTicks = 0;
        } else if (this.roundTicks < ROUND_TICKS + FADE_TICKS) {
            this.roundTicks++;
        }

        // Objective markers stay fully visible for ROUND_TICKS after a round change, then fade out over FADE_TICKS.
        DefusalPhase phase = this.game.getRoundPhase();
        // For example, roundTicks 400 gives (420 - 400) / 20 = 1, 410 gives 0.5, and 420 gives 0,
        // which holds until the next round.
        float fade = Mth.clamp((ROUND_TICKS + FADE_TICKS - this.roundTicks) / (float) FADE_TICKS, 0f, 1f);
        // Also requires the FREEZE or LIVE phase and an unresolved bomb, so markers hide outside
        // those phases even while fade is above zero.
        boolean visible = fade > 0f && (phase == DefusalPhase.FREEZE || phase == DefusalPhase.LIVE) && !this.game.getBomb().isResolved();

        for (BombPlantedIndicator marker : this.markers) {
            marker.setVisible(visible);
            // The fade value doubles as the scale, so markers shrink as they fade.
            marker.setScale(fade);
            marker.tick();
        }
    }

    @Override
    public void updateClientTick(@NotNull Minecraft m, @NotNull Random random, @NotNull RandomSource randomSource,
                               @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level,
                               @NotNull ClientModManager clientModManager, @NotNull ClientPlayerData clientState,
                               @NotNull Set<UUID> set, float partialTick, @NotNull Vec3 pos, @NotNull BlockPos blockPos) {
        super.updateClientTick(m, random, randomSource, localPlayer, level, clientModManager,
            clientState, set, partialTick, pos, blockPos);

        boolean holding = localPlayer.getMainHandItem().is(ModItems.bomb.get());
        // The old value is stored before stepping so renderLevel can interpolate between the two
        // ticks.
        this.prevBombFade = this.bombFade;
        // For example, starting from 0 while holding: 0.2, 0.4, 0.6, 0.8, 1.0; after release it
        // steps back down, clamped to 0.
        this.bombFade = Mth.clamp(this.bombFade + (holding ? FADE_STEP : -FADE_STEP), 0f, 1f);
    }

    @Override
    public void renderLevel(@NotNull MapProvider<?> gameState, @NotNull Minecraft minecraft,
                               @NotNull ClientLevel clientLevel, @NotNull LocalPlayer localPlayer,
                               @NotNull RenderLevelStageEvent renderLevelStageEvent,
                               @NotNull MultiBufferSource.BufferSource bufferSource,
                               @NotNull PoseStack poseStack, @NotNull Frustum frustum,
                               @NotNull Font font, @NotNull GuiGraphics guiGraphics,
                               @NotNull Camera camera, boolean showMarkers, float partialTick, float partialTick2) {
        super.renderLevel(gameState, minecraft, clientLevel, localPlayer, renderLevelStageEvent,
            bufferSource, poseStack, frustum, font, guiGraphics, camera, showMarkers, partialTick, partialTick2);

        // Interpolates by partialTick2 for smooth rendering; nothing is drawn once the fade is
        // fully out.
        float fade = Mth.lerp(partialTick2, this.prevBombFade, this.bombFade);
        if (fade <= 0f) return;

        Vec3 cameraPos = camera.getPosition();

        for (Objective o : this.game.getObjectives()) {
            AABB aabb = o.getBounds();
            // Skips boxes outside the view frustum before any distance work.
            if (!frustum.isVisible(aabb)) continue;

            // The distance from the camera to the box, not its square.
            float distance = (float) Math.sqrt(aabb.distanceToSqr(cameraPos));
            float alpha = PositionHelper.inverseLerp(distance, FAR_DISTANCE, NEAR_DISTANCE);
            if (alpha > 0f) {
                // Final opacity is the hold fade times the distance alpha; for example, 0.5 * 0.8
                // = 0.4.
                GuiRenderUtil.drawBox(camera, poseStack, aabb, this.outlineStyle.fadeAround(localPlayer.position(), (float) OUTLINE_RANGE).opacity(fade * alpha));
            }
        }
    }

    @Override
    protected void addHudMessages(@NotNull Minecraft m, @NotNull LocalPlayer player, @NotNull List<FadingMessage> hints) {
        super.addHudMessages(m, player, hints);

        // The buy hint appears only while the player has no economy entry; the buy key's name is
        // white inside gray text.
        if (this.game.getEconomy().getEntry(player) == null) {
            MutableComponent buyKey = GamemodeRegistry.buyMenu.getKey().getDisplayName().copy()
                .withStyle(ChatFormatting.WHITE);
            addMessage(hints, BUY_HINT_KEY, Component.translatable("bf.message.gamemode.def.hint.buy", buyKey)
                .withStyle(ChatFormatting.GRAY));
        }

        // The plant hint needs both conditions: this player is the bomb carrier and canPlantBomb
        // allows it.
        if (player.getUUID().equals(this.game.getBomb().getCarrier())
            && this.game.getBomb().canPlantBomb(player)) {
            addMessage(hints, PLANT_HINT_KEY, PLANT_HINT);
        }
    }

    @Override
    public void openTeamSelect(@NotNull Minecraft m, @NotNull LocalPlayer player) {
        Team team = this.game.getServerMode().getTeam(player.getUUID());
        // Opens the buy menu only for a player with a team and no economy entry, and not when a
        // BuyMenuScreen is already showing, so an open menu is not replaced.
        if (team != null
            && this.game.getEconomy().getEntry(player) == null
            && !(m.screen instanceof BuyMenuScreen)) {
            m.setScreen(new BuyMenuScreen(this.game, team));
        }
    }

    @Override
    @NotNull
    public String getSkinTexture(@NotNull UUID uuid) {
        // Prefers "defusal_<index>_helmet" when a helmet is owned and that texture exists, then
        // "defusal_<index>", then a kit name. For example, index 2 with no team gives
        // "light_infantry".
        int teamIndex = this.game.getSkinIndex(uuid);
        Team team = this.game.getServerMode().getTeam(uuid);
        if (team != null) {
            String base = DEFUSAL_PREFIX + teamIndex;
            if (this.game.getEconomy().hasVestHelmet(uuid)
                && this.hasSkinTexture(team, base + HELMET_SUFFIX)) {
                return base + HELMET_SUFFIX;
            }
            if (this.hasSkinTexture(team, base)) {
                return base;
            }
        }
        return KIT_NAMES[teamIndex % KIT_NAMES.length];
    }

    private boolean hasSkinTexture(@NotNull Team team, @NotNull String fileName) {
        Appearance skin = team.getData(this.game);
        // The path is built from the team's nation id, the skin name and the file name.
        ResourceLocation texture = ResourceLocations.bfLocation("textures/skins/game/nations/"
            + skin.getTeam().getNationId()
            + "/"
            + skin.getSkin()
            + "/"
            + fileName
            + ".png");
        // computeIfAbsent checks the resource manager only on the first request for a location.
        return this.skinCache.computeIfAbsent(texture, (ResourceLocation t) -> Minecraft.getInstance().getResourceManager().getResource(t).isPresent());
    }

    @Override
    public int getTeamSize() {
        return TEAM_SIZE;
    }

    @Override
    public boolean isIconVisible(@NotNull AbstractClientPlayer abstractClientPlayer) {
        // Every player's icon is visible in this mode.
        return true;
    }

    @Override
    public boolean isAlly(@NotNull Minecraft minecraft, @NotNull LivingEntity livingEntity,
                          @NotNull Player localPlayer, @NotNull ClientLevel clientLevel) {
        ServerDefusalMode server = this.game.getServerMode();
        Team team = server.getTeam(localPlayer.getUUID());
        // Non-player entities and players on other teams are never allies, and nobody is an ally
        // when the local player has no team.
        return team != null
            && livingEntity instanceof Player other
            && team.equals(server.getTeam(other.getUUID()));
    }

    @Override
    public boolean hasTeams() {
        return true;
    }

    @Override
    @NotNull
    public List<Waypoint> collectMarkers(@NotNull Minecraft minecraft,
                                         @NotNull Set<UUID> set,
                                         @NotNull LocalPlayer localPlayer,
                                         @NotNull ClientLevel clientLevel) {
        List<Waypoint> list = new ObjectArrayList<>();
        Team team = this.game.getServerMode().getTeam(localPlayer.getUUID());
        // A player without a team gets no waypoints at all.
        if (team == null) return list;

        for (Objective o : this.game.getObjectives()) {
            // Each objective gets a neutral icon of size 6, labelled with its name.
            list.add(new Waypoint(NEUTRAL_ICON, o.getPosition())
                .setSize(6)
                .setLabel(Component.literal(o.getName())));
        }

        Vec3 plantedPos = this.game.getBomb().getPlantedPos();
        if (plantedPos != null) {
            list.add(new Waypoint(BOMB_ICON, plantedPos).setSize(12, 6));
        }

        // The local player is excluded by the session profile id.
        UUID selfId = minecraft.getUser().getProfileId();
        for (AbstractClientPlayer player : clientLevel.players()) {
            UUID id = player.getUUID();
            // Skips players outside the given set, the local player, and anyone not playing.
            if (!set.contains(id) || id.equals(selfId)) continue;
            if (!this.game.isPlaying(id)) continue;

            // Enemies are only shown while they are spotted.
            boolean ally = team.getPlayers().contains(id);
            // Team membership is read from the local team's player set; enemies with zero spotted
            // ticks are skipped.
            if (!ally && this.manager.getPlayerData(player).getSpottedTicks() <= 0) continue;

            // Rotation is yaw minus 180; for example, yaw 90 gives -90.
            float angle = player.getYRot() - 180f;
            list.add(new Waypoint(ally ? Waypoint.WAYPOINT_TEXTURE : Waypoint.WAYPOINT_ENEMY_TEXTURE,
                player.position())
                .setSize(4)
                .setRotation(angle));
        }
        return list;
    }

    @Override
    public boolean hidesNameTags() {
        // Name tags are not hidden wholesale; onRenderNameTag decides each one.
        return false;
    }

    @Override
    public void onRenderNameTag(@NotNull Minecraft minecraft, @NotNull RenderNameTagEvent renderNameTagEvent,
                                @NotNull Player localPlayer, @NotNull ClientLevel level) {
        ServerDefusalMode server = this.game.getServerMode();
        Team team = server.getTeam(localPlayer.getUUID());
        // A tag is shown only for a teammate in line of sight within 20 blocks. Every other case
        // is forced to FALSE rather than left to the default.
        boolean visible = team != null
            && renderNameTagEvent.getEntity() instanceof Player other
            && team.equals(server.getTeam(other.getUUID()))
            && localPlayer.hasLineOfSight(other)
            && localPlayer.distanceTo(other) <= 20f;
        renderNameTagEvent.setCanRender(visible ? TriState.TRUE : TriState.FALSE);
    }

    @Override
    public boolean canSpectate(@NotNull Player player) {
        // Spectating is allowed in every game phase except GAME.
        return this.game.getPhase() != GamePhase.GAME;
    }

    @Override
    @NotNull
    public ClientGamemode.ScoreboardColumns getScoreboardColumns() {
        // PING shows "???" without connection info, and CASH shows "-" for untracked players; the
        // other columns read stats by EndReason key.
        return new ClientGamemode.ScoreboardColumns()
            .addColumn("PING", (state, info, stats) ->
                info != null ? TextFormat.formatNumber(info.getLatency()) : "???")
            .addColumn("K", (state, info, stats) ->
                TextFormat.formatNumber(stats.getValue(EndReason.KILLS.getKey())))
            .addColumn("D", (state, info, stats) ->
                TextFormat.formatNumber(stats.getValue(EndReason.DEATHS.getKey())))
            .addColumn("A", (state, info, stats) ->
                TextFormat.formatNumber(stats.getValue(EndReason.ASSISTS.getKey())))
            .addColumn("MVP", (state, info, stats) ->
                TextFormat.formatNumber(stats.getValue(EndReason.MVPS.getKey())))
            .addColumn("CASH", (state, info, stats) -> {
                // The economy is fetched again for each cell rather than captured once.
                EconomyManager em = this.game.getEconomy();
                return em.isTracked(state.getUUID())
                    ? TextFormat.formatNumber(em.getMoney(state.getUUID()))
                    : "-";
            })
            .addColumn("SCORE", (state, info, stats) ->
                TextFormat.formatNumber(stats.getValue(EndReason.SCORE.getKey())));
    }

    @Override
    @NotNull
    public Collection<? extends InfoTab> getHudElements(boolean localTeamDead) {
        ClientModManager m = ClientModManager.getInstance();
        // Only the scoreboard is shown when the local team is dead or the compact HUD is on; a
        // null manager counts as not compact.
        if (localTeamDead || (m != null && m.isCompactHud())) {
            return List.of(new ScoreboardTab(this.game, this.getMode()));
        }
        return List.of(
            new ObjectiveTab(this.game.getMapInfo(), this),
            new ScoreboardTab(this.game, this.getMode())
        );
    }
}
