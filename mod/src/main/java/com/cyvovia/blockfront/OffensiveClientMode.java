/*
 * Drives the client side of an attack/defense match. It supplies HUD tips, rule elements and
 * countdown messages, draws the boundary warning and the regroup waypoint, and renders objective
 * icons, area outlines and map markers in the world. updateClientTick runs each tick and
 * recomputes activeObjective, ticks every objective, then updates inBoundary, boundaryTicksLeft
 * and the two overlay alpha fields. renderOverlay later reads those fields to draw the fading
 * warning. Most paths look up the local player's team by UUID through the game's TeamBattleMode
 * and the current ObjectiveState from the game, and return early when either is null.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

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
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side Offensive (Attack/Defense) gamemode.
 */
public final class OffensiveClientMode extends ClientGamemode<WarGame, TeamBattleMode> {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    /**
     * Icon used for objective markers when the objective has no icon of its own.
     */
    private static final @NotNull ResourceLocation neutralIcon = ResourceLocations.bfLocation("textures/misc/bfneutralicon.png");

    /**
     * Icon displayed over the objective while a regroup is active.
     */
    private static final @NotNull ResourceLocation reinforcementsIcon = ResourceLocations.bfLocation("textures/gui/menu/icons/reinforcements.png");

    /**
     * Width and height of the reinforcement waypoint; plus 4, it also gives the 20-pixel size of
     * world markers.
     */
    private static final int iconSize = 16;

    /**
     * HUD message key for the respawn countdown.
     */
    private static final @NotNull String respawnKey = "of.respawn";

    /**
     * HUD message key for the rally-regroup message.
     */
    private static final @NotNull String rallyRegroupKey = "of.rally.regroup";

    /**
     * HUD message key for the boundary grace countdown.
     */
    private static final @NotNull String boundaryGraceKey = "of.boundary.grace";

    /**
     * HUD message key for the prepare-phase countdown.
     */
    private static final @NotNull String prepareKey = "of.prepare";

    /**
     * Lower and upper bounds passed to MathUtil.inverseLerp for distance fading, shared by
     * getMarkerAlpha and renderObjectiveBox.
     */
    private static final float fadeStartDistance = 30.0F;
    private static final float fadeEndDistance = 45.0F;
    /**
     * Radius handed to fadeAround, centred on the local player, when the regroup box is drawn.
     */
    private static final double markerRange = 32.0D;
    /**
     * Passed as the second argument of fill for the regroup box.
     */
    private static final float minOutlineWidth = 0.25F;
    private static final float baseOutlineWidth = 1.0F;
    /**
     * Passed as the third argument of outline for the regroup box.
     */
    private static final float maxOutlineWidth = 1.5F;

    /**
     * Alpha the boundary overlay eases towards while the local player is outside their area;
     * otherwise the target is 0.
     */
    private static final float activeOverlayTarget = 0.6F;

    /**
     * Factor given to MathUtil.lerpTo on each tick when moving overlayAlpha towards its target.
     */
    private static final float overlayLerpSpeed = 0.2F;
    private static final int countdownStartTicks = 16;

    /**
     * Used only as the width of markerStyle, the style for the objective area prisms.
     */
    private static final int boundaryWarningPadding = 4;
    /**
     * Scale of the bold boundary title, which is drawn larger than the subtitle.
     */
    private static final float boundaryTitleScale = 2.0F;
    /**
     * Fill alpha of the objective area prisms drawn by renderTeamMarker.
     */
    private static final float markerFadeAlpha = 0.1F;

    // -------------------------------------------------------------------------
    // Instance fields
    // -------------------------------------------------------------------------

