package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * This class represents the functionality of a bomb plant gadget that the player can plant bombs with.
 * This item can be used to trigger events within the actual bomb plant game itself, that allows players to hold down
 * this charge action item to plant the bomb.
 */
public final class BombPlantGadget extends ChargingItem implements TeamDefinition {

    /**
     * The tick amount it takes to plant the bomb.
     */
    public static final int PLANT_DURATION = 80;

    /**
     * Default constructor method that takes a name.
     *
     * @param name The display name that gets set to the actual item.
     */
    public BombPlantGadget(String name) {
        super(name);
    }

    /**
     * Method used to handle and check whether the player can charge the device. This checks whether there is a client
     * game and, if the game handles item use, whether it lets the player interact.
     *
     * @param level The {@link Level} the player is in.
     * @param player The {@link Player} who activated the charge.
     * @param item The passed {@link ChargingItem} charge.
     * @param stack The passed {@link ItemStack}.
     * @return Returns true if the player can charge the device.
     */
    @Override
    public boolean canCharge(@Nonnull Level level, @Nonnull Player player, @Nonnull ChargingItem item, @Nonnull ItemStack stack) {

        // Attempt to get the current game. If there is none, return false.
        Game<?, ?, ?, ?> game = GameManager.getInstance().getClientGame();
        // Without a client game the bomb cannot be planted at all.
        if (game == null) {
            return false;
        }

        // If the game is an instance of our item use handler, get whether the user can interact
        // with the bomb site.
        if (game instanceof ItemUseHandler handler) {
            // Only the handler decides here. canInteract is not given the item or the stack.
            return handler.canInteract(level, player);
        }

        // Games that do not handle item use place no limit on charging. onCharged then finds no
        // handler and the finished charge does nothing.
        return true;
    }

    /**
     * Method used to handle the charge action once the charge has finished. In this method, the ItemUseHandler
     * onItemUse method is invoked to handle what should happen when the player finishes the charge.
     *
     * @param level The {@link Level} the player is in.
     * @param player the {@link Player} who activated the charge.
     * @param item The {@link ChargingItem} charge that was activated.
     * @param stack The {@link ItemStack}.
     */
    @Override
    public void onCharged(@Nonnull ServerLevel level, @Nonnull Player player, @Nonnull ChargingItem item, @Nonnull ItemStack stack) {

        // Get the player's game.
        Game<?, ?, ?, ?> game = GameManager.getInstance().getGame(player.m_20148_());
        // The game is resolved by player UUID on the server. A null game fails the instanceof
        // test, so no separate null check is needed.
        if (game instanceof ItemUseHandler handler) {
            handler.onItemUse(level, player, stack);
        }
    }

    /**
     * Method used to get the number of ticks the charge takes.
     *
     * @return Returns the {@link #PLANT_DURATION}.
     */
    @Override
    public int getMinPlayers() {
        // Planting takes 80 ticks, which is four seconds at 20 ticks per second.
        return PLANT_DURATION;
    }

    /**
     * Main getter method used to get the display name of the gadget.
     *
     * @return Returns the translation key of the planting display name.
     */
    @Override
    public String getDisplayName() {
        return "bf.message.planting";
    }

    /**
     * Main getter method used to get the color of the gadget.
     *
     * @return The gadget color.
     */
    @Override
    public int getColor() {
        return 8271921;
    }

    /**
     * Main getter method used to get the icon of the gadget.
     *
     * @return Returns the {@link ModTextures#PLANTING_ICON}.
     */
    @Override
    public ResourceLocation getIcon() {
        return ModTextures.PLANTING_ICON;
    }

    /**
     * Main getter method used to get the sound of the gadget.
     *
     * @return Returns {@link Sounds#ITEM_BOMB_BUTTON} sound.
     */
    @Override
    public SoundEvent getChargeSound() {
        return Sounds.ITEM_BOMB_BUTTON.get();
    }

    /**
     * Main getter method used to get the tick interval of the gadget sound.
     *
     * @return Returns 4 ticks.
     */
    @Override
    public int getChargeInterval() {
        // The sound repeats every 4 ticks, which is 20 times over the 80-tick plant.
        return 4;
    }
}
