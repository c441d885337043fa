// Stand-in for the host's com.mojang.blaze3d.pipeline.RenderCall (written from its callers).
package com.mojang.blaze3d.pipeline;

public interface RenderCall {
    void execute();
}