    private final @NotNull RenderUtil2.RenderStyle outlineStyle = RenderUtil2.RenderStyle.create()
            .width(baseOutlineWidth)
            .flags(true, false, false)
            .anchor(RenderUtil2.Anchor.TOP);
    /**
     * Base style reused by renderTeamMarker, which sets fill and outline on it for each area it
     * draws.
     */
    private final @NotNull RenderUtil2.RenderStyle markerStyle = RenderUtil2.RenderStyle.create()
            .width(boundaryWarningPadding);
    /**
     * True while updateBoundaryState finds the local player, during play, outside a non-empty area
     * of their team; isBoundaryClear returns its negation.
     */
    private boolean inBoundary = false;
    /**
     * Set to 200 on the first tick outside the area and lowered by one per tick, never below 0. It
     * is reset to 0 whenever the player is not outside.
     */
    private int boundaryTicksLeft = 0;
    /**
     * Alpha after the latest tick; previousOverlayAlpha keeps the value from the tick before, so
     * rendering can blend between the two by partial tick.
     */
    private float overlayAlpha = 0.0F;
    private float previousOverlayAlpha = 0.0F;
    /**
     * The current objective while the local player stands in its area, else null.
     */
    private @Nullable ThrownGrenade activeObjective;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    /**
     * Creates the client-mode handler for an Offensive session.
     *
     * @param manager  client glue that owns the overlays
     * @param gameMode the match this mode drives
     * @param playerDataCache local-player data cache
     */
    public OffensiveClientMode(final @NotNull ClientModManager manager,
                               final @NotNull WarGame gameMode,
                               final @NotNull ClientContext playerDataCache) {
        super(manager, gameMode, playerDataCache);
        // Registers an elimination overlay for this match with the cinematic player once, when the
        // mode is created.
        manager.getCinematicPlayer().addOverlay(new EliminationOverlay(gameMode));
    }

    // -------------------------------------------------------------------------
    // Abstract method implementations — identity
    // -------------------------------------------------------------------------

    @Override
    protected @NotNull List<Component> getTips() {
        // A new mutable list is built on each call, holding the two translated tip keys in order.
        final List<Component> tips = new ObjectArrayList<>();
        tips.add(Component.translatable("bf.message.gamemode.of.tip.0"));
        tips.add(Component.translatable("bf.message.gamemode.of.tip.1"));
        return tips;
    }

    /**
     * Returns the team label, objective, waves and timer elements in that order, as an immutable
     * list.
     */
    @Override
    protected @NotNull List<HudElement<WarGame, TeamBattleMode>> createRules() {
        return List.of(new TeamLabel<>(), new ObjectiveElement(), new WavesLabel(), new TimerLabel<>());
    }

    /**
     * The capture point argument is ignored. The attacking team is returned whenever the game
     * reports one, and the fallback only when that is null.
     */
    @Override
    protected @NotNull Team resolveTeam(final @NotNull CapturePoint<?> cp, final @NotNull Team fallback) {
        final Team offensive = this.game.getAttackingTeam();

        return (offensive != null) ? offensive : fallback;
    }

    // -------------------------------------------------------------------------
    // Abstract method implementations — HUD
    // -------------------------------------------------------------------------

    @Override
    protected void addHudMessages(final @NotNull Minecraft mc,
                                  final @NotNull LocalPlayer localPlayer,
                                  final @NotNull List<FadingMessage> messages) {
        super.addHudMessages(mc, localPlayer, messages);
        // Outside the GAME phase, only the messages added by the superclass appear.
        if (this.game.getPhase() != GamePhase.GAME) return;

        final Team localTeam = this.game.getTeams().getPlayerTeam(localPlayer.getUUID());
        // A player without a team gets none of the mode's messages.
        if (null == localTeam) return;

        final int prepareTicks = this.game.getPrepareTime();
        // The messages below form a priority chain: prepare, then respawn, then boundary grace,
        // then regroup. Each earlier branch returns, so at most one of them is added per call. For
        // example, a prepare value of 5 shows "5" in the 0xFFD375 colour inside the attack or
        // defend text, chosen by whether the local team is the attacking team.
        if (prepareTicks > 0) {
            final MutableComponent stageComponent = Component.literal(String.valueOf(prepareTicks)).withColor(0xFFD375);
            this.addMessage(messages, prepareKey,
                    Component.translatable(
                            localTeam.equals(this.game.getAttackingTeam())
                                    ? "bf.message.gamemode.of.prepare.attack"
                                    : "bf.message.gamemode.of.prepare.defend",
                            stageComponent
                    ).withStyle(ChatFormatting.WHITE));
            return;
        }

        // Respawn countdown while the local player is waiting to respawn.
        if (InteractionRules.isRestricted(localPlayer, playerDataCache.getData(localPlayer))) {
            // Attackers and defenders read separate respawn times. A time of 0 adds nothing, yet
            // the method still returns, so no grace or regroup message shows while the player is
            // restricted.
            final int respawn = localTeam.equals(this.game.getAttackingTeam())
                    ? this.game.getAttackerRespawnTime() : this.game.getDefenderRespawnTime();
            if (respawn > 0) this.addMessage(messages, respawnKey, buildCountdown(respawn));
            return;
        }

        // Boundary grace countdown.
        if (this.game.isBoundaryGraceActive()) {
            // The grace time is shown as the game reports it. The advance text goes to the
            // attacking team and the fallback text to everyone else.
            final MutableComponent remaining = Component.literal(String.valueOf(this.game.getBoundaryGraceTime())).withStyle(ChatFormatting.WHITE);
            this.addMessage(messages, boundaryGraceKey,
                    Component.translatable(
                            localTeam.equals(this.game.getAttackingTeam())
                                    ? "bf.message.gamemode.of.boundary.advance"
                                    : "bf.message.gamemode.of.boundary.fallback",
                            remaining
                    ).withStyle(ChatFormatting.RED));
            return;
        }

        // Regroup message for the rally team while a regroup is active.
        if (localTeam.equals(this.game.getRallyTeam()) && this.game.isRegroupActive()) {
            final MutableComponent reinforcements = Component.translatable("bf.message.gamemode.of.rally.regroup.reinforcements").withColor(0xFFFF55);
            final MutableComponent message = Component.translatable("bf.message.gamemode.of.rally.regroup", reinforcements).withColor(ColorReferences.COLOR_WHITE);
            final ObjectiveState os = this.game.getCurrentObjective();
            // The message is pinned to the current objective's centre marker when there is one;
            // otherwise null is passed as the position.
            this.addPositionedMessage(messages, rallyRegroupKey, message,
                    os != null ? os.centerMarker.position : null,
                    ColorReferences.COLOR_THEME_YELLOW_SOLID, ColorReferences.COLOR_WHITE_SOLID);
        }
    }

