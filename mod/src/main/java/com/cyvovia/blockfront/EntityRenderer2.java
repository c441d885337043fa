package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderNameTagEvent;

/**
 * Client-only base for overlays drawn during a name-tag render event: shouldRender decides whether
 * to draw, render draws. The shared renderWaypoint helper lays out a background with an icon on
 * top.
 */
@OnlyIn(Dist.CLIENT)
public abstract class EntityRenderer2<T extends Entity> {

    /**
     * One renderer per entity type, shared statically. Registering the same type again replaces
     * the earlier renderer.
     */
    @Nonnull
    private static final Map<EntityType<?>, EntityRenderer2<?>> renderers = new Object2ObjectOpenHashMap<>();

    @Nullable
    public static EntityRenderer2<?> getRenderer(@Nonnull EntityType<?> type) {
        // Returns null when nothing was registered for the type, so callers must check before
        // using the result.
        return renderers.get(type);
    }

    public static void register(@Nonnull EntityType<?> type, @Nonnull EntityRenderer2<?> renderer) {
        renderers.put(type, renderer);
    }

    /**
     * Renders a waypoint: a background texture with an icon drawn on top of it.
     *
     * @param graphics {@link GuiGraphics} buffer.
     * @param color Color passed along when rendering the background texture.
     * @param backgroundSize Size of the background texture.
     * @param iconSize Size of the icon texture.
     * @param yOffset Offset on the y-axis (height) to render the waypoint at.
     * @param rotation {@link Vec2} value for rotation of the apparatus.
     * @param scale Scaling factor for the waypoint.
     * @param backgroundScale Value passed as both coordinates of the background texture.
     * @param iconScale Value from which the coordinates of the icon texture are taken.
     * @param iconTexture {@link ResourceLocation} icon texture.
     * @param backgroundTexture {@link ResourceLocation} background texture.
     * @param alpha Alpha value for rendering the waypoint.
     */
    static void renderWaypoint(@Nonnull GuiGraphics graphics,
                               int color, int backgroundSize, int iconSize,
                               float yOffset, Vec2 rotation,
                               float scale, float backgroundScale, float iconScale,
                               @Nonnull ResourceLocation iconTexture,
                               @Nonnull ResourceLocation backgroundTexture,
                               float alpha) {
        // The calls at 64 and 100 bracket the transforms below. They must stay paired so the
        // offset, rotation and scale do not leak into later drawing on the same graphics.
        PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();

        // Translate the pose stack.
        poseStack.m_85837_(0.0, yOffset, 0.0);

        // Rotate around the Y axis.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-rotation.f_82471_));

        // Scale the pose stack.
        poseStack.m_85841_(-scale, -scale, scale);

        // Render the background.
        RenderUtil.renderTintedTexture(
                graphics,
                backgroundTexture,
                backgroundScale,
                backgroundScale,
                backgroundSize,
                backgroundSize,
                0f,
                alpha,
                color
        );

        // Render the waypoint icon.
        RenderUtil.renderTexture(
                graphics,
                iconTexture,
                iconScale,
                iconScale - 3f,
                iconSize,
                iconSize,
                0f,
                alpha
        );

        // Must run after both textures are drawn and must match the call at 64.
        poseStack.m_85849_();
    }

    public abstract boolean shouldRender(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, LocalPlayer player, @Nonnull T entity, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> bonus, @Nonnull Team team);

    public abstract void render(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, @Nonnull T entity, GuiGraphics graphics, float partialTick, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> bonus, @Nonnull Team team, int color);
}
