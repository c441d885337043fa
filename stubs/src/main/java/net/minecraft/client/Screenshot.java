// Stand-in for the host's net.minecraft.client.Screenshot.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    // The stand-in draws nothing, so the frame read back is the target's size with every pixel clear.
    public static NativeImage takeScreenshot(RenderTarget target) {
        return new NativeImage(Math.max(1, target.width), Math.max(1, target.height), false);
    }
}
