/*
 * Holds one equipped cloud stack no matter which id is passed: setCloudStackUUID overwrites it,
 * clearStack resets it to PacketRegistry.EMPTY_UUID, and getStack returns it for any id, null
 * included.
 */
package com.cyvovia.bflib.cloud.common.item.equipped;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.packet.PacketRegistry;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SingleEquippedItem extends BaseEquippedItem {

    @NotNull
    private UUID cloudStackUUID = PacketRegistry.EMPTY_UUID;

    public SingleEquippedItem() {
    }

    @Override
    public void clearStack(@NotNull String id) {
        this.cloudStackUUID = PacketRegistry.EMPTY_UUID;
    }

    @Nullable
    @Override
    public UUID getStack(@Nullable String id) {
        return this.cloudStackUUID;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void setCloudStackUUID(@NotNull UUID cloudStackUUID,
                                  @NotNull CloudItem<?> cloudItem) {
        this.cloudStackUUID = cloudStackUUID;
    }

    @Override
    @NotNull
    public Set<UUID> getCloudStackUUIDs() {
        return Collections.singleton(this.cloudStackUUID);
    }
}
