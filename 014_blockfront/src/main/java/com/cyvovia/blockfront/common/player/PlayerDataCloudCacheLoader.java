/*
 * Loads a player's cloud cache entry on a miss: it sends four cloud requests for the UUID (player
 * data, inventory defaults, showcase and inventory) and then returns a new PlayerCloudData built
 * from that UUID.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.CloudRequestHelper;
import com.cyvovia.blockfront.PlayerCloudData;
import com.google.common.cache.CacheLoader;

import java.util.UUID;

import javax.annotation.Nonnull;

public class PlayerDataCloudCacheLoader extends CacheLoader<UUID, PlayerCloudData> {

    @Override
    public @Nonnull PlayerCloudData load(@Nonnull UUID uuid) throws Exception {
        CloudRequestHelper.request(RequestType.PLAYER_DATA, uuid);
        CloudRequestHelper.request(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
        CloudRequestHelper.request(RequestType.PLAYER_INVENTORY_SHOWCASE, uuid);
        CloudRequestHelper.request(RequestType.PLAYER_INVENTORY, uuid);
        // The returned object is built from the UUID alone, not from any request result.
        return new PlayerCloudData(uuid);
    }
}
