/*
 * Builds a purchase grid from the items PlayerDataProvider returns for the local player's id, with
 * one ShopItemButton for each item that has a position. Pressing a button calls purchase with that
 * item's index in the list. purchase calls m_7379_ and then sends a LoadoutPurchasePacket. Each
 * tick, m_86600_ calls m_7379_ as soon as there is no client match or the match phase is not GAME.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

public class BuyMenuScreen extends BaseScreen {
    private static final Component TITLE = Component.m_237115_("bf.screen.ingame.buy.menu");

    private final PlayerDataProvider shop;

    public BuyMenuScreen(@Nonnull PlayerDataProvider shop) {
        super(TITLE);

        this.shop = shop;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        if (this.f_96541_ == null)
            return;

        LocalPlayer player = this.f_96541_.f_91074_;
        if (player == null)
            return;

        // The grid is three 45-wide cells plus gaps. startX = centerX - 67 - 1, because 45 * 3 / 2
        // truncates to 67, so the middle cell sits near the centre.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int width = 45;
        int gap = 1;
        int startX = centerX - (width * 3 / 2) - gap;
        int startY = centerY - (width * 3 / 2) - gap;

        List<ItemEntry> items = this.shop.getItemsFor(player.m_20148_());

        // iterator advances before the null-position skip. That keeps entryIndex equal to the
        // item's index in the full list even when earlier items are skipped, and the packet relies
        // on that index.
        int iterator = 0;
        for (ItemEntry slotEntry : items) {
            ItemStack stack = slotEntry.createStack();
            int entryIndex = iterator;
            iterator++;
            Vec2 position = slotEntry.getPosition();
            if (position == null)
                continue;

            // Position components map to grid cells. x = 1 + px gives columns 0..2 for px in
            // -1..1, and y = 1 - py puts py = 1 in the top row. Example: position (1, 1) gives
            // column 2, row 0, so the button lands at startX + 92, startY.
            int x = (int) (1f + position.f_82470_);
            int y = (int) (1f - position.f_82471_);
            MutableComponent cost = Component.m_237113_(String.valueOf(slotEntry.getPrice()))
                    .m_130940_(ChatFormatting.GREEN);
            MutableComponent hoverText = stack.m_41611_().m_6881_();

            this.m_142416_(new ShopItemButton(startX + (width * x) + (gap * x), startY + (width * y) + (gap * y),
                    width, width, hoverText, entry -> this.purchase(entryIndex), slotEntry)
                    .setBottomText()
                    .setTextScale(0.5F)
                    .setTooltip(Component.m_237113_("Cost: ").m_7220_(cost)));
        }
    }

    @Override
    public void m_86600_() {
        ActiveMatch match = CloudClientManager.getInstance().getClientGame();
        if (match == null || match.getPhase() != MatchPhase.GAME) {
            this.m_7379_();
        }
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // The overlay is filled before super draws the widgets, so the buttons appear on top of
        // it.
        RenderUtil.fillRect(pGuiGraphics, 0, 0, this.f_96543_, this.f_96544_, RenderUtil.overlayColor());
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
    }

    public void purchase(int field) {
        this.m_7379_();

        Network.sendToServer(new LoadoutPurchasePacket(field));
    }
}
