/*
 * Draws the client-side interface for a defusal match and decides what the local player sees of
 * other players. tick copies both team scores and the kill-sorted member lists into fields every
 * fourth call. renderOverlay later draws the scoreboard and team bar from those stored fields, so
 * what it shows can trail the game by a few ticks. Once the bomb is planted, renderHud replaces
 * the base hud with a bomb icon. isSameTeam, getTeamMarkers and onRenderNameTag look up teams
 * through the match's DefusalGame player manager and compare them by team name; a bot is judged by
 * its own team name.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.NotNull;

/**
 * Each method here casts the match's player manager to DefusalGame, so a DefusalMatch shown with
 * this hud must use that manager.
 */
public final class DefusalHud extends GameHud<DefusalMatch> {
    /**
     * The texture locations are resolved once here and reused on every frame by renderHud.
     */
    private final ResourceLocation bombPlantedTexture;
    private final ResourceLocation bombPlantedBlinkTexture;
    private final ResourceLocation bombDefusedTexture;
    /**
     * Member UUIDs ordered by kills; tick refills these lists in place, and renderTeamBar reads
     * them between refreshes.
     */
    private final List<UUID> axisMembers;
    private final List<UUID> alliedMembers;
    /**
     * Scores as last read by tick; they start at 0, so the scoreboard shows 0 and 0 until the
     * first refresh succeeds.
     */
    private int axisScore;
    private int alliesScore;
    /**
     * Counts the tick calls since the last refresh; see tick for how it wraps.
     */
    private int refreshTicks;

    public DefusalHud(DefusalMatch match) {
        super(match);
        this.bombPlantedTexture = ModResources.location("textures/gui/game/defusal/bomb_planted.png");
        this.bombPlantedBlinkTexture = ModResources.location("textures/gui/game/defusal/bomb_planted_blink.png");
        this.bombDefusedTexture = ModResources.location("textures/gui/game/defusal/bomb_defused.png");
        this.axisMembers = new ObjectArrayList<>();
        this.alliedMembers = new ObjectArrayList<>();
        this.axisScore = 0;
        this.alliesScore = 0;
        this.refreshTicks = 0;
        // Adds the match-specific element to the base hud's elements.
        this.addElement(new DefusalHudElement(match));
    }

    @Override
    public boolean showsHudFor(@Nonnull Player player) {
        // Returns true for any player, so no player is excluded from this hud.
        return true;
    }