    /**
     * Wraps the seconds value, in white, inside the gray waves countdown text. It is used for the
     * respawn message.
     */
    private static @NotNull Component buildCountdown(final int seconds) {
        final MutableComponent sec = Component.literal(Integer.toString(seconds)).withStyle(ChatFormatting.WHITE);
        return Component.translatable("bf.message.gamemode.of.waves.countdown", sec).withStyle(ChatFormatting.GRAY);
    }

    /**
     * The superclass draws first, then the regroup waypoint, then the boundary warning, so the
     * dimming fill and warning text land on top. partialTicks is passed on as the blend factor of
     * the warning.
     */
    @Override
    public void renderOverlay(final @NotNull Minecraft mc,
                              final @NotNull ClientModManager client,
                              final @NotNull LocalPlayer localPlayer,
                              final @NotNull ClientLevel level,
                              final @NotNull ClientPlayerData data,
                              final @NotNull GuiGraphics graphics,
                              final @NotNull Font font,
                              final @NotNull PoseStack stack,
                              final @NotNull MultiBufferSource buffer,
                              final @NotNull Set<UUID> entityList,
                              final int screenWidth,
                              final int screenHeight,
                              final int mouseX,
                              final int mouseY,
                              final float delta,
                              final float partialTicks) {
        super.renderOverlay(mc, client, localPlayer, level, data, graphics, font, stack, buffer, entityList, screenWidth, screenHeight, mouseX, mouseY, delta, partialTicks);
        this.renderReinforcementMarker(mc, localPlayer, graphics, stack, screenWidth, screenHeight, partialTicks);
        this.renderBoundaryWarning(graphics, stack, font, screenWidth, screenHeight, partialTicks);
    }

