/*
 * Draws a waypoint above a vehicle for players on the team that getDriverName reports. The vehicle
 * is skipped when the local player has no m_142582_ result for it or is in it through m_20202_.
 * Sizes are larger than the living-entity waypoint, and the height depends on the vehicle's
 * configuration. Drawing goes through the shared renderWaypoint.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.client.event.RenderNameTagEvent;

public class VehicleWaypointRenderer extends EntityRenderer2<VehicleEntity> {

    /**
     * Used as the background for every vehicle waypoint; only the icon and the colour vary.
     */
    @Nonnull
    private static final ResourceLocation vehicleWaypointTexture = ResourceHelper.location("textures/misc/waypoints/waypoint_vehicle.png");

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldRender(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, LocalPlayer localPlayer, @Nonnull VehicleEntity vehicle, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> bonus, @Nonnull Team team) {
        // The vehicle the local player is in, by m_20202_, gets no waypoint, and neither does one
        // for which m_142582_ is false.
        if (mc.f_91074_ != null && (!mc.f_91074_.m_142582_(vehicle) || vehicle.equals(mc.f_91074_.m_20202_()))) {
            return false;
        }

        String driverTeamName = vehicle.getDriverName();
        // The comparison ignores case, and a null value from getDriverName gives false, so no
        // waypoint is drawn.
        return team.getName().equalsIgnoreCase(driverTeamName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, @Nonnull VehicleEntity vehicle, GuiGraphics graphics, float partialTick, @Nonnull Game<?, ?, ?, ?> clientGame, @Nonnull Bonus<?> bonus, @Nonnull Team team, int color) {
        // Vehicle config.
        VehicleType config = vehicle.getVehicleConfig();

        // Ranges and heights.
        int r = 42;
        // As with living entities, each offset is minus half its size: the 42-wide background at
        // -21 and the 24-wide icon at -12, with the icon drawn 3 higher at -15.
        int r1 = 24;
        float rx = -21f;
        float r2 = -12f;
        // The height is m_20206_ plus 3, minus the config's turnBoost; for 2.0 and 0.5 it is 4.5.
        float y = vehicle.m_20206_() + 3f - config.turnBoost;
        Vec2 rotation = mc.f_91075_.m_20155_();
        float a = 0.025f;

        // Vars.
        float alpha = 0.5f;
        // The icon file is named after the config's vehicleType.
        ResourceLocation iconTexture = ResourceHelper.location("textures/gui/game/vehicle/" + config.vehicleType + ".png");

        // If the driver is a player.
        if (vehicle.getDriver() instanceof Player player) {
            PlayerState state = PlayerDataManager.getState(player.m_20148_());
            if (state.waypointTimer > 0) {
                iconTexture = state.getTexture();
                color = -171;
                // Same pulse as for players: the absolute sine of ticks over 10 gives a value from
                // 0 to 1 that repeats about every 31.4 ticks.
                alpha = Math.abs((float) Math.sin(RenderUtil.getRenderTicks() / 10f));
            }
        }

        // The scale of 0.025 is the same as for living entities, so only the sizes, the offsets
        // and the height differ.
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
                vehicleWaypointTexture,
                alpha
        );
    }
}
