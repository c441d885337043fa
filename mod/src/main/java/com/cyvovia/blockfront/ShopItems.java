package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The entries of each buy menu column for a team: its nation's pistols, primary guns and grenades
 * (taken from the loadouts of the team's skin), and armour. Both sides compute the same list, so a
 * purchase names an entry by its column and place.
 */
public final class ShopItems {
    public static final int PISTOL_PRICE = 500;
    public static final int RIFLE_PRICE = 2700;
    public static final int GRENADE_PRICE = 300;
    public static final int VEST_PRICE = 650;
    public static final int VEST_HELMET_PRICE = 1000;

    private ShopItems() {
    }

    @NotNull
    public static List<ShopEntry> getItems(@NotNull DefusalGameState game, @NotNull Team team, @NotNull BuyCategory category) {
        final List<ShopEntry> list = new ObjectArrayList<>();
        if (category == BuyCategory.EQUIPMENT) {
            list.add(new ShopEntry(ShopEntry.Type.VEST, ItemStack.EMPTY, Component.translatable("bf.message.gamemode.def.buy.vest"), VEST_PRICE));
            list.add(new ShopEntry(ShopEntry.Type.VEST_HELMET, ItemStack.EMPTY, Component.translatable("bf.message.gamemode.def.buy.vest_helmet"), VEST_HELMET_PRICE));
        }
        final List<Item> seen = new ObjectArrayList<>();
        for (List<LoadOut> loadouts : team.getData(game).getLoadouts().values()) {
            for (LoadOut loadout : loadouts) {
                for (ItemStack stack : loadout.getAllItems()) {
                    if (stack == null || stack.isEmpty() || seen.contains(stack.getItem())) continue;
                    final ShopEntry entry = toEntry(stack, category);
                    if (entry != null) {
                        seen.add(stack.getItem());
                        list.add(entry);
                    }
                }
            }
        }
        return list;
    }

    @Nullable
    private static ShopEntry toEntry(@NotNull ItemStack stack, @NotNull BuyCategory category) {
        final Item item = stack.getItem();
        return switch (category) {
            case PISTOLS -> item instanceof GunItem gun && !gun.isPrimary()
                    ? new ShopEntry(ShopEntry.Type.GUN, stack.copyWithCount(1), stack.getHoverName(), PISTOL_PRICE) : null;
            case RIFLES -> item instanceof GunItem gun && gun.isPrimary()
                    ? new ShopEntry(ShopEntry.Type.GUN, stack.copyWithCount(1), stack.getHoverName(), RIFLE_PRICE) : null;
            case EQUIPMENT -> item instanceof BombItem2
                    ? new ShopEntry(ShopEntry.Type.GRENADE, stack.copyWithCount(1), stack.getHoverName(), GRENADE_PRICE) : null;
        };
    }
}
