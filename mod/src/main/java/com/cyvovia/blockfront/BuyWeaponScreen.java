/*
 * Vendor screen for buying weapons. Each reward becomes an entry whose tooltip holds the item's
 * name and its price in green. A purchase sends the chosen item to the server, closes the screen
 * and sets the gun buy cooldown.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public final class BuyWeaponScreen extends WeaponVendorScreen {

    public BuyWeaponScreen(Screen parent, List<ItemReward> items, Game<?, ?, ?> gamemode) {
        super(parent, items, gamemode);

        items.forEach((reward) -> {
            Item item = reward.createStack().getItem();

            // The price runs through TextFormat.formatNumber and follows a dollar sign, so the
            // second tooltip line reads "$" plus the formatted number.
            String value = TextFormat.formatNumber(reward.getPrice());
            this.addEntry(reward, new String[]{item.getName(item.getDefaultInstance()).getString(), String.valueOf(ChatFormatting.GREEN) + "$" + value});
        });
    }

    @Override
    public void purchase(@NotNull Item item, int stacks) {
        PacketSender.sendToServer(new BuyItemPacket(item));

        // Closing the screen here means the entry's buy sound, played after purchase returns,
        // plays with no screen open.
        this.minecraft.setScreen(null);
        GunItem.buyCooldown = 20;
    }
}
