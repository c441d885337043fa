package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A kill feed section that renders an icon, typically representing a modifier or feedback (e.g., headshot).
 */
public class IconSection extends KillFeedSection {
    /**
     * STYLE_ONE and STYLE_TWO are distinct bit flags, so they can be combined with OR.
     */
    private static final int STYLE_ONE = 0x01;
    private static final int STYLE_TWO = 0x02;

    @NotNull
    private ResourceLocation iconTexture;

    @NotNull
    private String iconName;

    /**
     * Constructs an icon section with the specified icon path.
     *
     * @param iconName the name of the icon file without extension (e.g., "headshot").
     */
    public IconSection(@NotNull String iconName) {
        this.iconName = iconName;
        // The texture comes from the name, e.g. "headshot" gives
        // "textures/gui/killfeed/headshot.png" via ResourceHelper.bfLocation.
        this.iconTexture = ResourceLocations.bfLocation("textures/gui/killfeed/" + iconName + ".png");
    }

    /**
     * Constructs an icon section with the default icon. (headshot)
     */
    public IconSection() {
        this("headshot");
    }

    @Override
    public void renderContent(@NotNull Minecraft minecraft, @NotNull Game<?, ?, ?> sessionInfo,
                              @NotNull FeedContext feedContext) {
    }

    @Override
    public @NotNull Widget<?> createRenderable(@NotNull Font font) {
        SpacerWidget context = new SpacerWidget().setSize(13.0F, ICON_SIZE);
        new TextureWidget(this.iconTexture)
                .setX(1.0F).setY(0.0F)
                .setSize(ICON_SIZE, ICON_SIZE)
                .addTo(context);
        return context;
    }

    @Override
    public int getWidth(@NotNull Font font) {
        // The icon is 11 wide plus 1 pixel on each side, which gives 13. This matches the render
        // context width and the x offset of 1.
        return ICON_SIZE + 2;
    }

    @Override
    public int getColor() {
        return 0xFFFF0000;
    }

    @Override
    public void readData(@NotNull RegistryFriendlyByteBuf buffer) {
        // Only the name goes over the network, so the texture must be rebuilt here after reading
        // it.
        this.iconName = buffer.readUtf();
        this.iconTexture = ResourceLocations.bfLocation("textures/gui/killfeed/" + this.iconName + ".png");
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buffer) {
        buffer.writeUtf(this.iconName);
    }
}