    /**
     * Dims the whole screen and shows a large centered warning while the local player is
     * outside their team's area, with the seconds left before the field is abandoned.
     */
    private void renderBoundaryWarning(final @NotNull GuiGraphics graphics,
                                       final @NotNull PoseStack stack,
                                       final @NotNull Font font,
                                       final int screenWidth,
                                       final int screenHeight,
                                       final float delta) {
        // Blends the alpha values of the last two ticks by the partial tick, so the fade moves
        // smoothly between ticks. Nothing is drawn once the blended value is not positive.
        final float overlayAlpha = MathUtil.lerpFloat(this.overlayAlpha, this.previousOverlayAlpha, delta);
        if (overlayAlpha <= 0.0F) return;

        RenderUtil2.fillRect(graphics, 0, 0, screenWidth, screenHeight, ColorReferences.COLOR_BLACK_SOLID, overlayAlpha);
        // After the player returns inside, the black fill keeps fading out over later ticks while
        // overlayAlpha decays, but the text stops at once.
        if (!this.inBoundary) return;

        final float centerX = screenWidth / 2.0F;
        final float centerY = screenHeight / 2.0F;
        // Converts ticks to whole seconds rounding up: 200 gives 10, 181 gives 10, 180 gives 9. At
        // 0 ticks the result 0 is raised to 1, so the text never shows 0.
        final MutableComponent seconds = Component.literal(String.valueOf(Math.max(1, (this.boundaryTicksLeft + 19) / 20)))
                .withStyle(ChatFormatting.WHITE);
        final MutableComponent title = Component.translatable("bf.message.gamemode.of.boundary.title")
                .withStyle(ChatStyles.BOLD).withStyle(ChatFormatting.WHITE);
        final MutableComponent subtitle = Component.translatable("bf.message.gamemode.of.boundary.abandon", seconds)
                .withStyle(ChatFormatting.RED);
        
        // The scaled title sits 14 pixels above the screen centre and the plain subtitle 8 pixels
        // below it.
        GuiRenderUtil.drawCenteredText(stack, font, graphics, title, centerX, centerY - 14.0F, boundaryTitleScale);
        RenderUtil2.drawCenteredText(stack, font, graphics, subtitle, centerX, centerY + 8F);
    }

    // -------------------------------------------------------------------------
    // Abstract method implementations — phase query
    // -------------------------------------------------------------------------

    /**
     * Draws a pulsing yellow waypoint above the current objective for the rally team
     * while a regroup is active.
     */
    private void renderReinforcementMarker(final @NotNull Minecraft mc,
                                           final @NotNull LocalPlayer localPlayer,
                                           final @NotNull GuiGraphics graphics,
                                           final @NotNull PoseStack stack,
                                           final int screenWidth,
                                           final int screenHeight,
                                           final float partialTicks) {
        // The waypoint needs the GAME phase, an active regroup, the local player on the rally team
        // and a current objective. Any failed check skips it.
        if (this.game.getPhase() != GamePhase.GAME) return;
        if (!this.game.isRegroupActive()) return;

        final Team rallyTeam = this.game.getRallyTeam();
        final Team mine = this.game.getTeams().getPlayerTeam(localPlayer.getUUID());
        // A local player without a team never matches, because equals is called on the non-null
        // rally team.
        if (null == rallyTeam || !rallyTeam.equals(mine)) return;
        
        final ObjectiveState objectiveState = this.game.getCurrentObjective();
        if (objectiveState == null) return;
        
        // The waypoint is placed one block above the objective's centre marker.
        final Vec3 position = objectiveState.centerMarker.position.add(0, 1, 0);

        final Camera camera = mc.gameRenderer.getMainCamera();

        // The sine maps to the range 0 to 1, so the value pulses over time. For example, a sine of
        // 0 gives 0.5 and a sine of 1 gives 1.
        final float t = (1F +
                Mth.sin(
                        GuiRenderUtil.getTime() / 2F))/2F;
        RenderUtil2.renderScreenWaypoint(stack, graphics, reinforcementsIcon, position, camera, screenWidth, screenHeight,
                iconSize, iconSize, t, ColorReferences.COLOR_THEME_YELLOW_SOLID, partialTicks);
    }

    /**
     * Icons are shown for every player in this mode, whatever their team.
     */
    @Override
    public boolean isIconVisible(final @NotNull AbstractClientPlayer player) {
        return true;
    }

    // -------------------------------------------------------------------------
    // Abstract method implementations — tick loop
    // -------------------------------------------------------------------------

