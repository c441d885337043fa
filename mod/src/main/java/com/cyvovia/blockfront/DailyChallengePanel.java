/*
 * A 16x16 icon widget stacks a background fill, a recolorable status badge and the challenges
 * texture, with a tooltip listing the local player's daily challenges. refresh sets the badge
 * color and runs at construction and on each refresh event. buildTooltip produces the tooltip
 * lines on demand. Both read the current ClientModManager and the local profile and apply the same
 * cloud-connected check, so the badge and the tooltip agree on when challenge data is shown.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.Challenge;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class DailyChallengePanel extends Widget<DailyChallengePanel> {
   public static final float ICON_SIZE = 16.0F;
   private static final ResourceLocation ICON_TEXTURE = ResourceLocations.bfLocation("textures/gui/menu/icons/challenges.png");
   private static final Component TITLE = Component.translatable("bf.menu.dailychallenge.title").withColor(16777045);
   private static final Component DESCRIPTION = Component.translatable("bf.menu.dailychallenge.description").withStyle(ChatFormatting.GRAY);
   private static final ColorValue ICON_COLOR = ColorValue.of(ThemeColors.getPrimaryColor());
   private static final ColorValue COMPLETE_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);
   private static final ColorValue INCOMPLETE_COLOR = ColorValue.of(2005436552);
   @NotNull
   private final FillWidget statusBadge;

   public DailyChallengePanel() {
      this.setSize(16.0F, 16.0F);
      ((FillWidget)((FillWidget)new FillWidget(ICON_COLOR).setFilled()).addEffect(new BackgroundFill())).addTo(this);
      // Kept as a field because refresh recolors it after construction; it is added after the
      // background fill and before the texture.
      this.statusBadge = ((FillWidget)new FillWidget(INCOMPLETE_COLOR).setFilled()).addTo(this);
      ((TextureWidget)new TextureWidget(ICON_TEXTURE).setFilled()).addTo(this);
      ((DailyChallengePanel)this.tooltip().title(TITLE)).lines(this::buildTooltip);
      this.refresh();
      this.onRefresh(this::refresh);
   }

   private void refresh() {
      ClientModManager clientModManager = ClientModManager.current();
      // No manager means the badge keeps its current color.
      if (clientModManager == null) {
         return;
      }
      Minecraft minecraft = Minecraft.getInstance();
      PlayerProfile profile = ((ClientProvider)clientModManager.getProvider()).getLocalPlayer(minecraft);
      // The badge turns the theme yellow whenever the cloud is connected and any challenge exists,
      // whether or not those challenges are completed.
      boolean active = isCloudConnected(clientModManager) && !profile.getChallenges().isEmpty();
      this.statusBadge.setColor(active ? COMPLETE_COLOR : INCOMPLETE_COLOR);
   }

   @NotNull
   private List<Component> buildTooltip() {
      ClientModManager clientModManager = ClientModManager.current();
      // With no manager the tooltip shows only the title set on the tooltip itself, plus no lines.
      if (clientModManager == null) {
         return List.of();
      }
      Minecraft minecraft = Minecraft.getInstance();
      ClientProvider provider = (ClientProvider)clientModManager.getProvider();
      PlayerProfile profile = provider.getLocalPlayer(minecraft);
      ObjectList<Challenge> challenges = profile.getChallenges();
      ObjectArrayList<Component> lines = new ObjectArrayList();
      // Disconnected or with no challenges, the tooltip falls back to the title and the gray
      // description.
      if (!isCloudConnected(clientModManager) || challenges.isEmpty()) {
         lines.add(TITLE);
         lines.add(DESCRIPTION);
         return lines;
      }
      // Example: three challenges with two completed produce the title followed by a gray "
      // (2/3)".
      long completedCount = challenges.stream().filter(Challenge::isCompleted).count();
      lines.add(TITLE.copy().append(Component.literal(" (" + completedCount + "/" + challenges.size() + ")").withStyle(ChatFormatting.GRAY)));

      for (Challenge challenge : challenges) {
         // Each challenge name is green if completed and gray otherwise, in the profile's list
         // order.
         lines.add(Component.literal(ChallengeNames.getName(challenge).getString()).withStyle(challenge.isCompleted() ? ChatFormatting.GREEN : ChatFormatting.GRAY));
      }

      return lines;
   }

   /**
    * Connection state is read from the socket of the cloud connection, which is cast to
    * PlayerRequests here.
    */
   private static boolean isCloudConnected(@NotNull ClientModManager clientModManager) {
      return ((PlayerRequests)clientModManager.getCloudConnection()).getSocket().isConnected();
   }
}
