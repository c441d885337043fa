package com.cyvovia.blockfront.common.player;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.BlockfrontPlayerData;
import com.cyvovia.blockfront.CloudRequests;
import com.google.common.cache.CacheLoader;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Cache loader for player data that integrates with cloud services.
 */
public class PlayerDataCloudCacheLoader extends CacheLoader<UUID, BlockfrontPlayerData> {

    /**
     * Only starts the three cloud requests; no result is awaited or read. The returned record
     * holds just the UUID, and that is what the cache stores.
     */
    @Override
    @Nonnull
    public BlockfrontPlayerData load(@Nonnull UUID uniqueId) throws Exception {
        // Setup request instances for player data from cloud.
        CloudRequests.request(RequestType.PLAYER_DATA, uniqueId);
        CloudRequests.request(RequestType.PLAYER_INVENTORY_DEFAULTS, uniqueId);
        CloudRequests.request(RequestType.PLAYER_INVENTORY, uniqueId);

        return new BlockfrontPlayerData(uniqueId);
    }
}