    @Override
    public void updateClientTick(final @NotNull Minecraft mc,
                                 final @NotNull Random rng,
                                 final @NotNull RandomSource mcRng,
                                 final @NotNull LocalPlayer localPlayer,
                                 final @NotNull ClientLevel level,
                                 final @NotNull ClientModManager client,
                                 final @NotNull ClientPlayerData data,
                                 final @NotNull Set<UUID> entityList,
                                 final float partialTicks,
                                 final @NotNull Vec3 shootDir,
                                 final @NotNull BlockPos blockPos) {
        // The superclass tick runs before any of this mode's state is updated.
        super.updateClientTick(mc, rng, mcRng, localPlayer, level, client, data, entityList, partialTicks, shootDir, blockPos);

        // Update the activeObjective.
        final ObjectiveState objectiveState = this.game.getCurrentObjective();
        // Without a current objective there is nothing to stand in, so activeObjective becomes
        // null below.
        final ThrownGrenade nextActiveObjective = objectiveState != null ? objectiveState.objective : null;

        // activeObjective is set only while the local player is among the players that
        // findPlayersInBox reports for getBoundsFor(3) of the current objective. It is cleared on every
        // other tick, so it never outlives the player's presence there.
        if (nextActiveObjective != null && nextActiveObjective.findPlayersInBox(localPlayer.level(), nextActiveObjective.getBoundsFor(3), entityList).contains(localPlayer)) {
            activeObjective = nextActiveObjective;
        } else {
            activeObjective = null;
        }

        // Tick every objective on the client.
        for (final ThrownGrenade objective : this.game.getObjectives()) {
            // Every objective of the match is ticked, not just the current one.
            objective.tickClient(localPlayer, level, this.game);
        }

        // The boundary state is updated last, after the objectives have ticked.
        this.updateBoundaryState(localPlayer, data);
    }

