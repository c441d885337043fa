/*
 * Stores one item ID and looks up the matching cloud item in the given registry on every call,
 * returning null when that ID is not registered.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.CloudRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CaseContent {
    private final int id;

    public CaseContent(int id) {
        this.id = id;
    }

    @Nullable
    public CloudItem<?> getCloudItem(@NotNull CloudRegistry cloudRegistry) {
        return cloudRegistry.getItem(this.id);
    }
}
