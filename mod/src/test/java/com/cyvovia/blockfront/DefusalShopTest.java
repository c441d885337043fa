package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The defusal shop's bookkeeping: what an entry costs, what was bought this round, how the client's
 * copy learns it, and the purchase request on the wire.
 */
class DefusalShopTest {

    private final UUID alex = UUID.randomUUID();

    @Test
    void helmetCostsLessOverAVest() {
        EconomyManager economy = new EconomyManager();
        ShopEntry helmet = new ShopEntry(ShopEntry.Type.VEST_HELMET, ItemStack.EMPTY, Component.literal("helmet"), ShopItems.VEST_HELMET_PRICE);
        assertEquals(ShopItems.VEST_HELMET_PRICE, economy.getPrice(alex, helmet));
        economy.setArmor(alex, true, false);
        assertEquals(ShopItems.VEST_HELMET_PRICE - ShopItems.VEST_PRICE, economy.getPrice(alex, helmet));
    }

    @Test
    void boughtEntriesLastUntilTheNextRound() {
        EconomyManager economy = new EconomyManager();
        economy.setMoney(alex, 2000);
        assertTrue(economy.trySpend(alex, 500));
        economy.setSelected(alex, BuyCategory.PISTOLS, 2, true);
        assertTrue(economy.isSelected(alex, BuyCategory.PISTOLS, 2));
        assertFalse(economy.isSelected(alex, BuyCategory.RIFLES, 2));
        assertFalse(economy.isEquipped(alex));
        economy.equipAll();
        assertTrue(economy.isEquipped(alex));
        economy.newRound();
        assertFalse(economy.isSelected(alex, BuyCategory.PISTOLS, 2));
        assertFalse(economy.isEquipped(alex));
        assertEquals(1500, economy.getMoney(alex));
    }

    @Test
    void theClientCopyLearnsArmourPurchasesAndBuyTime() {
        EconomyManager server = new EconomyManager();
        server.setMoney(alex, 800);
        server.setArmor(alex, true, true);
        server.setSelected(alex, BuyCategory.EQUIPMENT, 3, true);
        server.startBuyTime(400);
        FDSTagCompound data = new FDSTagCompound("game");
        server.write(data, List.of(alex));

        EconomyManager client = new EconomyManager();
        client.read(data);
        assertTrue(client.hasVestHelmet(alex));
        assertTrue(client.isSelected(alex, BuyCategory.EQUIPMENT, 3));
        assertFalse(client.isSelected(alex, BuyCategory.EQUIPMENT, 2) || client.isEquipped(alex), "only what was set");
        assertTrue(client.getTicksLeft() > 300);
    }

    @Test
    void purchaseRequestRoundTrips() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        PurchasePacket.CODEC.encode(buf, new PurchasePacket(BuyCategory.RIFLES, 4, true));
        PurchasePacket read = PurchasePacket.CODEC.decode(buf);
        FriendlyByteBuf again = new FriendlyByteBuf(Unpooled.buffer());
        read.write(again);
        assertEquals(BuyCategory.RIFLES, again.readEnum(BuyCategory.class));
        assertEquals(4, again.readVarInt());
        assertTrue(again.readBoolean());
    }
}
