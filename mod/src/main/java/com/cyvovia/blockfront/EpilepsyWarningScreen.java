/*
 * Shows the epilepsy warning as an intro screen with its own background texture and no music
 * event. A single button is described through ButtonBuilder with ally team colors, a tooltip and a
 * white text tint. Clicking it records acceptance in the client config, saves the settings, passes
 * the parent screen on to the intro flow, and then finishes. The title and message are drawn
 * through renderTitleAndMessage.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An intro screen that shows the epilepsy warning over its own background, with no music.
 */
public class EpilepsyWarningScreen extends MessageIntroScreen {
   @NotNull
   private static final Component titleText = Component.translatable("bf.message.intro.epilepsy.title");
   @NotNull
   private static final Component messageText = Component.translatable("bf.message.intro.epilepsy.message");
   /**
    * The tip uses the hovered ally color, the same color the button uses for its hover background.
    */
   @NotNull
   private static final Component tipText = Component.translatable("bf.message.intro.epilepsy.understand.button.tip").withColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID);
   @NotNull
   private static final Component buttonText = Component.translatable("bf.message.understand");
   @NotNull
   private static final ResourceLocation backgroundTexture = ResourceLocations.bfLocation("textures/gui/background/intro/background_epilepsy.png");

   @Override
   @NotNull
   protected List<ButtonBuilder> createButtons() {
      List<ButtonBuilder> list = new ObjectArrayList<>();
      // Since setColors gives a background color, build applies the hover color as well, and the
      // white tint is made fully opaque.
      list.add(
         new ButtonBuilder(buttonText, () -> {
            // Acceptance is saved to the client config (and its file) before the intro moves on from
            // this screen and it finishes.
            ClientConfig.epilepsyWarningAccepted.setValue(true);
            SettingsIO.save(ClientModManager.getInstance());
            // The parent screen is handed on so the intro flow can continue from there.
            IntroFlow.proceed(this.parent);
            finish();
         })
            .setTooltip(tipText)
            .setColors(ColorReferences.COLOR_TEAM_ALLIES_SOLID, ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID)
            .setTint(ColorReferences.COLOR_WHITE)
      );
      return list;
   }

   @Nullable
   @Override
   protected SoundEvent getMusicEvent() {
      // Returning null plays no music on this screen.
      return null;
   }

   @Override
   @Nullable
   protected ResourceLocation getBackgroundTexture() {
      return backgroundTexture;
   }

   @Override
   protected void renderMessage(@NotNull SpacerWidget renderContext) {
      this.renderTitleAndMessage(renderContext, titleText, messageText, 1);
   }
}
