/*
 * A Guava cache loader for player profiles. On a miss it asks the match's cloud packet handler for
 * PLAYER_DATA and INVENTORY_MINIMAL for the UUID, then returns a new PlayerProfile for the key
 * without waiting for replies.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.CloudPacketHandler;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.PlayerProfile;
import com.google.common.cache.CacheLoader;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class PlayerDataCloudCacheLoader extends CacheLoader<UUID, PlayerProfile> {
    @Override
    public @NotNull PlayerProfile load(@NotNull UUID key) throws Exception {
        MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
        // With no match context, no requests go out, but a new profile is still returned and
        // cached.
        if (host != null) {
            CloudPacketHandler packetHandler = host.getState().getPacketHandler();
            packetHandler.sendRequest(RequestType.PLAYER_DATA, key);
            packetHandler.sendRequest(RequestType.INVENTORY_MINIMAL, key);
        }

        return new PlayerProfile(key);
    }
}
