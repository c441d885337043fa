/*
 * Client screen showing the shop entries for the local player's team as a grid of ShopItemWidgets
 * over a full-screen fill. buildLayout places each entry that has a location at its grid cell.
 * Clicking an entry closes the screen and sends a BuyItemPacket with that entry's list index to
 * the server. tick closes the screen as soon as the client has no game or the game's category is
 * not GAME.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public class BuyMenuScreen2 extends TransitionScreen {
   @NotNull
   private static final Component TITLE = Component.translatable("bf.screen.ingame.buy.menu");
   private static final ColorValue textColor = ColorValue.of(Theme.getOverlayColor());
   private static final float defaultScale = 1.0F;
   @NotNull
   private final ModeDescriptor shopData;
   @NotNull
   private final ClientModManager modManager;
   @NotNull
   private final Minecraft minecraft;

   public BuyMenuScreen2(@NotNull ModeDescriptor shopData) {
      super(TITLE);
      ClientModManager manager = ClientModManager.getInstance();
      assert manager != null : "Client mod manager is null!";

      this.modManager = manager;
      this.minecraft = Minecraft.getInstance();
      // The font comes from the client instance so that it is set before any layout is built.
      this.font = this.minecraft.font;
      this.shopData = shopData;
   }

   @Override
   protected void buildLayout(@NotNull RenderContext renderContext) {
      new FillWidget(textColor).fillParent().build().addToContext(renderContext);
      LocalPlayer player = this.minecraft.player;
      // Without a local player only the fill is added and no entries are shown.
      if (player == null) return;

      float offsetY = -68.0F;
      ClientGamemode gamemode = this.modManager.getGamemode();

      List<Reward> teamPlayers = this.shopData.getTeamPlayers(player.getUUID());
      int size2 = teamPlayers.size();

      // i is the entry's position in the team list and is the index the server receives; entries
      // with no location are skipped but still keep their index.
      for (int i = 0; i < size2; i++) {
         Reward reward = teamPlayers.get(i);
         Vec2 vec = reward.getLocation();
         if (vec != null) {
            // A final copy of i is needed for the click lambda.
            final int slot = i;
            // Grid cell of the entry, shifted so that (0, 0) is the middle cell
            int x = (int) (1.0F + vec.x);
            int y = (int) (1.0F - vec.y);

            ShopItemWidget itemWidget = new ShopItemWidget(reward, () -> this.purchaseItem(slot))
                    .setX(Insets.of(-68.0F + 46.0F * x))
                    .setY(Insets.of(-68.0F + 46.0F * y))
                    .addToContext(renderContext);

            if (gamemode != null && reward instanceof GameModeReward gameModeReward) {
               // Game-mode entries are disabled while their event is active; the supplier is
               // checked again on every widget update.
               itemWidget.bindEnabled(() -> !gamemode.isEventActive(gameModeReward.getId()));
            }
         }
      }
   }

   @Override
   public void tick() {
      super.tick();
      Game game = this.modManager.getGame();
      if (game == null || game.getCategory() != GameCategory.GAME) {
         this.onClose();
      }
   }

   /**
    * The screen closes before the packet is sent, so one click sends one purchase request.
    */
   public void purchaseItem(int index) {
      this.onClose();
      PacketSender.sendToServer(new BuyItemPacket(index));
   }
}
