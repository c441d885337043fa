/*
 * Draws one profile as a dropdown card with a glowing backdrop, a posed player model and the
 * profile name, and opens a ProfileScreen for that profile when clicked. tick eases a hover value
 * toward 1 while the card is hovered and unlocked, and toward 0 otherwise. It keeps the prior
 * value so render can blend the two by partial tick. The blended value sets glow opacity, model
 * turn and lift, and how far the look, sway, drift and bobbing offsets move the model. Locked
 * profiles get no tooltip, no hover effect and no click action.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;

public class ProfileDropdown extends ScreenWidget {
   private static final Component profileTip = Component.translatable("bf.dropdown.text.profile.tip");
   private final ProfileEntry profile;
   private final int index;
   private float hoverProgress;
   private float prevHoverProgress;

   public ProfileDropdown(int posX, int posY, int width, int height, @Nonnull Screen screen, int profileIndex, @Nonnull ProfileEntry selectedProfile) {
      super(posX, posY, width, height, screen);
      this.index = profileIndex;
      this.profile = selectedProfile;
      // Only unlocked profiles show the tip, matching isInteractable, which also excludes locked
      // ones.
      if (!selectedProfile.isLocked()) {
         this.setTooltip(profileTip);
         this.enableTooltip();
      }
   }

   @Override
   public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super.render(minecraft, graphics, mouseX, mouseY, partialTick);
      PoseStack stack = graphics.pose();
      float halfWidth = (float)this.width / 2.0F;
      float halfHeight = (float)this.height / 2.0F;
      float centerX = (float)this.x + halfWidth;
      float centerY = (float)this.y + halfHeight;
      float progress = MathUtils.lerp(this.hoverProgress, this.prevHoverProgress, partialTick);
      // Odd and even indices use different base poses so neighbouring cards differ; for example,
      // index 1 fully hovered turns to 45 + 10 = 55 and bobs by 5 + 10 = 15.
      float angle = (float)(this.index % 2 == 1 ? 45 : 60) + 10.0F * progress;
      float bob = (float)(this.index % 2 == 1 ? 5 : 20) + 10.0F * progress;
      float zOffset = (float)(this.index % 2 == 1 ? 0 : 30);
      DisplayPlayer player = RenderUtils.playerCache.getOrCreate(minecraft, this.profile.getPlayerInfo());
      Vec2 offset = player.getLook(partialTick).scale(4.0F);
      float sway = 5.0F * MathUtils.lerp(ClientTickState.sway, ClientTickState.prevSway, minecraft.getFrameTime());
      float drift = 10.0F * MathUtils.lerp(ClientTickState.drift, ClientTickState.prevDrift, minecraft.getFrameTime());
      float bobbing = 4.0F * (float)Math.sin((double)((float)RenderUtils.getRenderTicks() / 50.0F));
      float targetX = offset.x + drift;
      float targetY = bobbing * 1.5F + offset.y;
      float targetZ = -35.0F + bobbing + sway;
      // With progress at 0 the model sits at no offset, and it moves the full target offset only
      // when fully hovered.
      float renderX = MathUtils.lerp(0.0, targetX, progress);
      float renderY = MathUtils.lerp(0.0, targetY, progress);
      float renderZ = MathUtils.lerp(0.0, targetZ, progress);
      float legSwing = (float)Math.sin((double)(player.walkAnimation.position(partialTick) * 1.5F));
      // The name follows the same leg swing and bob as the model, so it moves with it.
      float nameY = (float)(this.y + this.height - 45) + legSwing + bob;
      RenderUtils.blitCentered(graphics, BFTextures.backgroundGlow, centerX, centerY, 100.0F, 100.0F, 0.0F, 0.5F);
      RenderUtils.blitCentered(graphics, BFTextures.hoverGlow, centerX, centerY, 120.0F, 150.0F, 0.0F, progress);
      RenderUtils.blitCentered(graphics, BFTextures.hoverGlow, centerX, centerY, 80.0F, 100.0F, 0.0F, progress);
      // Even-index cards are pushed 30 further along z, and the name is pushed another 400 so it
      // draws over the model; the nested pops restore the pose for later widgets.
      stack.pushPose();
      stack.translate(0.0F, 0.0F, zOffset);
      RenderUtils.renderEntity(graphics, minecraft, player, centerX, centerY + bob + 35.0F + legSwing, angle, renderX, renderZ, renderY, partialTick);
      stack.pushPose();
      stack.translate(0.0F, 0.0F, 400.0F);
      RenderUtils.renderProfileName(minecraft, graphics, centerX, nameY, this.profile, this.isInteractable());
      stack.popPose();
      stack.popPose();
   }

   @Override
   public void tick(@Nonnull Minecraft minecraft) {
      super.tick(minecraft);
      // The previous value is saved before the update so render can interpolate between the two
      // ticks.
      this.prevHoverProgress = this.hoverProgress;
      // Each tick closes half the remaining gap, so hovering from 0 gives 0.5, 0.75, 0.875 and so
      // on.
      this.hoverProgress = Mth.lerp(0.5F, this.hoverProgress, this.isInteractable() ? 1.0F : 0.0F);
   }

   @Override
   public boolean mouseClicked(@Nonnull Minecraft minecraft, double mouseX, double mouseY, int button) {
      if (this.isInteractable()) {
         minecraft.getSoundManager().play(SimpleSoundInstance.forUI((SoundEvent)ModSounds.buttonClick.get(), 1.0F));
         minecraft.setScreen(new ProfileScreen(this.parentScreen, this.profile.getId()));
         return true;
      } else {
         // A click on a locked or unhovered card is passed to the base widget instead.
         return super.mouseClicked(minecraft, mouseX, mouseY, button);
      }
   }

   private boolean isInteractable() {
      return this.hovered && !this.profile.isLocked();
   }
}
