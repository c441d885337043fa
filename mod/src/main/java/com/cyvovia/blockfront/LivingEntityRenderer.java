/*
 * Decides whether a living entity gets a team waypoint above it and draws that waypoint.
 * shouldRender requires a true m_142582_ result from the local player, a matching team name and a
 * null m_20202_. render then picks sizes and a height and hands off to the shared renderWaypoint.
 * Subclasses supply the team and class names that feed both the check and the icon path.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.client.event.RenderNameTagEvent;

public abstract class LivingEntityRenderer<T extends LivingEntity> extends EntityRenderer2<T> {

    @Nonnull
    private static final ResourceLocation playerWaypointTexture = ResourceHelper.location("textures/misc/waypoints/waypoint_player.png");

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldRender(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, LocalPlayer localPlayer, @Nonnull T entity, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> bonus, @Nonnull Team team) {
        // When there is no local player, this check is skipped rather than failing.
        if (mc.f_91074_ != null && !mc.f_91074_.m_142582_(entity)) return false;

        String teamName = this.getTeamName(entity, game);
        // The comparison is exact and case-sensitive, unlike the vehicle renderer's.
        return teamName.equals(team.getName()) && entity.m_20202_() == null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, @Nonnull T entity, GuiGraphics graphics, float partialTick, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> bonus, @Nonnull Team team, int color) {
        // Prevent execution if the camera entity is null.
        if (mc.f_91075_ == null) return;

        // Ranges and heights.
        int r = 28;
        // Each offset is minus half its size: the 28-wide background is placed at -14 and the
        // 16-wide icon at -8, so both are centred before the 0.025 scale.
        int r1 = 16;
        float rx = -14f;
        float r2 = -8f;
        float a = 0.025f;
        // The waypoint sits one unit above m_20206_; for a value of 1.8 it is drawn at 2.8.
        float y = entity.m_20206_() + 1f;

        // Rotation.
        Vec2 rotation = mc.f_91075_.m_20155_();

        // Render waypoint.
        this.drawWaypoint(
                entity,
                graphics,
                game,
                color,
                r,
                r1,
                y,
                rotation,
                a,
                rx,
                r2
        );
    }

    private void drawWaypoint(@Nonnull T entity, @Nonnull GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> game, int color, int r, int r1, float y, @Nonnull Vec2 rotation, float a, float rx, float r2) {
        // Vars.
        float alpha = 0.5f;
        // The icon path is built from the subclass's class name, so "unknown" resolves to
        // unknown.png in that folder.
        ResourceLocation iconTexture = ResourceHelper.location("textures/gui/game/loadout/" + this.getClassName(entity, game) + ".png");

        // If the entity is a player.
        if (entity instanceof Player player) {
            PlayerState state = PlayerDataManager.getState(player.m_20148_());
            // While the player's waypoint timer is positive, the state's texture and a fixed
            // colour replace the class icon.
            if (state.waypointTimer > 0) {
                iconTexture = state.getTexture();
                color = -171;
                // The absolute sine gives a pulse between 0 and 1 that repeats about every 31.4
                // render ticks: 0 at tick 0 and close to 1 near tick 15.7.
                alpha = Math.abs((float) Math.sin(RenderUtil.getRenderTicks() / 10f));
            }
        }

        // The arguments are r as the background size, r1 as the icon size, a as the scale, rx as
        // the background offset and r2 as the icon offset; the icon is drawn 3 higher, at -11.
        renderWaypoint(
                graphics,
                color,
                r,
                r1,
                y,
                rotation,
                a,
                rx,
                r2,
                iconTexture,
                playerWaypointTexture,
                alpha
        );
    }

    /**
     * Subclasses must never return null from these two methods, because shouldRender calls equals
     * on the name and drawWaypoint concatenates it.
     */
    public abstract String getTeamName(@Nonnull T entity, @Nonnull Game<?, ?, ?, ?> game);
    public abstract String getClassName(@Nonnull T entity, @Nonnull Game<?, ?, ?, ?> game);
}
