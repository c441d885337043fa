/*
 * Loads a clan cache entry on a miss by sending one CLAN_DATA cloud request for the UUID. It then
 * returns a new AbstractClanData built from that UUID alone.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.CloudRequestHelper;
import com.google.common.cache.CacheLoader;

import java.util.UUID;

import javax.annotation.Nonnull;

public class ClanDataCacheLoader extends CacheLoader<UUID, AbstractClanData> {

    @Override
    public @Nonnull AbstractClanData load(@Nonnull UUID uuid) throws Exception {
        CloudRequestHelper.request(RequestType.CLAN_DATA, uuid);
        return new AbstractClanData(uuid);
    }
}
