/*
 * Declares a client trigger: a test against the game client and an input context, plus the
 * settings option tied to it.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public interface ClientTrigger {
   boolean canTrigger(@Nonnull Minecraft minecraft, @Nonnull InputContext context);

   @Nonnull
   ClientSettings.Option getSettings();
}
