package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a bomb item in the game, which can be planted.
 * It extends {@link CustomItem}.
 * Implements {@link PlantMarker} to signify that it can be used for planting purposes.
 */
public final class BombItem extends CustomItem implements PlantMarker {
    /**
     * Plant time in ticks: 64 ticks is 3.2 seconds at 20 ticks per second, shorter than the
     * 100-tick defuse.
     */
    public static final int PLANT_DURATION = 64;

    /**
     * Constructs a new {@link BombItem} with the specified name and properties.
     *
     * @param name       The name identifier for the item.
     * @param properties The properties to configure the item behavior.
     */
    public BombItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /**
     * This method is called when the item's usage is completed.
     * Does nothing for this item.
     *
     * @param matchContext The current match context.
     * @param level     The server level where the event is happening.
     * @param user      The player using the item.
     * @param item      The custom item instance being used.
     * @param stack     The item stack representing this item in the player's inventory.
     */
    @Override
    public void onCompleted(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull ServerLevel level, @NotNull Player user, @NotNull CustomItem item, @NotNull ItemStack stack) {

    }

    /**
     * Determines whether the player is allowed to use the bomb item.
     * This check is based on the player's ability to interact in a specific game mode.
     *
     * @param matchContext The current match context.
     * @param game   The current game state.
     * @param level  The world level.
     * @param player The player attempting to use the item.
     * @param item   The custom item instance being used.
     * @param stack  The stack of items the player is holding.
     * @return {@code true} if the player is able to use the bomb, otherwise {@code false}.
     */
    @Override
    public boolean canPerform(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull Level level, @NotNull Player player, @NotNull CustomItem item, @NotNull ItemStack stack) {
        // Unlike the defuse kit, this uses the two-argument canInteract with no target entity, so
        // planting does not depend on anything being nearby.
        if (game instanceof ObjectiveRules interactable) {
            return interactable.canInteract(level, player);
        }
        // Games that are not Interactable never block planting.
        return true;
    }

    /**
     * Returns the duration for planting the bomb.
     *
     * @return The plant duration in ticks.
     */
    @Override
    public int getDuration() {
        return PLANT_DURATION;
    }

    /**
     * Returns the translation key describing the action the player is performing when planting the bomb.
     *
     * @return The translation key for the planting action.
     */
    @Override
    public @NotNull String getDescriptionKey() {
        return "bf.message.planting";
    }

    /**
     * Returns the color associated with the bomb item.
     *
     * @return The RGB color value as an integer.
     */
    @Override
    public int getColor() {
        return 0x7C8148;
    }

    /**
     * Returns the icon for the bomb item.
     *
     * @return The resource location for the bomb item's icon.
     */
    @Override
    public @NotNull ResourceLocation getIcon() {
        return Textures.BOMB;
    }

    /**
     * Returns the maximum number of charges the bomb can hold.
     *
     * @return The maximum charge count.
     */
    @Override
    public int getMaxCharges() {
        // Four charges, against twenty for the defuse kit.
        return 4;
    }

    /**
     * Returns the sound played when using the bomb item.
     *
     * @return The sound event for using the bomb item.
     */
    @Override
    public @NotNull SoundEvent getUseSound() {
        return Sounds.itemBombPlant.get();
    }
}
