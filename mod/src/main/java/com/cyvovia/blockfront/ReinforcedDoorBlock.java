package com.cyvovia.blockfront;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.jetbrains.annotations.NotNull;

/**
 * Door block carrying a reinforced flag fixed at construction. DoorBlock behaviour is not changed
 * in this class.
 */
public class ReinforcedDoorBlock extends DoorBlock {

    private final boolean reinforced;

    /**
     * Constructor for the ReinforcedDoorBlock.
     *
     * @param blockSetType The type of block set for the door.
     * @param properties   The block properties.
     * @param reinforced   Whether the door is reinforced.
     */
    public ReinforcedDoorBlock(@NotNull BlockSetType blockSetType, @NotNull BlockBehaviour.Properties properties, boolean reinforced) {
        super(blockSetType, properties);
        this.reinforced = reinforced;
    }

    /**
     * Checks if the door is reinforced.
     *
     * @return Whether the door is reinforced.
     */
    public boolean isReinforced() {
        // Nothing in this class acts on the flag; it is only exposed.
        return this.reinforced;
    }
}
