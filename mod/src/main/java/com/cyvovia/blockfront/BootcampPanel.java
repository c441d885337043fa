/*
 * Shows a centered column of wrapped bootcamp description lines and hides itself once the local
 * player's profile says bootcamp is done. The constructor builds the layout once. refresh then
 * runs right away and again on every tick, recomputing visibility from the mod manager, its config
 * and the cloud connection status.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class BootcampPanel extends Widget<BootcampPanel> {
   private static final int WRAP_WIDTH = 240;
   private static final float SUBTITLE_SCALE = 0.5F;
   private static final float FULL_SCALE = 1.0F;
   private static final Component DESCRIPTION = Component.translatable("bf.message.bootcamp.description");
   private static final ColorValue THEME_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);

   public BootcampPanel() {
      Minecraft minecraft = Minecraft.getInstance();
      Font font = minecraft.font;
      Style textStyle = Style.EMPTY.withColor(16777045);
      ColumnLayout layout = new ColumnLayout().setSpacing(1.0F)
         .setAlign(FlexLayout.Alignment.CENTER)
         .setX(Insets.offset(0F))
         .build()
         .addTo(this);

      // The description is wrapped to 240 font pixels before scaling, and each wrapped line
      // becomes its own half-scale text element in the column.
      for (String line : TextUtils.wrap(font, DESCRIPTION.getString(), WRAP_WIDTH)) {
         MutableComponent text = Component.literal(line).withStyle(textStyle);
         new TextElement(text).setScale(SUBTITLE_SCALE).setColor(THEME_COLOR).addTo(layout);
      }

      this.setHeight(100.0F).setWidth(Insets.of(layout)).build();
      this.refresh();
      this.onTick(this::refresh);
   }

   private void refresh() {
      ClientModManager clientModManager = ClientModManager.getInstance();
      // With no mod manager available yet, visibility is left as it was until a later tick.
      if (clientModManager == null) {
         return;
      }
      Minecraft minecraft = Minecraft.getInstance();
      PlayerProfile profile = clientModManager.getProvider().getLocalPlayer(minecraft);
      // A local config or a disconnected cloud counts as completed, so the panel stays hidden.
      // Only a connected, non-local client consults the profile flag.
      boolean hasCompletedBootcamp = !clientModManager.getConfig().isLocal() && clientModManager.getCloudConnection().getStatus().isConnected()
         ? profile.hasCompletedBootcamp()
         : true;
      this.setVisible(!hasCompletedBootcamp);
   }
}
