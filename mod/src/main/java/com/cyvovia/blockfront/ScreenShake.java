package com.cyvovia.blockfront;

/** The camera shake ({@link ScreenShakeManager#getShakeOffset(float)}) under the name the overlays use. */
public final class ScreenShake extends ScreenShakeManager { private ScreenShake() {} }
