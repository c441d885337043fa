// Stand-in for the host's net.minecraft.client.renderer.texture.SimpleTexture.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.client.resources.metadata.texture.TextureMetadataSection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

// Loads its image through getTextureImage and keeps its size; the pixels are not uploaded anywhere.
public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation location;

    public SimpleTexture(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public void load(ResourceManager resourceManager) throws IOException {
        try (TextureImage textureImage = getTextureImage(resourceManager)) {
            NativeImage image = textureImage.getImage();
            TextureMetadataSection meta = textureImage.getTextureMetadata();
            if (meta != null) setFilter(meta.isBlur(), false);
            if (image.getWidth() <= 0 || image.getHeight() <= 0) throw new IOException("Empty texture " + location);
        }
    }

    protected TextureImage getTextureImage(ResourceManager resourceManager) {
        try (InputStream stream = resourceManager.open(location)) {
            return new TextureImage(null, NativeImage.read(stream));
        } catch (IOException e) {
            return new TextureImage(e);
        }
    }

    protected static class TextureImage implements AutoCloseable {
        @Nullable
        private final TextureMetadataSection metadata;
        @Nullable
        private final NativeImage image;
        @Nullable
        private final IOException exception;

        public TextureImage(IOException exception) {
            this.exception = exception;
            this.metadata = null;
            this.image = null;
        }

        public TextureImage(@Nullable TextureMetadataSection metadata, NativeImage image) {
            this.exception = null;
            this.metadata = metadata;
            this.image = image;
        }

        @Nullable
        public TextureMetadataSection getTextureMetadata() {
            return metadata;
        }

        public NativeImage getImage() throws IOException {
            if (exception != null) throw exception;
            return image;
        }

        @Override
        public void close() {
            if (image != null) image.close();
        }
    }
}
