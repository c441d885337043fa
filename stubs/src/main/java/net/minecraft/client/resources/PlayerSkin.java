// Stand-in for the host's net.minecraft.client.resources.PlayerSkin.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record PlayerSkin(ResourceLocation texture, @Nullable ResourceLocation capeTexture, Model model) {
    public enum Model {
        SLIM,
        WIDE
    }
}
