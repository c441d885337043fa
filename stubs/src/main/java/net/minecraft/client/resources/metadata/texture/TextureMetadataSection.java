// Stand-in for the host's net.minecraft.client.resources.metadata.texture.TextureMetadataSection.
package net.minecraft.client.resources.metadata.texture;

public class TextureMetadataSection {
    private final boolean blur;
    private final boolean clamp;

    public TextureMetadataSection(boolean blur, boolean clamp) {
        this.blur = blur;
        this.clamp = clamp;
    }

    public boolean isBlur() {
        return this.blur;
    }

    public boolean isClamp() {
        return this.clamp;
    }
}
