/*
 * Draws a team-only loadout icon above living entities in place of a text nametag. Subclasses
 * supply each entity's team name and class key, and this base decides visibility and picks the
 * icon geometry. shouldRenderNameTag requires line of sight, a team match and that the entity is
 * not riding anything. renderNameTag then fixes sizes and offsets and passes them to
 * renderLoadoutIcon, which resolves the class texture and hands everything to the inherited
 * drawIcon.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

public abstract class LoadoutIconRenderer<T extends LivingEntity> extends NameTagRenderer<T> {

    /**
     * Health below this counts as injured; subclasses compare against it, as the player renderer
     * does to swap in its injured icon.
     */
    protected static final float injuredHealthThreshold = 15.0f;
    protected static final ResourceLocation textureDefault = ResourceLocations.bfLocation("textures/misc/waypoints/waypoint_player.png");

    public abstract String getTeamName(@Nonnull T entity, @Nonnull Game<?, ?, ?> match);

    public abstract String getClassKey(@Nonnull T entity, @Nonnull Game<?, ?, ?> match);

    /**
     * The icon path comes from the class key, so key "x" maps to textures/gui/game/loadout/x.png,
     * drawn over textureDefault at half opacity; subclasses override this to change texture,
     * background or alpha.
     */
    public void renderLoadoutIcon(@Nonnull T player, @Nonnull GuiGraphics graphics, @Nonnull Game<?, ?, ?> match, int color, int backgroundSize, int iconSize, float yOffset, @Nonnull Vec2 rotation, float scale, float backgroundOffset, float iconOffset) {
        // Get the texture for the player class.
        final ResourceLocation texture = ResourceLocations.bfLocation("textures/gui/game/loadout/" + this.getClassKey(player, match) + ".png");

        // Draw the icon.
        this.drawIcon(graphics, color, backgroundSize, iconSize, yOffset, rotation, scale, backgroundOffset, iconOffset, texture, textureDefault, 0.5f);
    }

    @Override
    public boolean shouldRenderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, LocalPlayer cameraPlayer, @Nonnull T entity, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team chatStyle) {
        // Hide the tag when the camera player has no line of sight.
        if (cameraPlayer != null && !cameraPlayer.hasLineOfSight(entity)) {
            return false;
        }

        // Only render the nametag if the player is on the same team we are rendering the nametag for.
        final String team = this.getTeamName(entity, match);
        // The team comparison is exact and case-sensitive, and mounted entities get no tag.
        return team.equals(chatStyle.getName()) && entity.getVehicle() == null;
    }

    @Override
    public void renderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, @Nonnull T living, GuiGraphics graphics, float partialTicks, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team chatStyle, int color) {
        // Make sure the camera entity exists.
        if (minecraft.cameraEntity == null) return;

        final int backgroundSize = 28;
        final int iconSize = 16;
        // Anchors the icon one block above the top of the hitbox, e.g. 2.8 for a 1.8-tall entity.
        final float yOffset = living.getBbHeight() + 1.0f;
        final Vec2 rotation = minecraft.cameraEntity.getRotationVector();
        final float scale = 0.025f;
        // Negative half-size offsets center both quads on the anchor: -14 for the 28-wide
        // background, -8 for the 16-wide icon.
        final float backgroundOffset = -backgroundSize / 2f;
        final float iconOffset = -iconSize / 2f;

        // Render the loadout icon.
        this.renderLoadoutIcon(living, graphics, match, color, backgroundSize, iconSize, yOffset, rotation, scale, backgroundOffset, iconOffset);
    }
}
