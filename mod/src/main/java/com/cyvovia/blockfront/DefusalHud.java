/*
 * Client display for a defusal match. tick caches both teams' scores and kill-sorted player lists
 * every fourth call, and renderHud draws those cached values in score boxes, followed by the bomb
 * overlay, player markers, team markers and bomb icons. renderLevelStage draws each of the mode's
 * bomb points in the world. The remaining hooks decide who counts as a teammate, which players
 * show as waypoints and when name tags appear, all by looking up teams in the mode's
 * DefusalGameLogic. Bomb state comes from the mode's bombPlanted and bombDefused flags.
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;

public final class DefusalHud extends Bonus<DefusalMode> {

    private final ResourceLocation texPlanted = ResourceHelper.location("textures/gui/game/defusal/bomb_planted.png");
    private final ResourceLocation texPlantedBlink = ResourceHelper.location("textures/gui/game/defusal/bomb_planted_blink.png");
    private final ResourceLocation texDefused = ResourceHelper.location("textures/gui/game/defusal/bomb_defused.png");

    /**
     * Filled only by tick, sorted by kills, and read by renderHud for the team markers; both stay
     * empty until the first refresh.
     */
    private final List<UUID> axisPlayerIds = new ObjectArrayList<>();
    private final List<UUID> alliedPlayerIds = new ObjectArrayList<>();

    /**
     * Cached TEAM_SCORE values, so the numbers drawn can lag the team data by up to four ticks.
     */
    private int axisScore;
    private int alliedScore;
    /**
     * Counts calls to tick since the last refresh of the cached scores and lists.
     */
    private int tickCounter;

    public DefusalHud(DefusalMode defusalMode) {
        super(defusalMode);

        this.axisScore = 0;
        this.alliedScore = 0;
        this.tickCounter = 0;
        this.addChild(new MapInfoPhase(defusalMode));
    }

    @Override
    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    @Override
    protected void renderOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int screenWidth) {
        // While the bomb is planted, the base overlay is replaced by a bomb icon 19.2 wide and 9.6
        // high (32 × 0.6, then halved) drawn at x = screenWidth; otherwise the base overlay is
        // drawn.
        if (this.mode.bombPlanted) {
            final float scale = 0.6F;
            final float width = 32 * scale;
            final int x = screenWidth;
            final float y = 8.0F;

            // Pulsing value for the blinking overlay
            float pulse = 1.0F + (float) Math.sin(RenderUtil.getTime() / 5.0F);

            // pulse runs from 0 to 2 and repeats every 10π (about 31.4) units of
            // RenderUtil.getTime(); the blink texture is layered over the planted icon only until
            // the bomb is defused.
            if (this.mode.bombDefused) {
                RenderUtil.drawIcon(graphics, this.texDefused, x, y, width, width / 2);
            } else {
                RenderUtil.drawIcon(graphics, this.texPlanted, x, y, width, width / 2);
                RenderUtil.drawIconWithAlpha(graphics, this.texPlantedBlink, x, y, width, width / 2, 0, pulse);
            }
        } else {
            super.renderOverlay(minecraft, graphics, screenWidth);
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void tick(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level, @Nonnull List<UUID> players) {
        super.tick(minecraft, localPlayer, level, players);

        final DefusalGameLogic logic = this.mode.getTeamManager();
        // Refresh the cached team scores and player lists every few ticks
        if (this.tickCounter++ > 2) {
            Team axisTeam = logic.getTeam("Axis");
            Team alliedTeam = logic.getTeam("Allies");
            if (axisTeam == null || alliedTeam == null) return;

            this.axisScore = axisTeam.getScore(ScoreType.TEAM_SCORE);
            this.alliedScore = alliedTeam.getScore(ScoreType.TEAM_SCORE);

            this.axisPlayerIds.clear();
            this.axisPlayerIds.addAll(GameUtil.sortPlayersByStat(this.mode, axisTeam.getPlayers(), ScoreType.KILLS));

            this.alliedPlayerIds.clear();
            this.alliedPlayerIds.addAll(GameUtil.sortPlayersByStat(this.mode, alliedTeam.getPlayers(), ScoreType.KILLS));

            this.tickCounter = 0;
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderHud(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level, GuiGraphics graphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, @Nonnull List<UUID> players, int mouseX, int mouseY, int screenWidth, int screenHeight, float partialTick) {
        final DefusalGameLogic logic = this.mode.getTeamManager();
        final float scale = 0.6F;

        final Team axisTeam = logic.getTeam("Axis");
        final Team alliedTeam = logic.getTeam("Allies");
        if (axisTeam == null || alliedTeam == null) return;

        final MutableComponent alliedComponent = Component.m_237113_(String.valueOf(this.alliedScore)).m_6270_(alliedTeam.getStyle());
        final MutableComponent axisComponent = Component.m_237113_(String.valueOf(this.axisScore)).m_6270_(axisTeam.getStyle());

        // The axis score box sits left of screenWidth and the allied box right of it, with a wider
        // box above both; all three use scale 0.6.
        RenderUtil.drawBox(graphics, screenWidth - 19, 15, 18, 11, 0, scale);
        RenderUtil.drawText(minecraft, graphics, axisComponent, screenWidth - 9, 17);

        RenderUtil.drawBox(graphics, screenWidth + 1, 15, 18, 11, 0, scale);
        RenderUtil.drawText(minecraft, graphics, alliedComponent, screenWidth + 10, 17);

        RenderUtil.drawBox(graphics, screenWidth - 19, 1, 38, 13, 0, scale);

        // These draws run after the boxes, in this order, and the team markers use the id lists
        // cached by tick.
        this.renderOverlay(minecraft, graphics, screenWidth);
        this.renderPlayerMarkers(minecraft, localPlayer, graphics, players, screenWidth, screenHeight);
        this.renderTeamMarkers(minecraft, graphics, screenWidth, this.axisPlayerIds, this.alliedPlayerIds);
        this.renderBombIcons(minecraft, graphics);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderLevelStage(@Nonnull Minecraft minecraft, @Nonnull ClientLevel level, @Nonnull LocalPlayer localPlayer, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
        super.renderLevelStage(minecraft, level, localPlayer, event, graphics);

        // Each bomb point draws itself after the base level-stage rendering.
        for (final BombPoint bombPoint : this.mode.getBombPoints()) {
            bombPoint.render(minecraft, graphics);
        }
    }

    /**
     * Team names are compared case-insensitively, and if either the local player or the entity has
     * no known team, the entity is not a teammate. The Bot check runs after the Player check, so
     * for an entity that is both, the bot's own getTeam value wins.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean isTeammate(@Nonnull Minecraft minecraft, @Nonnull LivingEntity entity, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level) {
        final DefusalGameLogic logic = this.mode.getTeamManager();
        Team currentTeam = logic.getPlayerTeam(localPlayer.m_20148_());
        String entityTeam = null;

        if (entity instanceof Player player) {
            Team team = logic.getPlayerTeam(player.m_20148_());
            if (team != null) entityTeam = team.getName();
        }

        if (entity instanceof Bot bot) {
            entityTeam = bot.getTeam();
        }

        if (currentTeam != null && entityTeam != null) return currentTeam.getName().equalsIgnoreCase(entityTeam);

        return false;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean isHudVisible() {
        return true;
    }

    @Override
    public List<RenderUtil.Column> collectWaypoints(@Nonnull Minecraft minecraft, @Nonnull List<UUID> players, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level) {
        final List<RenderUtil.Column> columns = new ObjectArrayList<>();

        // With no team for the local player, the result is an empty list.
        final Team team = this.mode.getTeamManager().getPlayerTeam(localPlayer.m_20148_());
        if (team == null) return columns;

        for (final AbstractClientPlayer player : level.m_6907_()) {
            final UUID uuid = player.m_20148_();
            // Players outside the given list are skipped, as is the one whose m_6302_ equals
            // minecraft.m_91094_().m_92546_().
            if (!players.contains(uuid)) continue;
            if (player.m_6302_().equals(minecraft.m_91094_().m_92546_())) continue;

            boolean send = true;
            final boolean teammate = team.getPlayers().contains(uuid);
            final ResourceLocation texture = teammate ? RenderUtil.Column.TEAMMATE_MARKER : RenderUtil.Column.ENEMY_MARKER;

            // Enemies are only shown while they are spotted
            if (!teammate) {
                send = PlayerDataManager.getState(uuid).spottedTicks > 0;
            }

            if (send) {
                // Markers use scale 4 and are rotated by the player's m_146908_ minus 180, so 90
                // becomes -90.
                final float yRot = player.m_146908_() - 180.0F;
                columns.add(new RenderUtil.Column(texture, player.m_20182_()).withScale(4.0F).withRotation(yRot));
            }
        }

        return columns;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean isNameTagHidden() {
        return false;
    }

    /**
     * A name tag is allowed only for a teammate, matched by exact, case-sensitive team name, who
     * passes localPlayer.m_142582_ and is within 20 of the local player. Enemies, teamless
     * entities and teammates who fail either test are denied. As in isTeammate, a Bot's own team
     * overrides the player lookup.
     */
    @Override
    public void onRenderNameTag(@Nonnull Minecraft minecraft, @Nonnull RenderNameTagEvent event, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level) {
        final DefusalGameLogic logic = this.mode.getTeamManager();
        final UUID clientUuid = minecraft.m_91094_().m_240411_();
        // With no client UUID the method sets no result and leaves the event as it was.
        if (clientUuid == null) return;

        String entityTeam = null;
        final Team currentTeam = logic.getPlayerTeam(clientUuid);

        if (event.getEntity() instanceof Player player) {
            final Team team = logic.getPlayerTeam(player.m_20148_());
            if (team != null) entityTeam = team.getName();
        }

        if (event.getEntity() instanceof Bot bot) {
            entityTeam = bot.getTeam();
        }

        if (entityTeam != null && currentTeam != null && entityTeam.equals(currentTeam.getName())) {
            if (localPlayer.m_142582_(event.getEntity()) && localPlayer.m_20270_(event.getEntity()) <= 20.0F) {
                event.setResult(Event.Result.ALLOW);
                return;
            }
        }

        event.setResult(Event.Result.DENY);
    }

    @Override
    protected boolean isFriendlyFireEnabled() {
        return true;
    }

    @Override
    public boolean isOutsideGame() {
        // Every phase other than GAME counts as outside the game.
        return this.mode.getPhase() != GameState.GAME;
    }

    @Override
    public Bonus.ColumnBuilder createScoreColumns() {
        // Scoreboard columns in order PING, K, A and SCORE, each value turned into a string; K, A
        // and SCORE are read from the stats under the key of the matching ScoreType.
        return new Bonus.ColumnBuilder().add("PING", (playerState, playerInfo, stats) -> "" + playerInfo.m_105330_()).add("K", (playerState, playerInfo, stats) -> "" + stats.getInteger(ScoreType.KILLS.getKey())).add("A", (playerState, playerInfo, stats) -> "" + stats.getInteger(ScoreType.ASSISTS.getKey())).add("SCORE", (playerState, playerInfo, stats) -> "" + stats.getInteger(ScoreType.SCORE.getKey()));
    }
}