    /**
     * Tracks whether the local player is outside their team's area, counts down the
     * remaining ticks, plays a sound when the state changes and drives the warning
     * overlay's fade towards {@link #activeOverlayTarget}. Players waiting to respawn
     * and the boundary grace period never trigger it.
     */
    private void updateBoundaryState(final @NotNull LocalPlayer localPlayer,
                                     final @NotNull ClientPlayerData data) {
        // Each of the first three branches forces the player to count as inside: outside play,
        // during boundary grace, and while restricted, as when waiting to respawn.
        final boolean nextInBoundary;

        if (this.game.getPhase() != GamePhase.GAME) {
            nextInBoundary = false;
        } else if (this.game.isBoundaryGraceActive()) {
            nextInBoundary = false;
        } else if (InteractionRules.isRestricted(localPlayer, data)) {
            nextInBoundary = false;
        } else {
            final Team playerTeam = this.game.getTeams().getPlayerTeam(localPlayer.getUUID());
            final Polygon2D teamArea = playerTeam != null ? this.game.getTeamArea(playerTeam) : null;
            // Only the X and Z coordinates are tested, cast to float. A team with no area, or an
            // empty polygon, never counts as outside.
            nextInBoundary = (teamArea != null) && !teamArea.isEmpty()
                    && !teamArea.contains((float) localPlayer.getX(), (float) localPlayer.getZ());
        }

        final boolean wasInBoundary = this.inBoundary;
        this.inBoundary = nextInBoundary;

        // A sound plays only on a change of state: the leave sound on stepping out and the enter
        // sound on coming back. The enter sound also plays when grace, restriction or a phase
        // change clears the state.
        if (nextInBoundary != wasInBoundary) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                    nextInBoundary ? BlockfrontSounds.matchBoundaryLeave.get() : BlockfrontSounds.matchBoundaryEnter.get(),
                    1.0F));
        }

        if (this.inBoundary) {
            // The first tick outside starts the count at 200, which is 10 seconds at 20 ticks per
            // second. Each later tick outside takes one off, so leaving and stepping out again
            // restarts it at 200.
            this.boundaryTicksLeft = wasInBoundary ? Math.max(0, this.boundaryTicksLeft - 1) : 200;
        } else {
            this.boundaryTicksLeft = 0;
        }

        final float overlayTarget = this.inBoundary ? activeOverlayTarget : 0.0F;

        // The old value must be saved before the update so that renderBoundaryWarning can blend
        // across the tick.
        this.previousOverlayAlpha = this.overlayAlpha;
        this.overlayAlpha = MathUtil.lerpTo(this.overlayAlpha, overlayTarget, overlayLerpSpeed);
    }

    /**
     * Clear whenever the last tick did not find the player outside their area.
     */
    @Override
    public boolean isBoundaryClear() {
        return !this.inBoundary;
    }

    @Override
    public void renderLevel(final @NotNull MapProvider<?> gamemode,
                            final @NotNull Minecraft mc,
                            final @NotNull ClientLevel clientLevel,
                            final @NotNull LocalPlayer localPlayer,
                            final @NotNull RenderLevelStageEvent event,
                            final @NotNull MultiBufferSource.BufferSource bufferSource,
                            final @NotNull PoseStack stack,
                            final @NotNull Frustum frustum,
                            final @NotNull Font font,
                            final @NotNull GuiGraphics guiGraphics,
                            final @NotNull Camera camera,
                            final boolean showMarkers,
                            final float partialtick,
                            final float delta) {
        // The superclass renders first. The current objective's icon, name and distance are then
        // drawn for every player, whatever their team.
        super.renderLevel(gamemode, mc, clientLevel, localPlayer, event, bufferSource, stack, frustum, font, guiGraphics, camera, showMarkers, partialtick, delta);
        
        // Render the current objective.
        final ObjectiveState objectiveState = this.game.getCurrentObjective();
        final ThrownGrenade objective = objectiveState != null ? objectiveState.objective : null;
        if (objective != null) {
            objective.renderIcon(frustum, guiGraphics, camera, partialtick);
            objective.renderName(frustum, stack, font, camera, bufferSource);
            objective.renderDistance(frustum, stack, font, camera, bufferSource);

            // Outline the area around the objective for the rally team while a regroup is active.
            if (this.game.getPhase() == GamePhase.GAME && this.game.isRegroupActive()) {
                final Team rallyTeam = this.game.getRallyTeam();
                final Team mine = this.game.getTeams().getPlayerTeam(localPlayer.getUUID());
                if (null != rallyTeam && rallyTeam.equals(mine)) {
                    // The outlined box is the area of radius 5 around the objective's centre
                    // marker, as returned by areaAround.
                    this.renderObjectiveBox(camera, stack, frustum, localPlayer, objectiveState.centerMarker.areaAround(5));
                }
            }
        }
        if (ClientConfig.showWorldMarkers.isEnabled()) {
            // Render map markers at their world position when they are visible.
            final int markerSize = iconSize + 4;
            for (final Waypoint marker : this.getPlayerListEntries()) {
                final AABB markerBox = marker.getBounds();
                // Non-persistent markers, and markers whose bounds lie outside the view frustum,
                // are skipped before any distance work.
                if (!marker.isPersistent() || !frustum.isVisible(markerBox)) continue;

                final Vec3 position = marker.getPosition();
                final float distance = (float) localPlayer.position().distanceTo(position);
                // The fade depends on the distance from the player rather than the camera. Markers
                // with an alpha that is not positive are skipped, and the rest are drawn at half
                // that alpha.
                final float alpha = getMarkerAlpha(distance);
                if (alpha <= 0.0F) continue;

                RenderUtil2.renderWorldIcon(stack, camera, guiGraphics, marker.getTexture(), position.x, position.y, position.z,
                        markerSize, markerSize, 0.5F * alpha, false);
            }
        }
        if (showMarkers) {
            // Area labels for every objective are drawn only when the caller asks for markers.
            this.renderObjectiveLabels(localPlayer, stack, camera, font, guiGraphics);
        }
    
    }

    /**
     * Renders the attacker and defender areas of every objective, each with a text label.
     */
    private void renderObjectiveLabels(final @NotNull LocalPlayer localPlayer,
                                       final @NotNull PoseStack stack,
                                       final @NotNull Camera camera,
                                       final @NotNull Font font,
                                       final @NotNull GuiGraphics guiGraphics) {
        // The prisms and labels use the local player's height, so they stay at eye level as the
        // player moves up or down.
        final double y = localPlayer.getY();
        for (final ObjectiveState obj : this.game.getObjectiveStates()) {

            // An objective without a name is labelled "?".
            String objectiveName = "?";
            if (obj.objective.name != null) {
                objectiveName = obj.objective.name;
            }
            // Each objective gets two prisms: the attacker area in red and the defender area in
            // green.
            renderTeamMarker(stack, camera, font, guiGraphics, obj.attackerArea, objectiveName + " (attacker)",
                    y, ColorReferences.COLOR_THEME_RED_SOLID);

            renderTeamMarker(stack, camera, font, guiGraphics, obj.defenderArea, objectiveName + " (defender)",
                    y, ColorReferences.COLOR_THEME_GREEN_SOLID);
        }

    }

    /**
     * Renders an area outline with a label at its centroid.
     */
    private void renderTeamMarker(final @NotNull PoseStack stack,
                                       final @NotNull Camera camera,
                                       final @NotNull Font font,
                                       final @NotNull GuiGraphics guiGraphics,
                                       final @NotNull Polygon2D area,
                                       final @NotNull String label,
                                       final double y,
                                       final int color) {

        // An empty polygon is neither drawn nor labelled.
        if (area.isEmpty()) return;

        GuiRenderUtil.drawPrism(
                camera, stack, area, y - 16, y + 16,
                markerStyle.fill(color, markerFadeAlpha)
                        .outline(color, baseOutlineWidth, 2.0F)
        );

        // The centroid's x and y are used as world X and Z, with the label one block above the
        // player's Y.
        Vec2 centroid = area.getCentroid();
        RenderUtil2.renderWorldText(stack, font, camera, guiGraphics,
                Component.literal(label), centroid.x, y+1, centroid.y, 1.0F, color, false);
    }

    /**
     * Renders an objective area.
     */
    private void renderObjectiveBox(final @NotNull Camera camera,
                                     final @NotNull PoseStack stack,
                                     final @NotNull Frustum frustum,
                                     final @NotNull LocalPlayer localPlayer,
                                     final @NotNull AABB box) {

        // Off-screen boxes are skipped before the distance is computed.
        if (!frustum.isVisible(box)) return;

        // AABB.distanceToSqr measures to the nearest point of the box and is zero when the camera
        // is inside. The square root turns it into blocks.
        float distance = (float) Math.sqrt(box.distanceToSqr(camera.getPosition()));
        final float alpha = MathUtil.inverseLerp(distance, fadeStartDistance, fadeEndDistance);
        // With the same bounds as getMarkerAlpha, the box is skipped whenever the resulting alpha
        // is not positive.
        if (alpha <= 0.0F) return;

        // The yellow box fades with distance from the local player, using markerRange as the
        // radius.
        GuiRenderUtil.drawBox(camera, stack, box,
                this.outlineStyle
                        .fill(ColorReferences.COLOR_THEME_YELLOW_SOLID, minOutlineWidth)
                        .outline(ColorReferences.COLOR_THEME_YELLOW_SOLID, baseOutlineWidth, maxOutlineWidth)
                        .fadeAround(localPlayer.position(), (float) markerRange)
                        .tint(0.0F)
                        .opacity(alpha)
        );
    }

    /**
     * Distance fade of the objective's world and map markers, between the same bounds as the
     * regroup box: full within 30 blocks, gone beyond 45.
     */
    private static float getMarkerAlpha(final float distance) {
        // Shared by the world marker loop and the objective map marker, so both use the same
        // distance fade.
        return MathUtil.inverseLerp(distance, fadeStartDistance, fadeEndDistance);
    }

    /**
     * Returns the live map markers for the local player's team: the current objective
     * and every visible teammate other than the local player.
     *
     * @param mc          active client
     * @param entityList  set of UUIDs that have been synced to the client's level
     * @param localPlayer local player
     * @param level       active client level
     * @return live marker list for the HUD minimap
     */
    @Override
    public @NotNull List<Waypoint> collectMarkers(
            final @NotNull Minecraft mc,
            final @NotNull Set<UUID> entityList,
            final @NotNull LocalPlayer localPlayer,
            final @NotNull ClientLevel level) {
        // A player without a team gets an empty list, with no objective or teammate markers.
        final Team playerTeam = this.game.getTeams().getPlayerTeam(localPlayer.getUUID());
        if (null == playerTeam) return new ObjectArrayList<>();

        final List<Waypoint> markers = new ObjectArrayList<>();

        final ObjectiveState objectiveState = this.game.getCurrentObjective();
        final ThrownGrenade objective = objectiveState != null ? objectiveState.objective : null;
        if (null != objective) {
            // An objective without its own icon falls back to the neutral icon.
            ResourceLocation iconTexture = objective.getIcon();
            if (iconTexture == null) {
                iconTexture = neutralIcon;
            }
            // The objective marker uses size 6, a neutral-icon overlay tinted with the objective's
            // colour, its name or "?", and an alpha from its distance to the player.
            markers.add(new Waypoint(iconTexture, objective.position)
                    .setOverlay(neutralIcon, objective.getColor())
                    .setSize(6)
                    .setLabel(Component.literal(objective.name != null ? objective.name : "?"))
                    .setAlpha(getMarkerAlpha((float) objective.position.distanceTo(localPlayer.position()))));
        }

        // Teammate arrows come from the entities being rendered in the level.
        for (final Entity entity : level.entitiesForRendering()) {
            final UUID uuid = entity.getUUID();
            // Non-players, entities whose UUID is not in the synced set, and the local user's own
            // profile id are all skipped.
            if (entity instanceof Player && entityList.contains(uuid) && !uuid.equals(mc.getUser().getProfileId())) {
                if (playerTeam.getPlayers().contains(uuid)) {
                    // The entity's yaw, turned by 180 degrees, sets the marker's rotation.
                    final float yaw = entity.getYRot() - 180.0F;
                    final Waypoint marker = new Waypoint(Waypoint.WAYPOINT_TEXTURE, entity.position())
                            .setSize(4).setRotation(yaw);
                    markers.add(marker);
                }
            }
        }

        return markers;
    }

    // -------------------------------------------------------------------------
    // Abstract method implementations — players
    // -------------------------------------------------------------------------

    @Override
    public boolean isAlly(final @NotNull Minecraft mc,
                              final @NotNull LivingEntity livingEntity,
                              final @NotNull Player localPlayer,
                              final @NotNull ClientLevel level) {
        // Teams are compared by name, ignoring case. A local player without a team, non-player
        // entities, and players without a team are never allies.
        final TeamBattleMode teams = this.game.getTeams();
        final Team localTeam = teams.getPlayerTeam(localPlayer.getUUID());
        if (null == localTeam) return false;
        if (livingEntity instanceof Player otherPlayer) {
            final Team otherTeam = teams.getPlayerTeam(otherPlayer.getUUID());
            return null != otherTeam && localTeam.getName().equalsIgnoreCase(otherTeam.getName());
        }
        return false;
    }

    @Override
    public void onRenderNameTag(final @NotNull Minecraft mc,
                                 final @NotNull RenderNameTagEvent event,
                                 final @NotNull Player localPlayer,
                                 final @NotNull ClientLevel level) {
        final TeamBattleMode teams = this.game.getTeams();
        final Team localTeam = teams.getPlayerTeam(localPlayer.getUUID());
        // A name tag shows only for a teammate in line of sight within 20 blocks. Every other
        // case, including non-player entities, ends in FALSE.
        if (event.getEntity() instanceof final Player otherPlayer && null != localTeam) {
            final Team otherTeam = teams.getPlayerTeam(otherPlayer.getUUID());
            if (null != otherTeam && otherTeam.getName().equalsIgnoreCase(localTeam.getName())
                    && localPlayer.hasLineOfSight(event.getEntity()) && localPlayer.distanceTo(event.getEntity()) <= 20.0F) {
                event.setCanRender(TriState.TRUE);
                return;
            }
        }
        event.setCanRender(TriState.FALSE);
    }

    /**
     * Spectating is allowed in every phase except GAME, whichever player is asked.
     */
    @Override
    public boolean canSpectate(final @NotNull Player player) {
        return this.game.getPhase() != GamePhase.GAME;
    }

    @Override
    public boolean hidesNameTags() {
        return false;
    }

    @Override
    public boolean hasTeams() {
        return true;
    }

    // -------------------------------------------------------------------------
    // Abstract method implementations — scoreboard
    // -------------------------------------------------------------------------

    @Override
    public @NotNull ScoreboardColumns getScoreboardColumns() {
        // The columns are ping, kills, assists, objectives and score, in that order. Ping shows
        // "???" when there is no player info, and the other columns read the player's values under
        // the matching MessageKind keys.
        return new ScoreboardColumns()
                .addColumn("PING", (clientData, playerInfo, data) -> playerInfo != null ? TextUtils2.formatNumber(playerInfo.getLatency()) : "???")
                .addColumn("K", (clientData, playerInfo, data) -> TextUtils2.formatNumber(data.getValue(MessageKind.KILLS.getKey())))
                .addColumn("A", (clientData, playerInfo, data) -> TextUtils2.formatNumber(data.getValue(MessageKind.ASSISTS.getKey())))

                // Objectives Column
                .addColumn("OBJ", (clientData, playerInfo, data) -> TextUtils2.formatNumber(data.getValue(MessageKind.OBJECTIVES.getKey())))

                // Score Column
                .addColumn("SCORE", (clientData, playerInfo, data) -> TextUtils2.formatNumber(data.getValue(MessageKind.SCORE.getKey())));
    }

}
