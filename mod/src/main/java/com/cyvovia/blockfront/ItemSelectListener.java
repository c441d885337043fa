/*
 * Receives the list of item stacks confirmed in an ItemSelectionScreen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemSelectListener
{
    void onItemsSelected(@NotNull List<CloudItemStack> selected);
}
