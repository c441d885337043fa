/*
 * Client-side team deathmatch HUD that draws from a cache. onClientTick refreshes both team scores
 * and both kill-sorted squads every fourth call, and renderHud only reads those cached fields, so
 * what is on screen can trail the live team stats by a few ticks. The remaining hooks decide four
 * things from the team manager: who counts as a teammate, which players get world markers
 * (teammates always, enemies only while spotted), which name tags are allowed, and which columns
 * the scoreboard shows.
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
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class TeamDeathmatchHud extends Bonus<TeamDeathmatchMode> {

    /**
     * Cached squads, sorted by kills and read by renderSquads. They are cleared and refilled in
     * place, so each list keeps the same object for its whole life.
     */
    private final List<UUID> axisSquad = new ObjectArrayList<>();
    private final List<UUID> alliesSquad = new ObjectArrayList<>();

    /**
     * Cached scores. They read 0 until the first refresh in onClientTick has run.
     */
    private int axisScore = 0;
    private int alliesScore = 0;

    // Refresh Counter
    private int refreshCounter = 0;

    /**
     * @param mode The game.
     */
    public TeamDeathmatchHud(TeamDeathmatchMode mode) {
        super(mode);
        this.register(new MapInfoPhase(mode));
    }

    @Override
    public boolean canView(@Nonnull Player player) {
        return true;
    }

    /**
     * Refreshes the cached team scores and squads on every fourth call.
     * This method is called client-side and modifies fields such as axisScore, alliesScore,
     * and the squads for both teams.
     *
     * @param minecraft The active Minecraft instance.
     * @param player    The locally controlled player.
     * @param world     The client-side level (world).
     * @param uuids     A list of UUIDs for players in the game.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void onClientTick(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel world, @Nonnull List<UUID> uuids) {
        super.onClientTick(minecraft, player, world, uuids);

        TeamBattleHandler teamBattleHandler = this.game.getTeamManager();

        // The post-increment compares the old value. Calls see 0, 1 and 2 and skip, then 3 > 2
        // passes on the fourth call, and the counter is reset to 0. A refresh therefore happens
        // every fourth tick, and the first one lands on tick four.
        if (this.refreshCounter++ > 2) {
            // Both teams must exist under exactly the names "Axis" and "Allies", because the
            // lookups are used without a null check.
            this.axisScore = teamBattleHandler.getTeam("Axis").getStat(ScoreType.SCORE);
            this.alliesScore = teamBattleHandler.getTeam("Allies").getStat(ScoreType.SCORE);

            // Clearing before addAll makes the list hold only the new ordering instead of adding
            // to the old entries.
            this.axisSquad.clear();
            this.axisSquad.addAll(GameUtil.sortByStat(
                    this.game,
                    teamBattleHandler.getTeam("Axis").getPlayers(),
                    ScoreType.KILLS
            ));

            this.alliesSquad.clear();
            this.alliesSquad.addAll(GameUtil.sortByStat(
                    this.game,
                    teamBattleHandler.getTeam("Allies").getPlayers(),
                    ScoreType.KILLS
            ));

            this.refreshCounter = 0;
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderHud(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel world, GuiGraphics gui, @Nonnull PoseStack pose, @Nonnull MultiBufferSource bufferSource, @Nonnull List<UUID> players, int width, int height, int x, int y, float alpha) {

        TeamBattleHandler teamBattleHandler = this.game.getTeamManager();
        // Shared last argument for all three drawRect calls below.
        float scoreScale = 0.6f;

        // Uses the cached numbers, not live team stats, so the shown score changes only when
        // onClientTick refreshes it.
        MutableComponent axisScoreComp = Component.m_237113_(String.valueOf(this.axisScore)).m_6270_(teamBattleHandler.getTeam("Axis").getStyle());
        MutableComponent alliesScoreComp = Component.m_237113_(String.valueOf(this.alliesScore)).m_6270_(teamBattleHandler.getTeam("Allies").getStyle());

        // draw axis score
        RenderUtil.drawRect(gui, x - 19, 15, 18, 11, 0x000000, scoreScale);
        // Layout around centre x: the axis box spans x-19 to x-1 with its text centred at x-9. The
        // allies box spans x+1 to x+19 with its text at x+10. Both sit in the row starting at 15,
        // under a 38-wide frame at row 1.
        RenderUtil.drawCenteredText(minecraft, gui, axisScoreComp, x - 9, 17);

        // draw allies score
        RenderUtil.drawRect(gui, x + 1, 15, 18, 11, 0x000000, scoreScale);
        RenderUtil.drawCenteredText(minecraft, gui, alliesScoreComp, x + 10, 17);

        // draw frame
        RenderUtil.drawRect(gui, x - 19, 1, 38, 13, 0x000000, scoreScale);

        // draw time.
        this.renderTimer(minecraft, gui, x);

        // y is used only here. The score boxes and the frame use fixed rows.
        this.renderPlayers(minecraft, player, gui, players, x, y);
        this.renderSquads(minecraft, gui, x, this.axisSquad, this.alliesSquad);

        this.renderOverlay(minecraft, gui);

    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderWorld(@Nonnull Minecraft minecraft, @Nonnull ClientLevel world, @Nonnull LocalPlayer player, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics gui) {
        super.renderWorld(minecraft, world, player, event, gui);
    }

    // whether the entity belongs to the local player's team.
    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean isTeammate(@Nonnull Minecraft minecraft, @Nonnull LivingEntity livingEntity, @Nonnull LocalPlayer player, @Nonnull ClientLevel world) {
        TeamBattleHandler teamBattleHandler = this.game.getTeamManager();
        // This is null when the local player has no team, and then the method returns false for
        // every entity.
        Team playerTeam = teamBattleHandler.getPlayerTeam(player.m_20148_());

        String targetTeamName = null;

        if (livingEntity instanceof Player targetPlayer) {
            Team targetTeam = teamBattleHandler.getPlayerTeam(targetPlayer.m_20148_());
            if (targetTeam != null) {
                targetTeamName = targetTeam.getName();
            }
        }

        // model entities carry their own team name
        if (livingEntity instanceof AlternateModelEntity model) {
            targetTeamName = model.getTeam();
        }

        // Names are compared ignoring case. A missing team on either side gives false.
        return playerTeam != null && targetTeamName != null && playerTeam.getName().equalsIgnoreCase(targetTeamName);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean isMarkerEnabled() {
        return true;
    }

    @Override
    public List<RenderUtil.Column> getMarkers(@Nonnull Minecraft minecraft, @Nonnull List<UUID> uuids, @Nonnull LocalPlayer player, @Nonnull ClientLevel world) {

        List<RenderUtil.Column> marks = new ObjectArrayList<>();
        // When this is null, sameTeam is false for everyone, so only spotted players get markers.
        Team playerTeam = this.game.getTeamManager().getPlayerTeam(player.m_20148_());

        // handle team markers
        List<? extends AbstractClientPlayer> players = world.m_6907_();

        for (AbstractClientPlayer teamPlayer : players) {

            // Skip players outside the game and the local user
            UUID uuid = teamPlayer.m_20148_();
            // uuids.contains is a list scan, so the loop's cost grows with loaded players times
            // participants.
            if (!uuids.contains(uuid) || uuid.equals(minecraft.m_91094_().m_240411_())) continue;

            // Determine if the player should be visible for the marker
            boolean visible = true;

            // check for teammates
            boolean sameTeam = playerTeam != null && playerTeam.getPlayers().contains(uuid);

            // teammates and enemies use different marker textures.
            ResourceLocation texture = sameTeam ? RenderUtil.Column.TEAM_TEXTURE : RenderUtil.Column.ENEMY_TEXTURE;

            // if not from the same team, check for enemies
            if (!sameTeam) {
                // Only enemies consult player data. Teammates keep visible = true and are always
                // marked.
                var teamPlayerData = PlayerDataManager.getPlayerData(teamPlayer.m_20148_());

                // make sure the player is spotted
                if (teamPlayerData.spottedTicks > 0) {
                    visible = true;
                } else {
                    visible = false;
                }
            }

            // The marker rotation is the yaw turned half a circle; for example, a yaw of 90 gives
            // -90.
            if (visible) {
                // marker faces opposite to the player's yaw.
                float scoperRotation = teamPlayer.m_146908_() - 180.0F;

                // add to column rendering list.
                marks.add(
                    new RenderUtil.Column(
                            texture,
                            teamPlayer.m_20182_()
                    )
                        .setSize(4.0f)
                        .setRotation(scoperRotation)
                );
            }
        }

        return marks;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean isOverlayEnabled() {
        return false;
    }

    @Override
    public void onRenderNameTag(@Nonnull Minecraft minecraft, @Nonnull RenderNameTagEvent event, @Nonnull LocalPlayer player, @Nonnull ClientLevel world) {

        TeamBattleHandler teamBattleHandler = this.game.getTeamManager();
        String entityTeam = null;

        // determine team
        Team team = teamBattleHandler.getPlayerTeam(player.m_20148_());

        // teams
        if (event.getEntity() instanceof Player targetPlayer) {
            Team targetTeam = teamBattleHandler.getPlayerTeam(targetPlayer.m_20148_());

            if (targetTeam != null) {
                entityTeam = targetTeam.getName();
            }
        }

        // handle for model entities.
        if (event.getEntity() instanceof AlternateModelEntity model) {
            entityTeam = model.getTeam();
        }

        // ALLOW requires the teams to be known and equal by exact (case-sensitive) name,
        // player.m_142582_ to hold for the entity, and player.m_20270_ to be at most 20.0.
        if (entityTeam != null && team != null && entityTeam.equals(team.getName())) {
            if (player.m_142582_(event.getEntity()) && player.m_20270_(event.getEntity()) <= 20.0f) {
               event.setResult(Event.Result.ALLOW);
               return;
            }
        }

        // Every other case is denied, including an entity with no team, a local player with no
        // team, or an enemy.
        event.setResult(Event.Result.DENY);
    }

    @Override
    protected boolean isHudEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowPing() {
        // Ping is shown in every game state except GAME.
        return this.game.getGameState() != GameState.GAME;
    }

    @Override
    public StatsBuilder getScoreboardStats() {
        // Columns appear in insertion order: PING, K, A, SCORE. The last three read the integer
        // stored under each ScoreType's key in the player's tag.
        return new StatsBuilder()
                .add("PING", (playerList, info, tag) -> String.valueOf(info.m_105330_()))
                .add("K", (playerList, info, tag) -> String.valueOf(tag.getInteger(ScoreType.KILLS.getKey())))
                .add("A", (playerList, info, tag) -> String.valueOf(tag.getInteger(ScoreType.ASSISTS.getKey())))
                .add("SCORE", (playerList, info, tag) -> String.valueOf(tag.getInteger(ScoreType.SCORE.getKey())));
    }

}