    @Override
    protected void renderHud(@NotNull PoseStack poseStack, @Nonnull Font font, @Nonnull GuiGraphics guiGraphics, int screenWidth, float partialTick) {
        // Until the bomb is planted, the base hud is drawn; the defused flag is only looked at
        // once the bomb is planted.
        if (this.game.bombPlanted) {
            // The 32 by 16 icon is scaled to 19.2 by 9.6 and centred 8 units down.
            final float scale = 0.6F;
            final float w = 32.0F * scale;
            final float h = 16.0F * scale;

            // Lies between 0 and 2 as the sine runs from -1 to 1. It follows the GUI tick count, so
            // the blink layer fades in and out over time.
            final float alpha = 1.0F + Mth.sin((Minecraft.getInstance().gui.getGuiTicks() + partialTick) / 5.0F);

            // A defused bomb shows only the still icon; otherwise the planted icon is drawn first
            // and the blink layer second, so the blink lies on top of it.
            if (this.game.bombDefused) {
                RenderUtils.drawCenteredTexture(poseStack, guiGraphics, bombDefusedTexture, screenWidth, 8, w, h);
            } else {
                RenderUtils.drawCenteredTexture(poseStack, guiGraphics, bombPlantedTexture, screenWidth, 8, w, h);
                RenderUtils.drawCenteredTextureAlpha(poseStack, guiGraphics, bombPlantedBlinkTexture, screenWidth, 8, w, h, 0, alpha);
            }
        } else {
            super.renderHud(poseStack, font, guiGraphics, screenWidth, partialTick);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void tick(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel clientLevel, @NotNull PlayerData playerData, @Nonnull List<UUID> list, float partialTick) {
        // Runs the base tick first, then the defusal refresh.
        super.tick(minecraft, localPlayer, clientLevel, playerData, list, partialTick);

        // Get the DefusalGame from the game.
        final DefusalGame defusalGame = (DefusalGame) this.game.getPlayerManager();

        // Refresh every fourth tick.
        if (this.refreshTicks++ > 2) {
            // Get the teams and verify they exist.
            final GameTeam axisTeam = defusalGame.getTeamByName("Axis");
            final GameTeam alliesTeam = defusalGame.getTeamByName("Allies");
            // Returning here skips the reset, so the counter keeps rising and every later call
            // retries until both teams exist.
            if (axisTeam == null || alliesTeam == null) return;

            // Get points from each team.
            this.axisScore = axisTeam.getStat(StatKeys.TEAM_SCORE);
            this.alliesScore = alliesTeam.getStat(StatKeys.TEAM_SCORE);

            // Get members from each team.
            this.axisMembers.clear();
            // Clearing and refilling keeps the same list objects that renderOverlay hands to
            // renderTeamBar.
            this.axisMembers.addAll(GameUtils.getSortedPlayers(this.game, axisTeam.getMembers(), StatKeys.KILLS));

            this.alliedMembers.clear();
            this.alliedMembers.addAll(GameUtils.getSortedPlayers(this.game, alliesTeam.getMembers(), StatKeys.KILLS));

            // Reset the ticks count.
            this.refreshTicks = 0;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderOverlay(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel clientLevel, @Nonnull PlayerData playerData, @Nonnull GuiGraphics guiGraphics, @Nonnull Font font, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, @Nonnull List<UUID> playersAlive, int mouseX, int mouseY, int screenWidth, int screenHeight, float partialTick, float zoom) {
        // Get the DefusalGame from the game.
        final DefusalGame defusalGame = (DefusalGame) this.game.getPlayerManager();
        // Scale used for both score background boxes.
        final float scale = 0.6F;

        // Get the teams and verify they exist.
        final GameTeam axisTeam = defusalGame.getTeamByName("Axis");
        final GameTeam alliesTeam = defusalGame.getTeamByName("Allies");
        // If either team is missing, nothing in this overlay is drawn, player status included.
        if (axisTeam == null || alliesTeam == null) return;

        // Get components to display.
        final MutableComponent axisScoreComponent = Component.literal(String.valueOf(this.axisScore)).setStyle(axisTeam.getStyle());
        final MutableComponent alliesScoreComponent = Component.literal(String.valueOf(this.alliesScore)).setStyle(alliesTeam.getStyle());

        // Render the scoreboard for both allies and axis.
        RenderUtils.drawBackground(poseStack, guiGraphics, screenWidth - 19, 15, 18, 11, 0, scale);
        RenderUtils.drawCenteredText(poseStack, font, guiGraphics, axisScoreComponent, screenWidth - 9, 17);

        RenderUtils.drawBackground(poseStack, guiGraphics, screenWidth + 1, 15, 18, 11, 0, scale);
        RenderUtils.drawCenteredText(poseStack, font, guiGraphics, alliesScoreComponent, screenWidth + 10, 17);

        // Render the bomb status.
        renderHud(poseStack, font, guiGraphics, screenWidth, partialTick);

        // Render the player indicators and team members.
        renderPlayerIndicators(localPlayer, poseStack, guiGraphics, font, playersAlive, screenWidth, screenHeight);
        renderTeamBar(minecraft, guiGraphics, screenWidth, this.axisMembers, this.alliedMembers);

        // The player status is drawn last, so it lies over the earlier layers.
        renderPlayerStatus(poseStack, font, guiGraphics, playerData);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderLevelStage(@Nonnull Minecraft minecraft, @Nonnull ClientLevel clientLevel, @Nonnull LocalPlayer localPlayer, @Nonnull RenderLevelStageEvent renderLevelStageEvent, PoseStack poseStack, Font font, @Nonnull GuiGraphics guiGraphics, Camera camera, boolean shouldInhibitGui, float partialTicks, float screenCenterX) {
        super.renderLevelStage(minecraft, clientLevel, localPlayer, renderLevelStageEvent, poseStack, font, guiGraphics, camera, shouldInhibitGui, partialTicks, screenCenterX);

        // After the base level rendering, each world renderable from the match draws itself with
        // the same pose stack and camera.
        for (WorldRenderable hudElement : ((DefusalMatch) this.game).getWorldRenderables()) {
            hudElement.render(poseStack, guiGraphics, font, camera);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean isSameTeam(@Nonnull Minecraft minecraft, @Nonnull LivingEntity livingEntity, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel clientLevel) {
        final DefusalGame defusalGame = (DefusalGame) this.game.getPlayerManager();
        // Holds the local player's team, whichever side it is.
        final GameTeam axisTeam = defusalGame.getPlayerTeam(localPlayer.getUUID());

        String targetTeamName = null;

        if (livingEntity instanceof Player player) {
            final GameTeam targetTeam = defusalGame.getPlayerTeam(player.getUUID());
            if (targetTeam != null) {
                targetTeamName = targetTeam.getName();
            }
        }

        // This check runs after the player case, so a BotEntity's own team name replaces any name
        // found there.
        if (livingEntity instanceof BotEntity serverBot) {
            targetTeamName = serverBot.getTeamName();
        }

        // A teamless local player or target is never counted as a teammate; the names are compared
        // ignoring case.
        if (axisTeam == null || targetTeamName == null) return false;
        return axisTeam.getName().equalsIgnoreCase(targetTeamName);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean showsTeamMarkers() {
        return true;
    }

    @Override
    public List<PlayerMarker> getTeamMarkers(@Nonnull Minecraft minecraft, @Nonnull List<UUID> playersAlive, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel clientLevel) {
        // Get a DefusalGame reference.
        final DefusalGame defusalGame = (DefusalGame) this.game.getPlayerManager();

        // Get the axis or allies team.
        GameTeam axisOrAlliesTeam = defusalGame.getPlayerTeam(localPlayer.getUUID());
        // A player without a team gets no markers at all.
        if (axisOrAlliesTeam == null) return new ObjectArrayList<>();

        // Get members on our team.
        final List<UUID> teamMembers = axisOrAlliesTeam.getMembers();
        final List<PlayerMarker> trackers = new ObjectArrayList<>();

        // Iterate through each player and create tracker tags.
        for (AbstractClientPlayer player : clientLevel.players()) {
            final UUID uuid = player.getUUID();
            // Players not in the alive list, and the local player, get no marker.
            if (!playersAlive.contains(uuid) || player.equals(localPlayer)) continue;

            boolean canTrack = true;
            final boolean teammate = teamMembers.contains(uuid);
            final ResourceLocation icon = teammate ? PlayerMarker.TEAMMATE_ICON : PlayerMarker.ENEMY_ICON;

            // Enemies are only tracked while they have tracking ticks left.
            if (!teammate) {
                // An enemy is marked only while its tracking ticks are above 0; an enemy at 0 is
                // skipped, while teammates are always marked.
                canTrack = PlayerDataManager.getData(uuid).getTrackingTicks() > 0;
            }

            // If we can track this player, add them.
            if (canTrack) {
                // Turns the player's yaw by 180 degrees to give the marker's rotation.
                final float yaw = player.getYRot() - 180.0F;
                trackers.add(new PlayerMarker(icon, player.position()).withScale(4.0F).withRotation(yaw));
            }
        }

        return trackers;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean usesDefaultNametags() {
        // Returning false leaves the nametag choice to onRenderNameTag.
        return false;
    }

    @Override
    public void onRenderNameTag(@Nonnull Minecraft minecraft, @Nonnull RenderNameTagEvent renderNameTagEvent, @Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel clientLevel) {
        // Get the client's team.
        final DefusalGame defusalGame = (DefusalGame) this.game.getPlayerManager();
        // The client's team is found by the session profile id, while line of sight and distance
        // are measured from localPlayer.
        final UUID clientUuid = minecraft.getUser().getProfileId();

        final GameTeam entityTeam;
        String entityTeamName = null;

        final GameTeam clientTeam = defusalGame.getPlayerTeam(clientUuid);

        // Get the teams.
        if (renderNameTagEvent.getEntity() instanceof Player player && (entityTeam = defusalGame.getPlayerTeam(player.getUUID())) != null) {
            entityTeamName = entityTeam.getName();
        }

        // As in isSameTeam, a bot's own team name replaces any name found above.
        if (renderNameTagEvent.getEntity() instanceof BotEntity serverBot) {
            entityTeamName = serverBot.getTeamName();
        }

        // Ensure team is not null, and that the client is looking at the given player.
        if (entityTeamName == null || clientTeam == null || !entityTeamName.equals(clientTeam.getName()) || !localPlayer.hasLineOfSight(renderNameTagEvent.getEntity()) || localPlayer.distanceTo(renderNameTagEvent.getEntity()) > 20.0F) {
            renderNameTagEvent.setCanRender(TriState.FALSE);
            return;
        }

        renderNameTagEvent.setCanRender(TriState.TRUE);
    }

    @Override
    protected boolean showsScoreboard() {
        return true;
    }

    @Override
    public boolean allowsTeamSwitch() {
        // Team switching is allowed in every stage except GAME.
        return this.game.getStage() != GameStage.GAME;
    }

    @Override
    public GameHud.ScoreboardColumns createScoreboardColumns() {
        // Each column maps the player data, player and stat tag to a string; PING shows "???" when
        // there is no player, and K, A and SCORE read integers from the tag by stat key.
        return new GameHud.ScoreboardColumns()
                .addColumn("PING", (data, player, tag) -> player != null ? String.valueOf(player.getLatency()) : "???")
                .addColumn("K", (data, player, tag) -> String.valueOf(tag.getInteger(StatKeys.KILLS.getKey())))
                .addColumn("A", (data, player, tag) -> String.valueOf(tag.getInteger(StatKeys.ASSISTS.getKey())))
                .addColumn("SCORE", (data, player, tag) -> String.valueOf(tag.getInteger(StatKeys.SCORE.getKey())));
    }
}
