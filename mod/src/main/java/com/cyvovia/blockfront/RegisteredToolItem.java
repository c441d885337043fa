/*
 * Item that registers itself by name in ItemRegistry.itemToolsByName when constructed, with
 * helpers that build its Properties and a Tool component.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Tool;

import org.jetbrains.annotations.NotNull;

public class RegisteredToolItem extends ModItem {
    public RegisteredToolItem(@NotNull String name, @NotNull Properties properties) {
        super(name, properties);
        ItemRegistry.itemToolsByName.put(name, this);
    }

    /**
     * The stack size is always set; the Tool component is added only when infinity is false.
     */
    private static @NotNull Properties createProperties(int size, boolean infinity) {
        Properties properties = new Properties().stacksTo(size);
        if (!infinity) {
            properties = properties.component(DataComponents.TOOL, createToolComponent());
        }

        return properties;
    }

    public static @NotNull Tool createToolComponent() {
        // The single rule lists no blocks, so it matches none; all blocks use the default speed of
        // 1.0, and the damage per block is 2.
        return new Tool(List.of(Tool.Rule.minesAndDrops(List.of(), 15.0F)), 1.0F, 2);
    }
}
