package com.cyvovia.blockfront;

/** The helpers of {@link GuiRenderUtil}, under the name that part 019's files call them by. */
public final class RenderUtil extends GuiRenderUtil {
    private RenderUtil() {
    }
}
