/*
 * Drives a client-side bonus for a SurvivalGames match. A periodic tick rebuilds a cached list of
 * Allies members. The overlay draws a small translucent panel at the top centre, then draws the
 * header, entries and footer after it. Name tags are decided per entity by team and distance. The
 * cached list and a tick counter are the only state, and this instance owns both. Team data always
 * comes from the match's SurvivalGamesMode, which is looked up on each call rather than stored.
 * The tab list gets five columns built from latency and per-player stats.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

public final class AlliesScoreboard extends Bonus<SurvivalGames> {

    /**
     * Kept as SurvivalGames so getSpawns, getPhase and the mode's teams can be reached without
     * casts.
     */
    private final SurvivalGames match;

    /**
     * Holds Allies members after MatchUtil.filterTeam with ScoreType.KILLS. It is replaced wholesale
     * on each refresh.
     */
    private final List<UUID> allies;
    /**
     * Counts tick calls since the last refresh of allies, and is reset to 0 after each refresh.
     */
    private int tickCounter;

    public AlliesScoreboard(@Nonnull SurvivalGames match) {
        super(match);
        this.match = match;
        this.allies = new ObjectArrayList<>();
        this.tickCounter = 0;
    }

    @Override
    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    @Override
    public @OnlyIn(Dist.CLIENT) void tick(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<UUID> players) {
        // The base tick runs on every call, including the calls that the throttle below skips.
        super.tick(minecraft, player, level, players);
        SurvivalGamesMode spawns = this.match.getSpawns();
        // This is a post-increment test. Starting from 0, the counter reads 0, 1 and 2 and returns
        // each time, then reads 3 and falls through, so the list is refreshed on every fourth
        // call.
        if (this.tickCounter++ <= 2) return;
        this.allies.clear();
        List<UUID> allPlayers = spawns.getTeam("Allies").getMembers();
        this.allies.addAll(InteractionRules.filterTeam(this.match, allPlayers, ScoreType.KILLS));
        this.tickCounter = 0;
    }

    @Override
    public @OnlyIn(Dist.CLIENT) void renderOverlay(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, GuiGraphics guiGraphics, @Nonnull PoseStack stack, @Nonnull MultiBufferSource source, @Nonnull List<UUID> players, int screenWidth, int screenHeight, int centerX, int centerY, float partialTicks) {
        // The panel is drawn at 60% opacity, 13 high, one unit below the top edge.
        float alpha = 0.6f;
        float panelWidth = 38.0f;
        // Centres the 38-wide panel on centerX. For example, centerX = 200 gives a panel spanning
        // 181 to 219.
        float panelX = centerX - (panelWidth / 2);
        float panelY = 1;
        RenderUtil.drawPanel(guiGraphics, panelX, panelY, panelWidth, 13, 0, alpha);
        this.drawHeader(minecraft, guiGraphics, centerX);
        this.drawEntries(minecraft, player, guiGraphics, players, centerX, centerY);
        this.drawFooter(minecraft, guiGraphics);
    }

    @Override
    public @OnlyIn(Dist.CLIENT) boolean shouldRenderName(@Nonnull Minecraft minecraft, @Nonnull LivingEntity livingEntity, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return false;
    }

    @Override
    public @OnlyIn(Dist.CLIENT) boolean isVisibleOnHud() {
        return true;
    }

    @Override
    public List<Waypoint> createWidgets(@Nonnull Minecraft minecraft, @Nonnull List<UUID> members, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return new ObjectArrayList<>();
    }

    @Override
    public @OnlyIn(Dist.CLIENT) boolean shouldShowOnTab() {
        return true;
    }

    @Override
    public void onRenderNameTag(@Nonnull Minecraft minecraft, @Nonnull RenderNameTagEvent event, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        SurvivalGamesMode spawns = this.match.getSpawns();
        // The local id comes from the logged-in user profile, not from the player argument.
        UUID playerId = minecraft.getUser().getProfileId();
        String teamName = null;
        Team playerTeam = spawns.getTeam(playerId);
        if (event.getEntity() instanceof Player otherPlayer) {
            Team otherTeam = spawns.getTeam(otherPlayer.getUUID());
            if (otherTeam != null) teamName = otherTeam.getName();
        }
        // This check runs after the player lookup, so for an AlternateModelEntity the team name it
        // reports wins.
        if (event.getEntity() instanceof AlternateModelEntity modelEntity) teamName = modelEntity.getTeam();
        // Name tags are only shown for nearby members of the same team
        if (teamName != null && playerTeam != null && teamName.equals(playerTeam.getName()) && player.distanceTo(event.getEntity()) <= 20) event.setCanRender(TriState.TRUE);
        else event.setCanRender(TriState.FALSE);
    }

    @Override
    protected boolean isTeamVisible() {
        return true;
    }

    @Override
    public boolean isPregame() {
        // Every phase other than GAME counts as pregame.
        return this.match.getPhase() != GamePhase.GAME;
    }

    @Override
    public Builder createColumns() {
        // Each column maps an entry to text. STATE reads DEAD once the deaths stat is above zero,
        // so a player with 1 death shows DEAD and one with 0 shows ALIVE.
        return new Builder().add("PING", (entry, info, stats) -> String.valueOf(info.getLatency())).add("K", (entry, info, stats) -> String.valueOf(stats.getInteger(ScoreType.KILLS.getKey()))).add("A", (entry, info, stats) -> String.valueOf(stats.getInteger(ScoreType.ASSISTS.getKey()))).add("STATE", (entry, info, stats) -> stats.getInteger(ScoreType.DEATHS.getKey()) > 0 ? "DEAD" : "ALIVE").add("SCORE", (entry, info, stats) -> String.valueOf(stats.getInteger(ScoreType.SCORE.getKey())));
    }
}
