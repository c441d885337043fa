package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * Base of the overlays drawn at an entity's name tag (registered per entity type in
 * EntityRendererRegistry): shouldRenderNameTag decides, renderNameTag draws.
 */
public abstract class NameTagRenderer<T extends Entity> {

    public abstract boolean shouldRenderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, LocalPlayer localPlayer, @Nonnull T entity, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team team);

    public abstract void renderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, @Nonnull T entity, GuiGraphics graphics, float partialTicks, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team team, int color);

    /**
     * Draws a camera-facing icon yOffset above the entity: the tinted background (backgroundSize
     * square at backgroundOffset) and the icon on it (iconSize square at iconOffset, 3 px higher).
     */
    protected void drawIcon(@Nonnull GuiGraphics graphics, int color, int backgroundSize, int iconSize, float yOffset, @Nonnull Vec2 rotation, float scale, float backgroundOffset, float iconOffset, @Nonnull ResourceLocation icon, @Nonnull ResourceLocation background, float alpha) {
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(0.0, yOffset, 0.0);
        pose.mulPose(Axis.YP.rotationDegrees(-rotation.y));
        pose.scale(-scale, -scale, scale);
        GuiRenderUtil.drawTexture(pose, graphics, background, backgroundOffset, backgroundOffset, backgroundSize, backgroundSize, 0.0F, alpha, color);
        GuiRenderUtil.drawTexture(pose, graphics, icon, iconOffset, iconOffset - 3.0F, iconSize, iconSize, alpha);
        pose.popPose();
    }
}
