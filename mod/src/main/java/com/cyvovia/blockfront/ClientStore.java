package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.store.StoreManager;

import org.jetbrains.annotations.NotNull;

/**
 * The client's store (ClientModManager.getStore): the categories the store screens list. No cloud
 * packet carries store categories, so it holds none.
 */
public final class ClientStore {

    private final @NotNull StoreManager manager = new StoreManager();

    public @NotNull StoreManager getManager() {
        return this.manager;
    }
}
