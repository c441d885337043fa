package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemRemoved;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchCloudCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchResumed;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Cloud packets arriving at the client's packet handler (as its cloud connection hands them on) fill
 * the client's caches: matchmaking state, the cached players' inventories and their cloud data.
 */
class ClientCloudCachesTest {

    private static ClientModManager client;

    @BeforeAll
    static void makeClient() throws Exception {
        TestServer.get();
        client = new ClientModManager(Minecraft.getInstance());
    }

    private static void arrive(IPacket packet) {
        client.getCloudConnection().getPacketHandler().handle(packet);
    }

    @Test
    void matchmakingSearchResumesAndIsCanceled() {
        arrive(new PacketMMSearchResumed(SearchGame.DOMINATION, SearchRegion.ALL));
        assertTrue(client.getMatchmaking().isSearching());
        arrive(new PacketMMSearchCloudCanceled());
        assertFalse(client.getMatchmaking().isSearching());
    }

    @Test
    void inventorySectionsFillAndTheFirstReplaces() {
        UUID local = Minecraft.getInstance().getUser().getProfileId();
        UUID old = UUID.randomUUID();
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        arrive(new PacketRequestedInventory(local, List.of(new CloudItemStack(old, 1)), 0));
        arrive(new PacketRequestedInventory(local, List.of(new CloudItemStack(first, 1)), 0));
        arrive(new PacketRequestedInventory(local, List.of(new CloudItemStack(second, 2)), 1));
        var inventory = client.getHost().getStats(local).getInventory();
        assertFalse(inventory.hasItemStack(old), "section 0 starts the inventory anew");
        assertTrue(inventory.hasItemStack(first));
        assertTrue(inventory.hasItemStack(second), "later sections add");

        arrive(new PacketInventoryItemRemoved(first));
        assertFalse(inventory.hasItemStack(first));
        assertTrue(inventory.hasItemStack(second));
    }

    /** Player data with no clan (a clan left or disbanded) clears the clan the client held. */
    @Test
    void playerDataWithNoClanLeavesTheClan() throws Exception {
        PlayerProfile sent = new PlayerProfile(UUID.randomUUID());
        sent.setUsername("Leaver");
        PlayerDataContext context = new PlayerDataContext(true, PlayerDataContext.PlayerDataContextType.PLAYER_REQUEST);
        for (UUID clanId : new UUID[] {UUID.randomUUID(), null}) {
            sent.setClanId(clanId);
            ByteBuf data = Unpooled.buffer();
            sent.write(context, data);
            arrive(new PacketRequestedPlayerData(sent.getUUID(), context, ByteBufUtil.getBytes(data)));
            assertEquals(clanId, client.getHost().getStats(sent.getUUID()).getClanId());
        }
    }
}
