/*
 * Draws a client-side marker for a world position, with an icon and a lifetime. checkInRange
 * returns true when the player is within 5 blocks or when the lifetime has run out. It decrements
 * the lifetime only on calls where the player is farther away. render colours the marker with the
 * local player's team colour and projects the world position to screen coordinates. It sets
 * opacity from the distance to the screen centre, then draws four textures stacked at that point.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class RadioIndicator {

    @NotNull
    private static final ResourceLocation RADIO_BG_TEXTURE = ModResources.bfLocation("textures/gui/game/radio/bg.png");
    @NotNull
    private static final ResourceLocation BACKSHADOW_TEXTURE = ModResources.bfLocation("textures/gui/backshadow_white.png");
    private static final int ICON_SIZE_SMALL = 16;
    /**
     * 64 pixels.
     */
    private static final int ICON_SIZE_LARGE = ICON_SIZE_SMALL * 4;

    @Nonnull
    private final RadioType source;
    @NotNull
    private final ResourceLocation icon;
    private final Vec3 position;
    /**
     * Counts down only in checkInRange, and only while the player is out of range.
     */
    private int lifetime;

    public RadioIndicator(@NotNull String icon, int lifetime, @NotNull Vec3 position, @Nonnull RadioType source) {
        // For example, icon "x" resolves to textures/gui/game/radio/x.png.
        this.icon = ModResources.bfLocation("textures/gui/game/radio/" + icon + ".png");
        this.lifetime = lifetime;
        this.position = position;
        this.source = source;
    }

    public boolean checkInRange(@NotNull LocalPlayer player) {
        // Distance in blocks, taken as the square root of the squared distance.
        final float distance = Mth.sqrt((float) player.distanceToSqr(this.position));

        if (distance <= 5.0F) {
            return true;
        }

        // The post-decrement tests the old value. With a lifetime of 2, far calls return false,
        // false, then true, and keep returning true as the value goes negative.
        return lifetime-- <= 0;
    }

    public void render(@NotNull Camera camera, @NotNull LocalPlayer player, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull MapProvider<?> provider, float deltaTick) {
        final Team role = provider.getTeam(player.getUUID());

        // With no team for the player, nothing is drawn.
        if (role == null) {
            return;
        }

        // Adding -16777216, which is 0xFF000000, gives the team's RGB colour full alpha;
        // requireNonNull throws if the team style has no colour.
        final int color = -16777216 + Objects.requireNonNull(role.getStyle().getColor()).getValue();
        final int screenWidth = graphics.guiWidth();
        final int screenHeight = graphics.guiHeight();

        final RenderUtil2.ScreenPosition pos = RenderUtil2.worldToScreen(this.getPosition(), camera, screenWidth, screenHeight, 32, deltaTick);
        // Pixel distance from the projected point to the screen centre.
        final float offsetLength = Mth.sqrt((pos.x() - screenWidth / 2.0F) * (pos.x() - screenWidth / 2.0F) + (pos.y() - screenHeight / 2.0F) * (pos.y() - screenHeight / 2.0F));
        // Half the screen diagonal, with integer halving. For example, 320 by 240 gives sqrt(160
        // squared plus 120 squared), which is 200.
        final float maxLength = Mth.sqrt((screenWidth / 2) * (screenWidth / 2) + (screenHeight / 2) * (screenHeight / 2));

        // fades in the further the indicator is from the screen centre
        final float alpha = offsetLength / maxLength;

        // The push and pop keep the translation local to this indicator.
        stack.pushPose();
        stack.translate(pos.x(), pos.y(), 0.0F);

        // Layers are drawn bottom to top at the same origin: a team-coloured shadow at 64 pixels,
        // a white shadow at 32 pixels with a quarter of the alpha, a team-coloured background at
        // 32 pixels, and the icon at 16 pixels. With the 200-pixel half diagonal, a point 100
        // pixels off centre gets an alpha of 0.5.
        RenderUtil2.drawTexture(stack, graphics, BACKSHADOW_TEXTURE, 0, 0, RadioIndicator.ICON_SIZE_LARGE, RadioIndicator.ICON_SIZE_LARGE, 0.0F, alpha, color);
        RenderUtil2.drawTexture(stack, graphics, BACKSHADOW_TEXTURE, 0, 0, RadioIndicator.ICON_SIZE_LARGE / 2, RadioIndicator.ICON_SIZE_LARGE / 2, 0.0F, 0.25f * alpha, 0x00FFFFFF);
        RenderUtil2.drawTexture(stack, graphics, RADIO_BG_TEXTURE, 0, 0, RadioIndicator.ICON_SIZE_LARGE / 2, RadioIndicator.ICON_SIZE_LARGE / 2, 0.0F, alpha, color);
        RenderUtil2.drawTexture(stack, graphics, this.getIcon(), 0, 0, ICON_SIZE_SMALL, ICON_SIZE_SMALL, 0.0F, alpha, 0x00FFFFFF);

        stack.popPose();
    }

    @NotNull
    public RadioType getSource() {
        return this.source;
    }

    @NotNull
    public ResourceLocation getIcon() {
        return this.icon;
    }

    @NotNull
    public Vec3 getPosition() {
        return this.position;
    }
}
