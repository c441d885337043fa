package com.cyvovia.blockfront;

/** The helpers of {@link GuiRenderUtil}, under the name that the 012 files call them by. */
public final class RenderUtil2 extends GuiRenderUtil {
    private RenderUtil2() {
    }
}
