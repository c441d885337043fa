/*
 * Client-side HUD for Movie Studio that shows the two team scores, kill-sorted player lists,
 * teammate markers and teammate name tags. refreshScores copies each team's score and its players
 * sorted by kills into fields every few calls, and renderScoreboard draws from those copies, so
 * the board can trail the team manager by a few refreshes. Team membership comes from the game's
 * MovieTeamManager, looked up by the names "Axis" and "Allies"; AlternateModelEntity bots supply
 * their own team name instead. The HUD is hidden while the game is in the GAME phase.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

/**
 * HUD implementation for Movie Studio matches providing team scores and player statistics.
 */
public final class MovieHud extends Bonus<MovieStudioGame> {

    /**
     * Axis player UUIDs ordered by kills, rebuilt in place by refreshScores and passed to
     * renderScores.
     */
    private final List<UUID> axisPlayers;
    /**
     * Allied counterpart of axisPlayers, filled the same way from the "Allies" team.
     */
    private final List<UUID> alliedPlayers;
    /**
     * Last Axis score read from the team's SCORE resource; renderScoreboard draws it as text.
     */
    private int axisScore;
    private int alliedScore;
    /**
     * Counts refreshScores calls since the last rebuild of the cached fields.
     */
    private int refreshCounter;

    /**
     * Constructs the HUD for Movie Studio gameplay.
     *
     * @param game The game instance this HUD will display.
     */
    public MovieHud(MovieStudioGame game) {
        super(game);
        this.axisPlayers = new ObjectArrayList<>();
        this.alliedPlayers = new ObjectArrayList<>();
        this.axisScore = 0;
        this.alliedScore = 0;
        this.refreshCounter = 0;

        // Registered once here, so every MovieHud carries a MapInfoPhase for its own game.
        this.addPhase(new MapInfoPhase(game));
    }

