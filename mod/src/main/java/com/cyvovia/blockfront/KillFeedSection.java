package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract representation of a section within a kill feed.
 *
 * <p>Each {@code KillFeedSection} defines a single renderable element in a kill feed event,
 * such as text, icons, or items. Subclasses implement how this section is
 * measured, rendered, networked, or styled.
 *
 * <p>All implementations must be registered with {@link KillFeedSections} using a unique byte ID
 * to support synchronization across client and server.
 */
public abstract class KillFeedSection {

    /**
     * The standard size of an icon section in pixels.
     */
    public static final int ICON_SIZE = 11;

    /**
     * Optional client-side measurement step.
     * <p>
     * Used to pre-calculate any text widths or render layouts
     * needed by {@link #getWidth(Font)} or rendering logic.
     * </p>
     *
     * @param minecraft current {@link Minecraft} instance.
     * @param font      default GUI font.
     */
    @OnlyIn(Dist.CLIENT)
    public void measure(@NotNull Minecraft minecraft, @NotNull Font font) {
    }

    /**
     * Renders any extra content that should be drawn directly onto the screen,
     * outside the standard {@link Widget} render pipeline.
     * <p>
     * Most sections do not use this method, but it is available for special cases
     * where additional direct rendering is required.
     * </p>
     *
     * @param minecraft      the current {@link Minecraft} instance.
     * @param sessionInfo    the current session info context.
     * @param feedRenderData immutable frame-by-frame render state.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderContent(
            @NotNull Minecraft minecraft,
            @NotNull Game<?, ?, ?> sessionInfo,
            @NotNull FeedContext feedRenderData
    );

    /**
     * Creates a new {@link Widget} that represents the visual element of this section.
     *
     * <p>Used by the rendering system to display the section’s content inside the kill feed.
     *
     * @param font the current client font.
     * @return a renderable row containing this section’s visual elements.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract @NotNull Widget<?> createRenderable(@NotNull Font font);

    /**
     * Returns the expected pixel width of this section.
     *
     * <p>This value is used to calculate layout alignment and spacing in the kill feed.
     *
     * @param font the current client font.
     * @return width in pixels.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract int getWidth(@NotNull Font font);

        /**
     * Returns a color identifying this section type.
     *
     * @return an ARGB color value.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract int getColor();

    /**
     * Serializes and writes this section’s data to a {@link RegistryFriendlyByteBuf}.
     *
     * @param buffer the buffer to write data into.
     */
    public abstract void writeData(@NotNull RegistryFriendlyByteBuf buffer);

    /**
     * Reads and applies section data from a {@link RegistryFriendlyByteBuf}.
     *
     * @param buffer the buffer to read from.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void readData(@NotNull RegistryFriendlyByteBuf buffer);
}
