/*
 * Client-side HUD and player-list behaviour for the domination mode. Every few client ticks,
 * clientTick rebuilds a list of Allies player ids sorted by kills. renderHud draws a backing box
 * and then the score header, player info and match info on top of it. Name tags are shown only for
 * teammates, whether players or bots, within 20 distance of the local player. The player list
 * shows ping, kills, assists and score columns, and the bonus counts as outside the match in every
 * game state other than GAME.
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;

public final class PlayerListOverlay extends Bonus<DominationGameMode> {

    /**
     * Allies player ids ordered by kills. clientTick replaces the whole list on each refresh
     * instead of updating it in place.
     */
    private final List<UUID> alliedUuids = new ObjectArrayList<>();

    /**
     * Counts client ticks since the last refresh of alliedUuids.
     */
    private int refreshTicks = 0;

    public PlayerListOverlay(DominationGameMode gameMode) {
        super(gameMode);
    }

    @Override
    public boolean isEnabledFor(@Nonnull Player player) {
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientTick(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<UUID> participants) {
        super.clientTick(minecraft, player, level, participants);

        final KillStreakTeamHandler ksTeamHandler = this.game.getTeamHandler();

        // The post-increment compares the old value, so the refresh runs when the counter was 3.
        // Counting 0, 1, 2, 3 means the list is rebuilt on every fourth client tick, after which
        // the counter goes back to 0.
        if (this.refreshTicks++ > 2) {
            this.alliedUuids.clear();
            this.alliedUuids.addAll(GameUtil.sortByStat(this.game, ksTeamHandler.getTeam("Allies").getPlayers(), ScoreType.KILLS));
            this.refreshTicks = 0;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderHud(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, GuiGraphics guiGraphics, @Nonnull PoseStack pose, @Nonnull MultiBufferSource multiBufferSource, @Nonnull List<UUID> participants, int y, int w, int h, int m, float delta) {
        // The box runs from 19 left of h and is 38 wide, so it is centred on h. It is drawn first
        // so the header and info drawn next sit on top of it.
        RenderUtil.drawRect(guiGraphics, (float) (h - 19), 1.0F, 38.0F, 13.0F, 0, 0.6F);

        this.renderScoreHeader(minecraft, guiGraphics, h);
        this.renderPlayerInfo(minecraft, player, guiGraphics, participants, h, m);
        this.renderMatchInfo(minecraft, guiGraphics);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean shouldHighlight(@Nonnull Minecraft minecraft, @Nonnull LivingEntity livingEntity, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return false;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean showsTeamHud() {
        return true;
    }

    @Override
    public List<RenderUtil.Column> getColumns(@Nonnull Minecraft minecraft, @Nonnull List<UUID> participants, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return new ObjectArrayList<>();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean showsObjectives() {
        return false;
    }

    @Override
    public void onRenderNameTag(
        @Nonnull Minecraft minecraft, @Nonnull RenderNameTagEvent event, @Nonnull LocalPlayer player, @Nonnull ClientLevel level
    ) {
        final KillStreakTeamHandler ksTeamHandler = this.game.getTeamHandler();

        // Determine the team of the entity whose name tag is rendered
        String otherTeamName = null;

        // The local player's team. If they have no team, this stays null and every name tag below
        // is denied.
        final Team team = ksTeamHandler.getPlayerTeam(player.m_20148_());
        if (event.getEntity() instanceof final Player player1) {
            final Team otherTeam = ksTeamHandler.getPlayerTeam(player1.m_20148_());

            if (otherTeam != null) {
                otherTeamName = otherTeam.getName();
            }
        }

        // Bots report their team by name
        if (event.getEntity() instanceof final Bot bot) {
            otherTeamName = bot.getTeamName();
        }

        // Only teammates within 20 blocks show their name tag
        if (otherTeamName != null && team != null && otherTeamName.equals(team.getName()) && player.m_20270_(event.getEntity()) <= 20.0F) {
            event.setResult(Event.Result.ALLOW);
        } else {
            event.setResult(Event.Result.DENY);
        }
    }

    @Override
    protected boolean usesTeamNameTags() {
        return true;
    }

    @Override
    public boolean isOutsideMatch() {
        // True in idle, pre-game and post-game states alike; only the GAME state counts as inside
        // the match.
        return this.game.getGameState() != GameState.GAME;
    }

    @Override
    public Bonus.Builder createPlayerList() {
        // Ping comes from the player info. The kills, assists and score columns read integers from
        // the tag under each ScoreType's key, in that column order.
        return new Bonus.Builder()
            .addColumn("PING", (d1, playerInfo, tag) -> String.valueOf(playerInfo.m_105330_()))
            .addColumn("K", (d1, playerInfo, tag) -> String.valueOf(tag.getInteger(ScoreType.KILLS.getKey())))
            .addColumn("A", (d1, playerInfo, tag) -> String.valueOf(tag.getInteger(ScoreType.ASSISTS.getKey())))
            .addColumn("SCORE", (d1, playerInfo, tag) -> String.valueOf(tag.getInteger(ScoreType.SCORE.getKey())));
    }

}
