package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * This class represents the functionality of a Defusal Kit capable of defusing planted bombs. This item can be used to
 * defuse eligible bombs using the {@link ChargingItem} provided abilities.
 */
public final class DefusalKitGadget extends ChargingItem {

    /**
     * General range that the player must be to the bomb to be able to defuse it.
     */
    private static final float RAYCAST_RANGE = 0.75F;

    /**
     * The tick amount it takes to defuse a device.
     */
    public static final int DEFUSE_DURATION = 100;

    /**
     * Main constructor method for a defusal kit gadget where a name must be provided.
     *
     * @param name The registry name of the gadget.
     */
    public DefusalKitGadget(@Nonnull String name) {
        super(name);
    }

    /**
     * Method used to handle and check whether the player can charge the device. This checks whether the bomb exists
     * within {@link #RAYCAST_RANGE} blocks of the player and, if the game handles item use, whether it lets the player
     * use the kit on it.
     *
     * @param level The {@link Level} the player is in.
     * @param player The {@link Player} who activated the charge.
     * @param item The passed {@link ChargingItem} charge.
     * @param stack The passed {@link ItemStack}.
     * @return Returns true if the player can charge the device.
     */
    @Override
    public boolean canCharge(@Nonnull Level level, @Nonnull Player player, @Nonnull ChargingItem item, @Nonnull ItemStack stack) {
        // Without a local player the kit cannot be used.
        if (Minecraft.m_91087_().f_91074_ == null) {
            // This check reads client state, so it only reflects the charging client's view.
            // onCharged repeats its own checks on the server.
            return false;
        }

        // Locate the artillery shell within range.
        ArtilleryShell shell = GameUtil.raycastEntity(level, player, ArtilleryShell.class, RAYCAST_RANGE);

        // Check whether the game let's us interact.
        if (GameManager.getInstance().getClientGame() instanceof ItemUseHandler handler) {
            // With a handler, an active shell blocks charging. Without one, any shell within range
            // allows it, active or not.
            return shell != null && !shell.isActive() && handler.canUse(level, player, shell);
        } else return shell != null;
    }

    /**
     * Method used to handle the charge action once the charge has finished. In this method, the ItemUseHandler
     * onTriggerByPlayer method is invoked to handle what should happen when the player finishes the charge.
     *
     * @param level The {@link Level} the player is in.
     * @param player the {@link Player} who activated the charge.
     * @param item The {@link ChargingItem} charge that was activated.
     * @param stack The {@link ItemStack}.
     */
    @Override
    public void onCharged(@Nonnull ServerLevel level, @Nonnull Player player, @Nonnull ChargingItem item, @Nonnull ItemStack stack) {
        // Attempt to resolve the singleton's game instance as an ItemUseHandler. If unable to do so, return.
        UUID uuid = player.m_20148_();
        // Completion runs on the server and resolves the game by player UUID, not the client game.
        // If there is no game, or it does not handle item use, the finished charge has no effect,
        // even though canCharge allows charging in that case.
        if (GameManager.getInstance().getGame(uuid) instanceof ItemUseHandler handler) {

            // Locate the bomb within range. If none present or it is active, return.
            ArtilleryShell shell = GameUtil.raycastEntity(level, player, ArtilleryShell.class, RAYCAST_RANGE);
            // The raycast and checks are repeated because the shell may have moved, changed state
            // or gone between the start and end of the charge.
            if (shell == null || shell.isActive()) return;

            // Trigger the bomb defuse.
            if (handler.canUse(level, player, shell) && player instanceof ServerPlayer serverPlayer) {
                // arm() runs before the handler is told, so whatever it sets is already in place
                // when onTriggerByPlayer runs.
                shell.arm();
                handler.onTriggerByPlayer(shell, serverPlayer, uuid);
            }
        }
    }

    /**
     * Method used to get the number of ticks the charge takes.
     *
     * @return Returns {@link #DEFUSE_DURATION}.
     */
    @Override
    public int getMinPlayers() {
        // The kit takes 100 ticks to charge, which is five seconds at 20 ticks per second.
        return DEFUSE_DURATION;
    }

    /**
     * Main getter method used to get the display name of the gadget.
     *
     * @return Returns the translation key of the defuse display name.
     */
    @Override
    public String getDisplayName() {
        return "bf.message.bomb.defusal.kit.inspecting";
    }

    /**
     * Main getter method used to get the color of the gadget.
     *
     * @return The gadget color.
     */
    @Override
    public int getColor() {
        return 7633224;
    }

    /**
     * Main getter method used to get the icon of the gadget.
     *
     * @return Returns the {@link ModTextures#DEFUSAL_KIT_ICON}.
     */
    @Override
    public ResourceLocation getIcon() {
        return ModTextures.DEFUSAL_KIT_ICON;
    }

    /**
     * Main getter method used to get the sound of the gadget.
     *
     * @return Returns {@link SoundEvents#f_12480_}.
     */
    @Override
    public SoundEvent getChargeSound() {
        return SoundEvents.f_12480_;
    }

    /**
     * Main getter method used to get the tick interval of the gadget sound.
     *
     * @return Returns 20 ticks.
     */
    @Override
    public int getChargeInterval() {
        // One sound per second, so it plays five times over the 100-tick defuse.
        return 20;
    }
}
