/*
 * Shows a vehicle icon as the nametag of team vehicles, replacing the text with a texture picked
 * from the vehicle's entity type. shouldRenderNameTag limits it to vehicles the local player can
 * see and is not riding, and whose team name matches the rendered team. renderNameTag sizes an
 * icon larger than the soldier one and anchors it above the hitbox. It then hands the icon to the
 * inherited drawIcon with the vehicle waypoint background. When the driver is a player marked for
 * a waypoint, that player's waypoint texture replaces the type icon and pulses.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

public class VehicleNameTagRenderer extends NameTagRenderer<Vehicle> {

    private static final ResourceLocation textureVehicle = ResourceLocations.bfLocation("textures/misc/waypoints/waypoint_vehicle.png");

    @Override
    public boolean shouldRenderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, LocalPlayer localPlayer, @Nonnull Vehicle vehicle, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team chatStyle) {
        // The visibility checks read minecraft.player, not the passed localPlayer; with no player,
        // only the team test applies.
        if (minecraft.player != null) {
            if (!minecraft.player.hasLineOfSight(vehicle) || vehicle.equals(minecraft.player.getVehicle())) return false;
        }
        // Unlike the loadout tag, this team match ignores case.
        return chatStyle.getName().equalsIgnoreCase(vehicle.getTeamName());
    }

    @Override
    public void renderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, @Nonnull Vehicle vehicle, GuiGraphics graphics, float partialTicks, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team chatStyle, int color) {
        // Get the vehicle's type.
        final ModComponent<Vehicle> vehicleType = vehicle.getConfig();

        // Setup the viewport for rendering.
        final int backgroundSize = 42;
        final int iconSize = 24;
        // Centers the quads on the anchor: -21 for the 42-wide background, -12 for the 24-wide
        // icon.
        final float backgroundOffset = -backgroundSize / 2f;
        final float iconOffset = -iconSize / 2f;
        // Three blocks over the hitbox, lowered by the type's nameTagOffset: a height of 2 and an
        // offset of 1 give 4.
        final float yOffset = (vehicle.getBbHeight() + 3f) - (vehicleType.nameTagOffset);
        final Vec2 rotation = minecraft.cameraEntity.getRotationVector();
        final float scale = 0.025f;

        // Selected texture
        ResourceLocation texture = ResourceLocations.bfLocation("textures/gui/game/vehicle/" + BuiltInRegistries.ENTITY_TYPE.getKey(vehicle.getType()).getPath() + ".png");
        float alpha = 0.5f;

        // If the vehicle's driver is a player with a waypoint, then we want to change the vehicle icon.
        Entity controllingPassenger = vehicle.getDriver();
        if (controllingPassenger instanceof Player playerControllingPassenger) {
            PlayerRoundData data = PlayerDataManager.getRoundData(playerControllingPassenger.getUUID());
            if (data.getWaypointTicks() > 0) {
                texture = data.getTexture();
                color = -171;
                // The expression |sin(t/10)| swings alpha between 0 and 1, repeating every 10π
                // units of GuiDraw.getTime().
                alpha = Math.abs((float) Math.sin(GuiDraw.getTime() / 10f));
            }
        }

        // Draw the icon.
        this.drawIcon(graphics, color, backgroundSize, iconSize, yOffset, rotation, scale, backgroundOffset, iconOffset, texture, textureVehicle, alpha);
    }
}
