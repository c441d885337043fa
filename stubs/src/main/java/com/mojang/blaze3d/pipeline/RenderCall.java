// Stand-in for the host's com.mojang.blaze3d.pipeline.RenderCall.
package com.mojang.blaze3d.pipeline;

public interface RenderCall {
    void execute();
}