    @Override
    public boolean isVisibleTo(@Nonnull Player player) {
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void refreshScores(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<UUID> players) {
        // The parent refresh runs on every call; only this class's cached fields are throttled
        // below.
        super.refreshScores(mc, player, level, players);

        MovieTeamManager teamManager = this.game.getTeamManager();
        int refreshFrequency = 2;
        // The post-increment compares the old value: starting from 0, calls see 0, 1 and 2 and
        // skip, and the fourth sees 3 > 2 and rebuilds, so the caches refresh on every fourth
        // call.
        if (this.refreshCounter++ > refreshFrequency) {
            this.axisScore = teamManager.getTeam("Axis").getResource(MessageKind.SCORE);
            this.alliedScore = teamManager.getTeam("Allies").getResource(MessageKind.SCORE);

            // Cleared and refilled rather than replaced, because the final list field is reused
            // across refreshes.
            this.axisPlayers.clear();
            this.axisPlayers.addAll(InteractionRules.sortByStat(this.game, teamManager.getTeam("Axis").getPlayers(), ScoreType.KILLS));

            this.alliedPlayers.clear();
            this.alliedPlayers.addAll(InteractionRules.sortByStat(this.game, teamManager.getTeam("Allies").getPlayers(), ScoreType.KILLS));

            // Restarting at 0 puts the next rebuild four calls later.
            this.refreshCounter = 0;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderScoreboard(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, GuiGraphics g, @Nonnull PoseStack pose, @Nonnull MultiBufferSource bff, @Nonnull List<UUID> players, int screenWidth, int screenHeight, int centerX, int centerY, float partialTick) {
        MovieTeamManager teamManager = this.game.getTeamManager();

        // Shared opacity for all three background panels.
        float alpha = 0.6f;

        // Each score takes its team's style, so the two numbers show in their team colors.
        final MutableComponent axisScoreText = Component.literal(String.valueOf(this.axisScore)).setStyle(teamManager.getTeam("Axis").getStyle());
        final MutableComponent alliedScoreText = Component.literal(String.valueOf(this.alliedScore)).setStyle(teamManager.getTeam("Allies").getStyle());

        // The Axis panel spans centerX-19 to centerX-1 and the allied panel spans centerX+1 to
        // centerX+19, leaving a 2-unit gap at centerX. The 38-wide panel at y=1 covers both.
        RenderUtil.drawPanel(g, centerX - 19, 15, 18, 11, 0, alpha);
        // Text sits at x = centerX - 9 and y = 17, two units below the Axis panel's top edge at y
        // = 15.
        RenderUtil.drawText(mc, g, axisScoreText, centerX - 9, (15 + 2));

        RenderUtil.drawPanel(g, centerX + 1, 15, 18, 11, 0, alpha);
        // Mirrors the Axis text: x = centerX + 10 lies inside the allied panel, at the same
        // height.
        RenderUtil.drawText(mc, g, alliedScoreText, centerX + 10, (15 + 2));

        // At y = 1 with height 13 this panel ends at y = 14, one unit above the score panels that
        // start at y = 15.
        RenderUtil.drawPanel(g, centerX - 19, 1, 38, 13, 0, alpha);

        // Header, player list, score rows and footer are drawn in this order over the panels.
        this.renderHeader(mc, g, centerX);
        this.renderPlayerList(mc, player, g, players, centerX, centerY);
        // Uses the kill-sorted lists cached at the last refresh, not live team data.
        this.renderScores(mc, g, centerX, this.axisPlayers, this.alliedPlayers);
        this.renderFooter(mc, g);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderLevelStage(@Nonnull Minecraft mc, @Nonnull ClientLevel level, @Nonnull LocalPlayer player, @Nonnull RenderLevelStageEvent evt, @Nonnull GuiGraphics g) {
        super.renderLevelStage(mc, level, player, evt, g);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean isSameTeam(@Nonnull Minecraft mc, @Nonnull LivingEntity entity, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        // Without a local player there is no team to compare against, so nothing counts as the
        // same team.
        if (player == null) {
            return false;
        }

        MovieTeamManager teamManager = this.game.getTeamManager();
        // Null when the local player belongs to no team, which makes the final check false.
        Team clientTeam = teamManager.getTeamOf(player.getUUID());
        String entityTeamName = null;

        if (entity instanceof Player otherPlayer) {
            Team entityTeam = teamManager.getTeamOf(otherPlayer.getUUID());
            if (entityTeam != null) {
                entityTeamName = entityTeam.getName();
            }
        }

        // A bot's own team name overrides anything found for a Player, since this check runs last.
        if (entity instanceof AlternateModelEntity bot) {
            entityTeamName = bot.getTeam();
        }

        // Both sides need a team name, and names match case-insensitively, so "axis" and "Axis"
        // count as one team.
        return clientTeam != null && entityTeamName != null && clientTeam.getName().equalsIgnoreCase(entityTeamName);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean shouldRenderMarkers() {
        return true;
    }

    @Override
    public List<Waypoint> collectMarkers(@Nonnull Minecraft mc, @Nonnull List<UUID> players, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        // Returned even when empty, so callers get a list rather than null.
        List<Waypoint> markers = new ObjectArrayList<>();
        if (level == null || player == null) return markers;

        Team localTeam = this.game.getTeamManager().getTeamOf(player.getUUID());
        // Only players loaded in the client level are considered; UUIDs in the game list that are
        // not loaded get no marker.
        for (AbstractClientPlayer clientPlayer : level.players()) {
            UUID playerId = clientPlayer.getUUID();

            // Skip ourselves and players outside this game.
            if (!players.contains(playerId) || playerId.equals(mc.getUser().getProfileId())) {
                continue;
            }

            boolean shouldShow = true;
            // With no local team, every other player counts as an enemy and needs a positive
            // spottedTicks to appear.
            boolean isAlly = localTeam != null && localTeam.getPlayers().contains(playerId);
            ResourceLocation texture = isAlly ? Waypoint.WAYPOINT_TEXTURE : Waypoint.WAYPOINT_ENEMY_TEXTURE;

            // Enemies are marked only while their spottedTicks is positive; allies are always
            // marked.
            if (!isAlly && PlayerDataManager.getPlayerState(clientPlayer.getUUID()).spottedTicks <= 0) {
                shouldShow = false;
            }

            if (!shouldShow) continue;

            // Yaw turned by 180 degrees for the marker; a player facing yaw 90 gives a rotation of
            // -90.
            float angle = clientPlayer.getYRot() - 180.0f;
            // The marker sits at the player's current position and uses the ally or enemy texture
            // chosen above.
            markers.add(new Waypoint(texture, clientPlayer.position()).setRotation(angle));
        }

        return markers;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean shouldRenderNameTags() {
        return false;
    }

    @Override
    public void onRenderNameTag(@Nonnull Minecraft mc, @Nonnull RenderNameTagEvent evt, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        MovieTeamManager teamManager = this.game.getTeamManager();
        String entityTeamName = null;
        Team clientTeam = teamManager.getTeamOf(player.getUUID());

        if (evt.getEntity() instanceof Player otherPlayer) {
            Team entityTeam = teamManager.getTeamOf(otherPlayer.getUUID());
            if (entityTeam != null) {
                entityTeamName = entityTeam.getName();
            }
        }

        if (evt.getEntity() instanceof AlternateModelEntity bot) {
            entityTeamName = bot.getTeam();
        }

        // Tags show only for same-team entities that the local player can see and that are within
        // 20 blocks; a teammate 25 blocks away, or any entity when either side has no team, is
        // hidden. Names here compare case-sensitively.
        if (entityTeamName == null || clientTeam == null || !entityTeamName.equals(clientTeam.getName()) || !player.hasLineOfSight(evt.getEntity()) || !(player.distanceTo(evt.getEntity()) <= 20.0f)) {
            evt.setCanRender(TriState.FALSE);
            return;
        }

        evt.setCanRender(TriState.TRUE);
    }

    @Override
    protected boolean hasCustomHud() {
        return true;
    }

    @Override
    public boolean isHudVisible() {
        // Visible in every phase except GAME, which MovieGameLogic reports while play is active.
        return this.game.getPhase() != GamePhase.GAME;
    }

    @Override
    public Bonus.Builder createScoreColumns() {
        // Four columns in order PING, K, A and SCORE; ping reads the entry's latency, and the
        // others read integers from the FDS tag under each ScoreType key.
        return new Builder()
                .add("PING", (team, info, fds) -> String.valueOf(info.getLatency()))
                .add("K", (team, info, fds) -> String.valueOf(fds.getInteger(ScoreType.KILLS.getKey())))
                .add("A", (team, info, fds) -> String.valueOf(fds.getInteger(ScoreType.ASSISTS.getKey())))
                .add("SCORE", (team, info, fds) -> String.valueOf(fds.getInteger(ScoreType.SCORE.getKey())));
    }
}
