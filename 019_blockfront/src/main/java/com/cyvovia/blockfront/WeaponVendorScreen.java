/*
 * A weapon-vendor screen that lists purchasable items as rows on the left and previews the hovered
 * one on the right. Subclasses fill `slots` through `addSlot` in their constructors; `m_7856_`
 * then adds the back button and calls `layoutSlots` to give every row its real bounds. Rendering
 * records the hovered row in `selectedSlot`, and the preview reads that field. A left click on a
 * row calls the abstract `onItemSelected`. A tick countdown replaces the screen with a fresh
 * `WeaponSelectScreen` built from the same `weapons` list.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class WeaponVendorScreen extends BaseScreen {
   private static final Component TITLE = Component.m_237115_("bf.screen.ingame.gun.store");
   protected final Game<?, ?, ?, ?> gameSession;
   protected final List<WeaponSlot> slots = new ObjectArrayList();
   protected final Screen parentScreen;
   /**
    * Kept so the screen built in `m_86600_` can be handed the same entries.
    */
   protected final List<ItemEntry> weapons;
   /**
    * Set whenever a row is hovered during rendering and never cleared, so the preview keeps
    * showing the last hovered row after the pointer leaves.
    */
   protected WeaponSlot selectedSlot = null;
   /**
    * Optional; when null, the money box in the top right is not drawn. The setter returns `this`
    * so it can be chained after the constructor.
    */
   protected StatTracker balanceDisplay;
   /**
    * Decremented once per tick. Because the check uses post-decrement, starting at 20 the 21st
    * tick sees 0 and swaps the screen.
    */
   protected int closeDelay = 20;

   protected WeaponVendorScreen(Screen parentScreen, List<ItemEntry> weapons, Game<?, ?, ?, ?> gameSession) {
      super(TITLE);
      this.weapons = weapons;
      this.parentScreen = parentScreen;
      this.gameSession = gameSession;
   }

   public WeaponVendorScreen setBalanceDisplay(StatTracker value) {
      this.balanceDisplay = value;
      return this;
   }

   /**
    * Rows start at position 0,0 with zero size, so `isHovered` is false for them until
    * `layoutSlots` runs.
    */
   public void addSlot(ItemEntry itemIn, String[] description) {
      WeaponSlot slot = new WeaponSlot(0, 0, itemIn, description, 0, 0);
      this.slots.add(slot);
   }

   @Override
   public void m_7856_() {
      super.m_7856_();
      int centerX = this.f_96543_ / 2;
      MenuButton backButton = new MenuButton(centerX - 150, 18, 40, 10, Component.m_237113_("< Back"), (button) -> {
         this.f_96541_.m_91152_(this.parentScreen);
      });
      backButton.hideBackground();
      this.m_142416_(backButton);
      // Runs after the back button is added, so it sees the current width and height. This
      // positions rows added in the constructor and repositions them on each re-init.
      this.layoutSlots();
   }

   /**
    * Stacks rows in one column 22 px apart with 20 px height, leaving a 2 px gap. For a 400x300
    * screen, centerX is 200 and centerY is 150, so row 0 is at (60,78) and row 1 at (60,100).
    */
   public void layoutSlots() {
      int centerX = this.f_96543_ / 2;
      int centerY = this.f_96544_ / 2;
      int left = centerX - 140;
      int top = centerY - 72;
      int slotWidth = 100;
      int slotHeight = 20;
      int count = this.slots.size();

      for(int index = 0; index < count; ++index) {
         WeaponSlot slot = this.slots.get(index);
         slot.setX(left);
         slot.setY(top + index * 22);
         slot.setWidth(100);
         slot.setHeight(20);
      }

   }

   @Override
   public boolean m_7933_(int i, int j, int k) {
      // Every call returns to `parentScreen` and reports the event as handled by returning true.
      this.f_96541_.m_91152_(this.parentScreen);
      return true;
   }

   @Override
   public void m_86600_() {
      assert this.f_96541_ != null;

      // Post-decrement: the counter is tested before it drops, so the value checked falls 20, 19,
      // …, 0.
      if (this.closeDelay-- <= 0) {

         this.f_96541_.m_91152_(new WeaponSelectScreen(null, this.weapons, this.gameSession));
      }

   }

   @Override
   public boolean m_7043_() {
      return false;
   }

   @Override
   public boolean m_6375_(double screenX, double screenY, int button) {
      assert this.f_96541_ != null;

      int count = this.slots.size();

      for(int index = 0; index < count; ++index) {
         WeaponSlot slot = this.slots.get(index);
         // Coordinates are truncated to int before the hit test, and only button 0 counts. The
         // index passed on is 1-based (row 0 gives 1). The loop does not stop at the first hit;
         // the 2 px gaps keep laid-out rows from overlapping.
         if (slot.isHovered((int)screenX, (int)screenY) && button == 0) {
            this.onItemSelected(slot.getItem(), index + 1);
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_((SoundEvent) ModSounds.GUI_BUTTON_PRESS.get(), 1.0F));
         }
      }

      // Always delegates afterwards, so widgets such as the back button still receive the click.
      return super.m_6375_(screenX, screenY, button);
   }

   @Override
   public void m_88315_(GuiGraphics graphicsIn, int mouseX, int mouseY, float partialTicks) {
      assert this.f_96541_ != null;

      PoseStack poseStack = graphicsIn.m_280168_();
      int centerX = this.f_96543_ / 2;
      int centerY = this.f_96544_ / 2;

      // Background overlay
      RenderUtil.fillPanel(graphicsIn, 0.0F, 0.0F, (float)this.f_96543_, 30.0F, RenderUtil.getPanelColor());
      RenderUtil.fillPanel(graphicsIn, 0.0F, (float)(this.f_96544_ - 30), (float)this.f_96543_, 30.0F, RenderUtil.getPanelColor());

      // Title
      MutableComponent title = Component.m_237115_("bf.message.weapon.vendor").m_130940_(ChatFormatting.BOLD);
      RenderUtil.drawCenteredText(this.f_96541_, graphicsIn, title, (float)centerX, 10.0F);

      // Draws the registered widgets after the top and bottom bars but before the slot panel and
      // preview.
      super.m_88315_(graphicsIn, mouseX, mouseY, partialTicks);

      // Left panel for slots
      RenderUtil.fillPanel(graphicsIn, (float)(centerX - 150), (float)(centerY - 80), 120.0F, (float)(this.slots.size() * 22 + 15), RenderUtil.getPanelColor());

      // Render slots
      this.slots.forEach((slot) -> {
         // Hover is tested at draw time, which is what updates `selectedSlot` for the preview
         // below.
         slot.render(this.f_96541_, graphicsIn);
         if (slot.isHovered(mouseX, mouseY)) {
            this.selectedSlot = slot;
            slot.renderHighlight(graphicsIn, 1);
         }

      });

      // Right panel for preview
      int previewX = centerX - 25;
      // Preview panel is 100x160; its horizontal centre is previewX + 50 and its vertical centre
      // previewY + 80, which the draws below use.
      int previewY = centerY - 80;
      int previewWidth = 100;
      int previewHeight = 160;
      RenderUtil.fillPanel(graphicsIn, (float)previewX, (float)previewY, 100.0F, 160.0F, RenderUtil.getPanelColor());

      // Selected label
      RenderUtil.drawText(this.f_96541_, graphicsIn, Component.m_237115_("bf.message.selected").m_130940_(ChatFormatting.BOLD), (float)(centerX - 20), (float)(centerY - 75));

      int previewHalfWidth = 50;
      int previewHalfHeight = 80;
      if (this.selectedSlot != null) {
         Item item = this.selectedSlot.getItem();
         // The held item is replaced only when the bot's main hand is empty or holds a different
         // item, so a new stack is not made on every frame.
         BotPlayer previewBot = RenderUtil.botFactory.createPreviewBot(this.f_96541_);
         if (previewBot.m_21205_().m_41619_() || previewBot.m_21205_().m_41720_() != item) {
            previewBot.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
         }

         // Clip the preview to the panel
         RenderUtil.enableScissor(graphicsIn, previewX, previewY, previewWidth, previewHeight);

         // The backdrop, model, name and description are drawn only inside a game session. Without
         // one, just the clip region is closed.
         if (this.gameSession != null) {
            // The icon comes from the faction that the session's team handler assigns to the local
            // player.
            RenderUtil.drawTransformedTexture(graphicsIn, this.gameSession.getTeamHandler().getStats(this.f_96541_.f_91074_.m_20148_()).getFaction(this.gameSession).nation.getNationIcon(), previewX + 50, previewY + 80 - 10, 85.0F, 85.0F, 0.0F, 0.5F);
            RenderUtil.drawTransformedTexture(graphicsIn, MenuScreen.BACKDROP_TEXTURE, previewX + 50, previewY + 80 + 20, 100.0F, 100.0F, 0.0F, 1.0F);
            RenderUtil.drawTransformedTexture(graphicsIn, MenuScreen.BACKDROP_TEXTURE, previewX + 50, previewY + 80 + 20, 100.0F, 100.0F, 0.0F, 1.0F);

            RenderUtil.drawEdgeLine(graphicsIn, (float)previewX, (float)previewY, 1.0F, 160.0F, RenderUtil.getPanelColor());
            RenderUtil.drawEdgeLine(graphicsIn, (float)(previewX + previewWidth - 1), (float)previewY, 1.0F, 160.0F, RenderUtil.getPanelColor());

            // Pushes the model 100 units toward the viewer so it draws over the backdrop. The pose
            // is popped before the shade and text are drawn.
            poseStack.m_85836_();
            poseStack.m_252880_(0.0F, 0.0F, 100.0F);
            // `hashCode` may be negative, so `% 5` gives -4 to 4 and the offset ranges from -24 to
            // 24. For example, hash 12 gives 12 % 5 = 2, an offset of 12, and a yaw of -18 plus a
            // sway between -1 and 1.
            int rotationOffset = 6 * (item.hashCode() % 5);
            float sway = (float)Math.sin(RenderUtil.getTime() / 50.0F);
            RenderUtil.drawPlayerPreview(graphicsIn, this.f_96541_, previewBot, previewX + 50, previewY + previewHeight + 60, 90, 0.0F, (float)(-30 + rotationOffset) + sway, 0.0F);
            poseStack.m_85849_();
            // Ends the clipping opened above. Both branches close it once.
            graphicsIn.m_280618_();

            // Player preview shadow
            int shadeHeight = 60;
            // Shade starts 100 px down the panel and covers 60 px of its lower part.
            RenderUtil.drawShade(graphicsIn, previewX, previewY + 100, 100.0, (double)shadeHeight, 0, -16777216);

            // Item name and description
            RenderUtil.drawText(this.f_96541_, graphicsIn, item.m_7626_(item.m_7968_()), (float)(centerX - 20), (float)(centerY - 65));

            // The description array is copied into a list, normalized, then wrapped to width 190.
            List<String> lines = TextWrapper.wrap(this.f_96541_, TextWrapper.normalize(new ObjectArrayList<>(Arrays.asList(this.selectedSlot.getDescription()))), 190);
            int lineCount = lines.size();

            for(int line = 0; line < lineCount; ++line) {
               // Lines are drawn at half scale, so a 5 px step per line keeps them tight.
               RenderUtil.drawSmallText(this.f_96541_, graphicsIn,
                       Component.m_237113_(lines.get(line)), centerX - 22, centerY + 45 + line * 5, 0.5F);
            }
         } else {
            // Keeps the clip region balanced when no session exists.
            graphicsIn.m_280618_();
         }
      }

      // The amount is read from `balanceDisplay` for a value taken from the client, then formatted
      // and prefixed with "$".
      if (this.balanceDisplay != null) {
         RenderUtil.drawTintedRect(graphicsIn, (float)(centerX + 80), (float)(centerY - 80), 69.0F, 15.0F, 0, 0.7F);
         RenderUtil.drawText(this.f_96541_, graphicsIn, Component.m_237113_("$" + TextFormatUtil.formatNumber(this.balanceDisplay.get(this.f_96541_.m_91094_().m_240411_()))).m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD), (float)(centerX + 85), (float)(centerY - 76));
      }

      // Button add-ons are drawn last so they sit above the panels and preview.
      for (Renderable renderable : (List<Renderable>) (List) this.f_169369_) {
         if (renderable instanceof MenuButton menuButton) {
            menuButton.renderAddons(graphicsIn, mouseX, mouseY, partialTicks);
         }
      }

   }

   /**
    * `index` is the 1-based row position from the click handler.
    */
   public abstract void onItemSelected(Item item, int index);
}
