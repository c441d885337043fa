package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Tool;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the mod's own items: an item that knows the registry name it was created under.
 */
public class ModItem extends Item {
    @NotNull
    private final String name;

    public ModItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(properties);
        this.name = name;
    }

    /**
     * The TOOL component every mod item carries: no block rules and no mining speed, so holding
     * a mod item never breaks blocks faster and never wears the item.
     */
    @NotNull
    public static Tool createTool() {
        return new Tool(List.of(), 0.0F, 0);
    }

    @NotNull
    public String getName() {
        return this.name;
    }
}
