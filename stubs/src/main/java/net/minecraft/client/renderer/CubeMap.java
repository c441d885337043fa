// Stand-in for the host's net.minecraft.client.renderer.CubeMap (written from its callers).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

// Six face textures named base_0..base_5; drawing them does nothing visible.
public class CubeMap {
    private final ResourceLocation[] images = new ResourceLocation[6];

    public CubeMap(ResourceLocation base) {
        for (int i = 0; i < 6; i++) images[i] = base.withPath(base.getPath() + "_" + i + ".png");
    }

    public void render(Minecraft minecraft, float pitch, float yaw, float alpha) {
    }
}
