/*
 * A Guava cache loader for clan data. On a cache miss it sends a CLAN_DATA request for the UUID
 * through the current match's packet handler. It then returns at once, without waiting for a
 * reply, with a new AbstractClanData holding that UUID, a random second UUID and the name
 * "Unknown", and the cache stores that entry.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.MatchContext;
import com.google.common.cache.CacheLoader;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class ClanDataCloudCacheLoader extends CacheLoader<UUID, AbstractClanData> {
    @Override
    public @NotNull AbstractClanData load(@NotNull UUID uuid) throws Exception {
        MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
        assert host != null : "The mod manager is null!";

        host.getState().getPacketHandler().sendRequest(RequestType.CLAN_DATA, uuid);

        return new AbstractClanData(uuid, UUID.randomUUID(), "Unknown");
    }
}
