package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * The client side of a game mode of the older stage API: its HUD phases (intros such as the map
 * card, shown one after another), its scoreboard with the player list columns of
 * {@link #createScoreColumns}, its team markers and its name tags.
 */
public abstract class Bonus<G extends Game<G, ?, ?>> {
    private static final int ROW_HEIGHT = 10;
    private static final int COLUMN_WIDTH = 40;

    protected final G game;
    private final List<GuiPhase> phases = new ObjectArrayList<>();
    @Nullable
    private Builder columns;

    protected Bonus(@Nonnull G game) {
        this.game = game;
    }

    /** Queues a HUD phase; the first queued one runs until its tick reports it done. */
    public void addPhase(@Nonnull GuiPhase phase) {
        this.phases.add(phase);
    }

    public List<GuiPhase> getPhases() {
        return this.phases;
    }

    public boolean isVisibleTo(@Nonnull Player player) {
        return this.canSpectate(player);
    }

    /** Each client tick: the running phase advances, and one that is done makes way for the next. */
    public void refreshScores(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<UUID> players) {
        this.tick(mc, player, level, players);
    }

    public void tick(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<UUID> players) {
        if (!this.phases.isEmpty() && !this.phases.get(0).tick(mc)) {
            this.phases.remove(0);
        }
    }

    /** Draws the running phase over the HUD. */
    public void renderPhases(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float partialTicks) {
        if (!this.phases.isEmpty()) {
            this.phases.get(0).render(mc, graphics, graphics.guiWidth(), graphics.guiHeight(), partialTicks);
        }
    }

    public void renderScoreboard(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, GuiGraphics g, @Nonnull PoseStack pose,
                                 @Nonnull MultiBufferSource bff, @Nonnull List<UUID> players, int screenWidth, int screenHeight, int centerX, int centerY, float partialTick) {
        this.renderOverlay(mc, player, level, g, pose, bff, players, screenWidth, screenHeight, centerX, centerY, partialTick);
    }

    /** The scoreboard: by default the header, the player list and the footer. */
    public void renderOverlay(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, GuiGraphics g, @Nonnull PoseStack pose,
                              @Nonnull MultiBufferSource bff, @Nonnull List<UUID> players, int screenWidth, int screenHeight, int centerX, int centerY, float partialTick) {
        this.renderHeader(mc, g, screenWidth);
        this.renderPlayerList(mc, player, g, players, screenWidth, screenHeight);
        this.renderFooter(mc, g);
    }

    /** A hook for drawing into the world at a render stage; the base mode draws nothing there. */
    public void renderLevelStage(@Nonnull Minecraft mc, @Nonnull ClientLevel level, @Nonnull LocalPlayer player, @Nonnull RenderLevelStageEvent evt, @Nonnull GuiGraphics g) {
    }

    /** Whether the entity is on the local player's team in the game. */
    public boolean isSameTeam(@Nonnull Minecraft mc, @Nonnull LivingEntity entity, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return this.shouldRenderName(mc, entity, player, level);
    }

    public boolean shouldRenderName(@Nonnull Minecraft mc, @Nonnull LivingEntity entity, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        Team own = this.game.getMap().getTeam(player.getUUID());
        return own != null && own.hasPlayer(entity.getUUID());
    }

    public boolean shouldRenderMarkers() {
        return this.isVisibleOnHud();
    }

    public List<Waypoint> collectMarkers(@Nonnull Minecraft mc, @Nonnull List<UUID> players, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return this.createWidgets(mc, players, player, level);
    }

    public boolean shouldRenderNameTags() {
        return this.shouldShowOnTab();
    }

    /** Name tags show only over teammates. */
    public void onRenderNameTag(@Nonnull Minecraft mc, @Nonnull RenderNameTagEvent evt, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        if (evt.getEntity() instanceof LivingEntity living && !this.isSameTeam(mc, living, player, level)) {
            evt.setCanRender(net.neoforged.neoforge.common.util.TriState.FALSE);
        }
    }

    protected boolean hasCustomHud() {
        return this.isTeamVisible();
    }

    public boolean isHudVisible() {
        return this.isPregame();
    }

    public Builder createScoreColumns() {
        return this.createColumns();
    }

    // The same hooks under the names some modes' HUDs (AlliesScoreboard) override; each hook above
    // runs through its older name, which holds the base behaviour.
    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    public boolean isVisibleOnHud() {
        return false;
    }

    public List<Waypoint> createWidgets(@Nonnull Minecraft mc, @Nonnull List<UUID> players, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        return new ObjectArrayList<>();
    }

    public boolean shouldShowOnTab() {
        return true;
    }

    protected boolean isTeamVisible() {
        return false;
    }

    public boolean isPregame() {
        return this.hasCustomHud();
    }

    /** The player list columns: the ping of each player. */
    public Builder createColumns() {
        return new Builder().add("PING", (team, info, data) -> String.valueOf(info.getLatency()));
    }

    protected void drawHeader(@Nonnull Minecraft mc, @Nonnull GuiGraphics g, int centerX) {
        this.renderHeader(mc, g, centerX);
    }

    protected void drawEntries(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull GuiGraphics g, @Nonnull List<UUID> players, int centerX, int centerY) {
        this.renderPlayerList(mc, player, g, players, centerX, centerY);
    }

    protected void drawFooter(@Nonnull Minecraft mc, @Nonnull GuiGraphics g) {
        this.renderFooter(mc, g);
    }

    private Builder getColumns() {
        if (this.columns == null) {
            this.columns = this.createScoreColumns();
        }
        return this.columns;
    }

    /** The game's name, centred at the top. */
    protected void renderHeader(@Nonnull Minecraft mc, @Nonnull GuiGraphics g, int centerX) {
        Component title = Component.literal(this.game.getName()).withStyle(ChatFormatting.BOLD);
        g.drawCenteredString(mc.font, title, centerX, 4, 0xFFFFFF);
    }

    /** One row per player of the game: the name, then a value for each column. */
    protected void renderPlayerList(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull GuiGraphics g, @Nonnull List<UUID> players, int centerX, int centerY) {
        List<Builder.Column> cols = this.getColumns().columns;
        int left = centerX - (COLUMN_WIDTH * (cols.size() + 2)) / 2;
        int y = centerY - (players.size() + 1) * ROW_HEIGHT / 2;
        for (int i = 0; i < cols.size(); i++) {
            g.drawString(mc.font, cols.get(i).name(), left + COLUMN_WIDTH * (i + 2), y, 0xAAAAAA);
        }
        for (UUID uuid : players) {
            y += ROW_HEIGHT;
            PlayerInfo info = mc.getConnection() != null ? mc.getConnection().getPlayerInfo(uuid) : null;
            if (info == null) continue;
            Team team = this.game.getMap().getTeam(uuid);
            FDSTagCompound data = this.game.getPlayerData(uuid);
            g.drawString(mc.font, info.getProfile().getName(), left, y, uuid.equals(player.getUUID()) ? 0xFFFF55 : 0xFFFFFF);
            for (int i = 0; i < cols.size(); i++) {
                g.drawString(mc.font, cols.get(i).value().get(team, info, data), left + COLUMN_WIDTH * (i + 2), y, 0xFFFFFF);
            }
        }
    }

    /** The two sides' players (in the given order) under each other, the axis left of the centre. */
    protected void renderScores(@Nonnull Minecraft mc, @Nonnull GuiGraphics g, int centerX, @Nonnull List<UUID> axisPlayers, @Nonnull List<UUID> alliedPlayers) {
        this.renderSide(mc, g, axisPlayers, centerX - 20 - COLUMN_WIDTH * 2);
        this.renderSide(mc, g, alliedPlayers, centerX + 20);
    }

    private void renderSide(@Nonnull Minecraft mc, @Nonnull GuiGraphics g, @Nonnull List<UUID> players, int x) {
        int y = 30;
        for (UUID uuid : players) {
            PlayerInfo info = mc.getConnection() != null ? mc.getConnection().getPlayerInfo(uuid) : null;
            if (info != null) {
                g.drawString(mc.font, info.getProfile().getName(), x, y, 0xFFFFFF);
                y += ROW_HEIGHT;
            }
        }
    }

    /** The map's name at the bottom of the screen. */
    protected void renderFooter(@Nonnull Minecraft mc, @Nonnull GuiGraphics g) {
        g.drawCenteredString(mc.font, Component.literal(this.game.getMapProfile().getName()).withStyle(ChatFormatting.GRAY), g.guiWidth() / 2, g.guiHeight() - 12, 0xFFFFFF);
    }

    /** The columns of the player list, in order. */
    public static class Builder {
        private final List<Column> columns = new ObjectArrayList<>();

        public Builder add(@Nonnull String name, @Nonnull Cell value) {
            this.columns.add(new Column(name, value));
            return this;
        }

        public List<Column> getColumns() {
            return this.columns;
        }

        public record Column(String name, Cell value) {
        }

        /** A column's text for one player: his team, tab-list entry and stored values. */
        public interface Cell {
            String get(@Nullable Team team, @Nonnull PlayerInfo info, @Nonnull FDSTagCompound data);
        }
    }
}
