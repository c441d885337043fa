// Stand-in for the host's com.mojang.blaze3d.pipeline.RenderTarget.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

// Holds its size and ids; ids are handed out in order, no GL object is made.
public abstract class RenderTarget {
    private static int nextId = 1;
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public final boolean useDepth;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;
    public final float[] clearChannels = {1f, 1f, 1f, 0f};
    public int filterMode = 9728;

    public RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    public void resize(int width, int height, boolean clearError) {
        destroyBuffers();
        createBuffers(width, height, clearError);
    }

    public void createBuffers(int width, int height, boolean clearError) {
        this.width = this.viewWidth = width;
        this.height = this.viewHeight = height;
        this.frameBufferId = nextId++;
        this.colorTextureId = nextId++;
        this.depthBufferId = useDepth ? nextId++ : -1;
    }

    public void destroyBuffers() {
        frameBufferId = colorTextureId = depthBufferId = -1;
    }

    public int getColorTextureId() {
        return colorTextureId;
    }

    public int getDepthTextureId() {
        return depthBufferId;
    }

    public void copyDepthFrom(RenderTarget other) {
    }

    public void bindWrite(boolean setViewport) {
        GlStateManager._glBindFramebuffer(36160, frameBufferId);
    }

    public void unbindWrite() {
        GlStateManager._glBindFramebuffer(36160, 0);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        clearChannels[0] = red;
        clearChannels[1] = green;
        clearChannels[2] = blue;
        clearChannels[3] = alpha;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void clear(boolean clearError) {
    }
}
