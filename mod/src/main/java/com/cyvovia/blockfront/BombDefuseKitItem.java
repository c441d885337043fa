package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * BombDefuseKitItem represents a custom item that allows players to defuse a BombEntity.
 * It extends CustomItem and provides functionality specific to bomb defusal.
 */
public final class BombDefuseKitItem extends CustomItem {
    /**
     * Defuse time in ticks, returned by getDuration: 100 ticks is five seconds at the standard 20
     * ticks per second.
     */
    public static final int DEFUSE_DURATION = 100;
    /**
     * Search distance passed to GameUtils.findEntity when looking for a bomb near the player.
     */
    public static final float DEFUSE_RANGE = 0.75F;

    /**
     * Constructs a new BombDefuseKitItem with the given name and properties.
     *
     * @param name       The name identifier of the item.
     * @param properties The item properties.
     */
    public BombDefuseKitItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Called when the defuse action is completed by the player.
     * Does nothing for this item.
     *
     * @param matchContext The current match context.
     * @param serverLevel The server-level context where the action is performed.
     * @param player      The player performing the action.
     * @param instance    The custom item instance used in the action.
     * @param stack       The item stack associated with the action.
     */
    @Override
    public void onCompleted(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull ServerLevel serverLevel, @NotNull Player player, @NotNull CustomItem instance, @NotNull ItemStack stack) {

    }

    /**
     * Checks if the player can perform the defuse action under the current game context.
     * Returns false if there is no local client player.
     * The action is allowed if a BombEntity is found nearby and has not already been defused.
     * If the game supports custom interaction logic, this method also checks the `canInteract` condition.
     *
     * @param matchContext The current match context.
     * @param game    The game instance associated with the match.
     * @param level   The level in which the player is located.
     * @param player  The player attempting the action.
     * @param item    The custom item instance.
     * @param stack   The item stack associated with the action.
     * @return true if the player can perform the defuse action, false otherwise.
     */
    @Override
    public boolean canPerform(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull Level level, @NotNull Player player, @NotNull CustomItem item, @NotNull ItemStack stack) {
        // This checks the client's own player, not the player argument; when it is null the action
        // is refused even if a bomb is in range.
        if (Minecraft.getInstance().player == null) return false;
        // Null when no BombEntity is found within DEFUSE_RANGE.
        BombEntity bombEntity = GameUtils.findEntity(level, player, BombEntity.class, DEFUSE_RANGE);
        // The null and defused checks run before canInteract, so canInteract is only reached with
        // a bomb that exists and is not yet defused.
        if (game instanceof ObjectiveRules interactableGame) {
            return bombEntity != null && !bombEntity.isDefused() && interactableGame.canUse(level, player, bombEntity);
        }
        // Games that are not Interactable only require a bomb within range.
        return bombEntity != null;
    }

    /**
     * Gets the duration of the defuse action in ticks.
     *
     * @return The duration of the defuse action (100 ticks).
     */
    @Override
    public int getDuration() {
        return DEFUSE_DURATION;
    }

    /**
     * Gets the description key used for localizing the action message.
     *
     * @return The description key for the defuse kit inspection message.
     */
    @Override
    public @NotNull String getDescriptionKey() {
        return "bf.message.bomb.defusal.kit.inspecting";
    }

    /**
     * Gets the color associated with this item, used for rendering purposes.
     *
     * @return The RGB color value for the item (as an integer).
     */
    @Override
    public int getColor() {
        return 0x7E3831;
    }

    /**
     * Gets the icon resource location associated with this item.
     *
     * @return The ResourceLocation of the defuse kit icon.
     */
    @Override
    public @NotNull ResourceLocation getIcon() {
        return Textures.DEFUSE_KIT;
    }

    /**
     * Gets the maximum number of charges for this item.
     *
     * @return The maximum number of charges (20).
     */
    @Override
    public int getMaxCharges() {
        return 20;
    }

    /**
     * Gets the sound event associated with using this item.
     *
     * @return The sound event to be played when the item is used.
     */
    @Override
    public @NotNull SoundEvent getUseSound() {
        return SoundEvents.SNOW_GOLEM_SHEAR;
    }
}
