package com.cyvovia.blockfront;

/** The client render clock ({@link GuiRenderUtil#getTime()}) under the name the lights use. */
public final class RenderTimer extends GuiRenderUtil { private RenderTimer() {} }
