package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

/**
 * The intro runs IntroScreen2, LogoIntroScreen, StudioIntroScreen, then the main menu. A message
 * screen shown in front of it (the epilepsy warning) hands on to the screen it was put in front
 * of, or, with none, to the first intro screen.
 */
public final class IntroFlow {
    private IntroFlow() {
    }

    public static void proceed(@Nullable Screen parent) {
        Minecraft.getInstance().setScreen(parent != null ? parent : new IntroScreen2());
    }
}
