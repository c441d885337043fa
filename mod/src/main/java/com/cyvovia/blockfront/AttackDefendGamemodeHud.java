/*
 * Client HUD for the attack/defend mode. It builds the text entries, world overlays, waypoints,
 * name tag rules and scoreboard columns that the local player sees. Each render() call runs
 * updateBoundaryState, which writes inBoundary, graceTicks, fadeProgress and previousFadeProgress.
 * The widget lambdas set up in initWidgets and shouldHideCrosshair only read those fields. Most
 * features check this.game's phase and the local player's DefusalTeam against the attacking or
 * defending team, so a player with no team gets no HUD entries or waypoints from this class.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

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
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class AttackDefendGamemodeHud extends GamemodeHud<AttackDefendGame, AttackDefendState> {
    @NotNull
    private static final ResourceLocation NEUTRAL_ICON = ResourceLocations.bfLocation("textures/misc/bfneutralicon.png");
    @NotNull
    private static final String RESPAWN_KEY = "of.respawn";
    @NotNull
    private static final String RALLY_KEY = "of.rally.regroup";
    @NotNull
    private static final String GRACE_KEY = "of.boundary.grace";
    @NotNull
    private static final String PREPARE_KEY = "of.prepare";
    private static final float FADE_NEAR_DISTANCE = 30.0F;
    private static final float FADE_FAR_DISTANCE = 45.0F;
    private static final double MARKER_RANGE = 32.0;
    private static final float OUTLINE_ALPHA = 0.25F;
    private static final float OUTLINE_WIDTH = 1.0F;
    private static final float OUTLINE_MAX_WIDTH = 1.5F;
    /**
     * Style for the rally boundary box; renderBoundaryOutline chains colour, falloff and scale
     * settings onto it at each draw.
     */
    @NotNull
    private final ThemeColors.OutlineStyle markerOutline;
    private static final float ALPHA_IN_ZONE = 0.6F;
    private static final float FADE_SPEED = 0.2F;
    private static final int ICON_RADIUS = 16;
    private static final int MAX_ICONS = 4;
    private static final float LINE_WIDTH = 2.0F;
    private static final float TEXT_OFFSET = 0.1F;
    /**
     * Style for the zone polygons in renderMarker; each zone's colour is applied at draw time.
     */
    @NotNull
    private final ThemeColors.OutlineStyle markerStyle;
    /**
     * Set by updateBoundaryState to true while the player stands outside their team's zone. It
     * drives the warning widget, the crosshair and the enter/exit sounds.
     */
    private boolean inBoundary;
    /**
     * Set to 200 on the first call outside the zone and lowered by one on each later call while
     * the player stays out. It is zeroed on return.
     */
    private int graceTicks;
    /**
     * Moved toward 0.6 outside the zone and toward 0 inside it. previousFadeProgress keeps the
     * value from before the last update so the warning can combine the two.
     */
    private float fadeProgress;
    /**
     * Last value written by updateRallyPosition. It starts at Vec3.ZERO and keeps its old value
     * while the rally icon is hidden.
     */
    @NotNull
    private Vec3 rallyPosition;
    private float previousFadeProgress;

    public AttackDefendGamemodeHud(
        @NotNull ClientModManager client, @NotNull AttackDefendGame level, @NotNull ClientProvider effects
    ) {
        super(client, level, effects);
        this.markerOutline = ThemeColors.OutlineStyle.create().withWidth(1.0).withSides(true, false, false).withAnchor(ThemeColors.OutlineAnchor.TOP);
        this.markerStyle = ThemeColors.OutlineStyle.create().withWidth(4.0);
        this.inBoundary = false;
        this.graceTicks = 0;
        this.fadeProgress = 0.0F;
        this.rallyPosition = Vec3.ZERO;
        this.previousFadeProgress = 0.0F;
        // Each HUD instance adds one more TitleCardEffect to the client's effect list.
        client.getEffects().add(new TitleCardEffect(level));
    }

    @NotNull
    @Override
    protected List<Component> getTipLines() {
        List<Component> out = new ObjectArrayList();
        out.add(Component.translatable("bf.message.gamemode.of.tip.0"));
        out.add(Component.translatable("bf.message.gamemode.of.tip.1"));
        return out;
    }

    @NotNull
    @Override
    protected List<GamemodeRule<AttackDefendGame, AttackDefendState>> createOverlays() {
        return List.of(new RespawnTimerRule(), new GraceTimerRule(), new RallyRule(), new PrepareRule());
    }

    @NotNull
    @Override
    protected DefusalTeam pickSpawnTeam(@NotNull ItemAbility<?> beacon, @NotNull DefusalTeam default_) {
        // The beacon argument plays no part here: the attacking team is picked whenever the game
        // reports one, and default_ is used only when that is null.
        DefusalTeam a = this.game.getAttackingTeam();
        return a != null ? a : default_;
    }

    @Override
    protected void addHudEntries(
        @NotNull Minecraft mc, @NotNull LocalPlayer player, @NotNull List<FadingMessage> msgs
    ) {
        // Adds at most one entry after the base entries, and only in the GAME phase for a player
        // with a team. The order of precedence is: preparation countdown, then a spectator's
        // respawn timer, then the grace warning, then the defenders' rally call. Each earlier case
        // returns before the later ones are checked.
        super.addHudEntries(mc, player, msgs);
        if (this.game.getPhase() != GameCategory.GAME) return;
        DefusalTeam team = this.game.getState().getTeamOf(player.getUUID());
        if (team == null) return;
        int prepare_ticks = this.game.getPrepareTicks();
        if (prepare_ticks > 0) {
            // Ticks to whole seconds, rounded up, as the boundary warning's countdown.
            int prepSeconds = (prepare_ticks + 19) / 20;
            // Example: 41 prepare ticks give (41 + 19) / 20 = 3, so a part second still shows as 1
            // rather than 0.
            MutableComponent prepNum = Component.literal(String.valueOf(prepSeconds)).withColor(16765813);
            boolean isAttacker = team.equals(this.game.getAttackingTeam());
            MutableComponent prepText = Component.translatable(
                isAttacker ? "bf.message.gamemode.of.prepare.attack" : "bf.message.gamemode.of.prepare.defend", prepNum
            ).withStyle(ChatFormatting.WHITE);
            addEntry(msgs, PREPARE_KEY, prepText);
            return;
        }
        ClientState profile = MatchState.getClientState(player);
        // A spectator sees only their own team's respawn timer, and nothing once it reaches zero.
        // No grace or rally entry follows.
        if (GameUtils.isSpectator(player, profile)) {
            boolean isAttacker = team.equals(this.game.getAttackingTeam());
            int respawnTicks = isAttacker ? this.game.getAttackerRespawnTicks() : this.game.getDefenderRespawnTicks();
            if (respawnTicks > 0) addEntry(msgs, RESPAWN_KEY, formatRespawnTime(respawnTicks));
            return;
        }
        // Attackers get the advance key and everyone else gets the fallback key, both in red with
        // the seconds in white.
        if (this.game.isGraceActive()) {
            MutableComponent graceNum = Component.literal(String.valueOf(this.game.getGraceSeconds())).withStyle(
                ChatFormatting.WHITE
            );
            boolean isAttacker = team.equals(this.game.getAttackingTeam());
            MutableComponent graceText = Component.translatable(
                isAttacker ? "bf.message.gamemode.of.boundary.advance" : "bf.message.gamemode.of.boundary.fallback",
                graceNum
            ).withStyle(ChatFormatting.RED);
            addEntry(msgs, GRACE_KEY, graceText);
            return;
        }
        // The rally entry goes only to defenders. Its target is the active objective's boundary
        // centre, or null when there is no active objective.
        if (team.equals(this.game.getDefendingTeam()) && this.game.isRallyActive()) {
            MutableComponent reinforcements = Component.translatable("bf.message.gamemode.of.rally.regroup.reinforcements").withColor(
                16777045
            );
            MutableComponent fullText = Component.translatable("bf.message.gamemode.of.rally.regroup", reinforcements).withColor(16777215);
            AttackDefendObjective obj = this.game.getActiveObjective();
            Vec3 targetPos = obj != null ? obj.boundary.center : null;
            addEntry(
                msgs, RALLY_KEY, fullText, targetPos, ColorReferences.COLOR_THEME_YELLOW_SOLID,
                ColorReferences.COLOR_WHITE_SOLID
            );
        }
    }

    @NotNull
    private static Component formatRespawnTime(int totalTicks) {
        // Ticks to whole seconds, rounded up, as the boundary warning's countdown.
        MutableComponent num = Component.literal(Integer.toString((totalTicks + 19) / 20)).withStyle(ChatFormatting.WHITE);
        // Example: 25 ticks become (25 + 19) / 20 = 2, and exactly 20 ticks become 1.
        return Component.translatable("bf.message.gamemode.of.waves.countdown", num).withStyle(ChatFormatting.GRAY);
    }

    @Override
    public void initWidgets(@NotNull SpacerWidget spacer) {
        super.initWidgets(spacer);
        // Both widgets read this HUD's fields through lambdas, so they show whatever the latest
        // render call left there. The warning's alpha is MathUtil.lerp over the current and
        // previous fade values with HudRenderer's fade factor.
        BoundaryWarning warning = new BoundaryWarning(() -> MathUtil.lerp(this.fadeProgress, this.previousFadeProgress, HudRenderer.getFadeAlpha())).attach(spacer);

        warning.onTick(() -> {
            // The shown seconds never drop below 1: 200 ticks give 10, 1 tick gives 1, and 0 ticks
            // give 0, which is raised to 1.
            int remaining = Math.max(1, (this.graceTicks + 19) / 20);
            warning.setCountdown(this.inBoundary, remaining);
        });

        AnchoredWidget rallyIcon = new ReinforcementsIcon(() -> this.rallyPosition).setClamped(false).attach(spacer);
        // Visibility is recomputed on each widget tick, and that same call also moves
        // rallyPosition.
        rallyIcon.onTick(() -> rallyIcon.setVisible(this.updateRallyPosition()));
    }

    /**
     * Returns true only when all of these hold: GAME phase, rally active, a local player present,
     * that player on the defending team, and an active objective. Only then is rallyPosition
     * moved, to one block above the boundary centre.
     */
    private boolean updateRallyPosition() {
        if (this.game.getPhase() != GameCategory.GAME || !this.game.isRallyActive()) return false;

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return false;

        DefusalTeam defendingTeam = this.game.getDefendingTeam();
        DefusalTeam playerTeam = this.game.getState().getTeamOf(player.getUUID());
        if (defendingTeam == null || !defendingTeam.equals(playerTeam)) return false;

        AttackDefendObjective obj = this.game.getActiveObjective();
        if (obj == null) return false;

        this.rallyPosition = obj.boundary.center.add(0.0, 1.0, 0.0);
        return true;
    }

    @Override
    public boolean shouldRenderNameTag(@NotNull AbstractClientPlayer player) {
        return true;
    }

    @Override
    public void render(
        @NotNull Minecraft mc,
        @NotNull Random random,
        @NotNull RandomSource rand,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @NotNull ClientModManager client,
        @NotNull ClientState matchState,
        @NotNull Set<UUID> dead,
        float partialTicks,
        @NotNull Vec3 cameraPos,
        @NotNull BlockPos lookPos
    ) {
        // After the base render, this picks activeBeacon, updates the beacons and finally
        // refreshes the boundary state that the widgets and crosshair read.
        super.render(mc, random, rand, player, level, client, matchState, dead, partialTicks, cameraPos, lookPos);
        AttackDefendObjective obj = this.game.getActiveObjective();
        SquadBeaconEntity beacon = obj != null ? obj.beacon : null;
        // activeBeacon is the active objective's beacon only while the local player is among the
        // players found in its search box of size 3, with the dead set passed along. Otherwise it
        // is null.
        this.activeBeacon = beacon != null && beacon.getPlayersIn(
            (Level) player.level(), beacon.getSearchBox(3), dead
        ).contains(player) ? beacon : null;
        // Every beacon of the game is updated, not only the active one.
        for (SquadBeaconEntity b : this.game.getBeacons()) {
            b.update(player, level, this.game);
        }

        this.updateBoundaryState(player, matchState);
    }

    private void updateBoundaryState(@NotNull LocalPlayer player, @NotNull ClientState matchState) {
        // Out of bounds requires all of: GAME phase, no grace period, not a spectator, and a team
        // zone that is non-empty and does not contain the player's x and z. A missing team, a null
        // zone or an empty zone all count as inside.
        boolean outOfBounds = false;
        if (this.game.getPhase() == GameCategory.GAME && !this.game.isGraceActive() && !GameUtils.isSpectator(
            player, matchState
        )) {
            DefusalTeam team = this.game.getState().getTeamOf(player.getUUID());
            Polygon zone = team != null ? this.game.getTeamZone(team) : null;
            outOfBounds = zone != null && !zone.isEmpty() && !zone.contains((float) player.getX(), (float) player.getZ());
        }

        boolean wasInBoundary = this.inBoundary;
        this.inBoundary = outOfBounds;
        // The sound plays once per change: the enter sound on leaving the zone and the exit sound
        // on coming back.
        if (outOfBounds != wasInBoundary) {
            DeferredHolder<SoundEvent, SoundEvent> soundHolder = outOfBounds ? Sounds.BOUNDARY_ENTER : Sounds.BOUNDARY_EXIT;
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI((SoundEvent) soundHolder.get(), 1.0F));
        }

        if (outOfBounds) {
            // Example: on the first call outside the zone graceTicks becomes 200, and later calls
            // give 199, 198 and so on down to 0, where it stays.
            this.graceTicks = wasInBoundary ? Math.max(0, this.graceTicks - 1) : 200;
        } else {
            this.graceTicks = 0;
        }

        float targetAlpha = outOfBounds ? 0.6F : 0.0F;
        // The old value is saved before stepping so the warning's blend has both ends.
        this.previousFadeProgress = this.fadeProgress;
        this.fadeProgress = MathUtil.approach(this.fadeProgress, targetAlpha, 0.2F);
    }

    @Override
    public boolean shouldHideCrosshair() {
        // The crosshair is hidden only while the player is out of bounds.
        return this.inBoundary;
    }

    @Override
    public void renderWorld(
        @NotNull GameState<?> rand,
        @NotNull Minecraft mc,
        @NotNull ClientLevel level,
        @NotNull LocalPlayer poseStack,
        @NotNull RenderLevelStageEvent bufferSource,
        @NotNull MultiBufferSource.BufferSource poseStackIn,
        @NotNull PoseStack camera,
        @NotNull Frustum font,
        @NotNull Font matchState,
        @NotNull GuiGraphics dead,
        @NotNull Camera gc,
        boolean partialTick,
        float guiGraphics,
        float cameraPos
    ) {
        // Draws the active objective's beacon icon, labels and name tags, and then the rally
        // boundary box for defenders while the rally is active. After that come the persistent
        // waypoints, when they are enabled in the client display config.
        super.renderWorld(
            rand, mc, level, poseStack, bufferSource, poseStackIn, camera, font, matchState, dead, gc, partialTick,
            guiGraphics, cameraPos
        );
        AttackDefendObjective obj = this.game.getActiveObjective();
        if (obj != null) {
            obj.beacon.renderIcon(font, dead, gc, guiGraphics);
            obj.beacon.renderLabels(font, camera, matchState, gc, poseStackIn);
            obj.beacon.renderNameTags(font, camera, matchState, gc, poseStackIn);
            if (this.game.getPhase() == GameCategory.GAME && this.game.isRallyActive()) {
                DefusalTeam defendingTeam = this.game.getDefendingTeam();
                DefusalTeam playerTeam = this.game.getState().getTeamOf(poseStack.getUUID());
                if (defendingTeam != null && defendingTeam.equals(playerTeam)) {
                    this.renderBoundaryOutline(gc, camera, font, poseStack, obj.boundary.getBounds(5));
                }
            }
        }

        if (ClientConfig.display.showWaypoints()) {
            int waypointSize = 20;

            for (Waypoint waypoint : this.getWaypoints()) {
                AABB aabb = waypoint.getBounds();
                // Only persistent waypoints whose bounds pass the Frustum test are drawn. The fade
                // for the local player's distance scales the sprite's 0.5 alpha, and a fade of 0
                // or less skips the waypoint.
                if (waypoint.isPersistent() && font.isVisible(aabb)) {
                    Vec3 pos = waypoint.getPosition();
                    float distance = (float) poseStack.position().distanceTo(pos);
                    float fade = this.getMarkerFade(distance);
                    if (fade <= 0.0F) continue;

                    ThemeColors.drawWorldSprite(
                        camera, gc, dead, waypoint.getTexture(), pos.x, pos.y, pos.z, waypointSize, waypointSize,
                        0.5F * fade, false
                    );
                }
            }
        }

        // The boolean argument alone decides whether every objective's attacker and defender zones
        // are drawn.
        if (partialTick) {
            this.renderAttackerMarkers(poseStack, camera, gc, matchState, dead);
        }
    }

    private void renderAttackerMarkers(
        @NotNull LocalPlayer player,
        @NotNull PoseStack camera,
        @NotNull Camera gc,
        @NotNull Font matchState,
        @NotNull GuiGraphics dead
    ) {
        // Labels use the local player's current height, so they follow the player up and down.
        double labelY = player.getY();

        for (AttackDefendObjective objective : this.game.getObjectives()) {
            // Each objective's attacker zone is drawn in red and its defender zone in green. The
            // label is the beacon's display name, or ? when that is null, plus a role suffix.
            String name = objective.beacon.displayName != null ? objective.beacon.displayName : "?";
            this.renderMarker(
                camera, gc, matchState, dead, objective.attackerZone, name + " (attacker)", labelY,
                ColorReferences.COLOR_THEME_RED_SOLID
            );
            this.renderMarker(
                camera, gc, matchState, dead, objective.defenderZone, name + " (defender)", labelY,
                ColorReferences.COLOR_THEME_GREEN_SOLID
            );
        }
    }

    private void renderMarker(
        @NotNull PoseStack camera,
        @NotNull Camera gc,
        @NotNull Font matchState,
        @NotNull GuiGraphics dead,
        @NotNull Polygon zone,
        @NotNull String label,
        double labelY,
        int color
    ) {
        // An empty polygon draws nothing.
        if (zone.isEmpty()) return;

        // The outline spans ICON_RADIUS blocks below and above labelY; for example, a player at y
        // = 32 gets 16 to 48.
        ThemeColors.drawPolygonOutline(
            gc, camera, zone, labelY - ICON_RADIUS, labelY + ICON_RADIUS,
            this.markerStyle.withColor(color, TEXT_OFFSET).withColor(color, 1.0F, LINE_WIDTH)
        );
        // The centroid's x and y are used as world x and z, and the label sits one block above
        // labelY.
        Vec2 c = zone.getCentroid();
        ThemeColors.drawWorldText(
            camera, matchState, gc, dead, Component.literal(label), c.x, labelY + 1.0, c.y, 1.0F, color, false
        );
    }

    private void renderBoundaryOutline(
        @NotNull Camera gc, @NotNull PoseStack camera, @NotNull Frustum font, @NotNull LocalPlayer matchState, @NotNull AABB dead
    ) {
        // Boxes outside the Frustum are skipped.
        if (!font.isVisible(dead)) return;
        // distance holds a factor that MathUtil.clampedInverseLerp derives from the camera's
        // distance to the box over the 30 to 45 range. At 0 or below nothing is drawn; otherwise
        // it becomes the outline's scale, with the falloff centred on the local player over 32
        // blocks.
        float distance = MathUtil.clampedInverseLerp((float) Math.sqrt(dead.distanceToSqr(gc.getPosition())), 30.0F, 45.0F);
        if (distance <= 0.0F) return;

        ThemeColors.drawBoxOutline(gc, camera, dead,
            this.markerOutline.withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID, 0.25F)
                .withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID, 1.0F, 1.5F)
                .withFalloff(matchState.position(), 32.0)
                .withOffset(0.0F)
                .withScale(distance)
        );
    }

    @NotNull
    @Override
    public List<Waypoint> collectMarkers(
        @NotNull Minecraft mc, @NotNull Set<UUID> dead, @NotNull LocalPlayer player, @NotNull ClientLevel level
    ) {
        // Returns a new list on each call. It is empty for a player with no team; otherwise it
        // holds the active objective's beacon waypoint, if any, followed by arrows for dead
        // teammates.
        DefusalTeam team = this.game.getState().getTeamOf(player.getUUID());
        if (team == null) return new ObjectArrayList();

        List<Waypoint> out = new ObjectArrayList();
        AttackDefendObjective obj = this.game.getActiveObjective();
        if (obj != null) {
            SquadBeaconEntity b = obj.beacon;
            ResourceLocation icon = b.getIcon();
            // The beacon icon falls back to NEUTRAL_ICON when null, and its alpha comes from
            // getLabelFade of the player's distance to the beacon.
            out.add(
                new Waypoint(icon != null ? icon : NEUTRAL_ICON, b.position).setOverlay(
                    NEUTRAL_ICON, b.getColor()
                ).setSize(6).setLabel(Component.literal(b.displayName != null ? b.displayName : "?")).setAlpha(
                    this.getLabelFade((float) b.position.distanceTo(player.position()))
                )
            );
        }

        for (Entity entity : level.entitiesForRendering()) {
            UUID id = entity.getUUID();
            // Marks rendered players who are in the dead set and on the viewer's team by member
            // id, excluding the local user's own profile. The arrow is turned by the entity's yaw
            // minus 180 degrees.
            if (entity instanceof Player && dead.contains(id) && !id.equals(mc.getUser().getProfileId()) && team.getMemberIds().contains(
                id
            )) {
                float yaw = entity.getYRot() - 180.0F;
                out.add(
                    new Waypoint(Waypoint.WAYPOINT_TEXTURE, entity.position()).setSize(4).setRotation(yaw)
                );
            }
        }

        return out;
    }

    @Override
    public boolean isSameTeam(
        @NotNull Minecraft mc, @NotNull LivingEntity entity, @NotNull Player player, @NotNull ClientLevel level
    ) {
        // Only players can be teammates. Teams are compared by name ignoring case, and a viewer or
        // entity without a team never matches.
        AttackDefendState matchState = this.game.getState();
        DefusalTeam team = matchState.getTeamOf(player.getUUID());
        if (team == null) return false;

        if (entity instanceof Player) {
            DefusalTeam onTeam = matchState.getTeamOf(entity.getUUID());
            return onTeam != null && team.getName().equalsIgnoreCase(onTeam.getName());
        } else {
            return false;
        }
    }

    @Override
    public void onRenderNameTag(
        @NotNull Minecraft mc, @NotNull RenderNameTagEvent event, @NotNull Player player, @NotNull ClientLevel level
    ) {
        // Forces every tag on or off. A tag shows only for a player on the viewer's team, by name
        // ignoring case, who is in line of sight and at most 20 blocks away; everything else,
        // non-players included, gets FALSE.
        AttackDefendState state = this.game.getState();
        DefusalTeam team = state.getTeamOf(player.getUUID());
        boolean sameTeam = false;
        if (event.getEntity() instanceof Player && team != null) {
            DefusalTeam onTeam = state.getTeamOf(event.getEntity().getUUID());
            sameTeam = onTeam != null && onTeam.getName().equalsIgnoreCase(team.getName()) && player.hasLineOfSight(
                event.getEntity()
            ) && player.distanceTo(event.getEntity()) <= 20.0F;
        }

        event.setCanRender(sameTeam ? TriState.TRUE : TriState.FALSE);
    }

    @Override
    public boolean shouldHideNameTag(@NotNull Player user) {
        return this.game.getPhase() != GameCategory.GAME;
    }

    @Override
    public boolean hasCustomScoreboard() {
        return false;
    }

    @Override
    public boolean showsRespawnTimer() {
        return true;
    }

    @NotNull
    @Override
    public ClientGamemode.ScoreboardColumns createScoreboardColumns() {
        // PING falls back to ??? when its player argument is null. K, A, OBJ and SCORE read stats
        // under the KILLS, ASSISTS, OBJECTIVE and SCORE EndReason keys.
        return (
                new ClientGamemode.ScoreboardColumns())
                .column(
                    "PING", (s1, p, s) -> (p != null ? TextFormat.formatNumber(p.getLatency()) : "???")
                )
                .column(
                    "K", (s1, p, s) -> TextFormat.formatNumber(s.getStat(EndReason.KILLS.getKey()))
                )
                .column(
                    "A", (s1, p, s) -> TextFormat.formatNumber(s.getStat(EndReason.ASSISTS.getKey()))
                )
                .column(
                    "OBJ", (s1, p, s) -> TextFormat.formatNumber(s.getStat(EndReason.OBJECTIVE.getKey()))
                )
                .column(
                    "SCORE", (s1, p, s) -> TextFormat.formatNumber(s.getStat(EndReason.SCORE.getKey()))
                );
    }

    @NotNull
    @Override
    public Collection<? extends GameElement> getElements(boolean includeAll) {
        return collectElements(this.game, includeAll);
    }
}
