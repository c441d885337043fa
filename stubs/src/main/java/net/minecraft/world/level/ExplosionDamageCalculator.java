// Stand-in for the host's net.minecraft.world.level.ExplosionDamageCalculator.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Decides how strongly a block resists an explosion. */
public class ExplosionDamageCalculator {
    public float getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state) {
        return state.isAir() ? 0.0F : state.getBlock().getExplosionResistance();
    }
}
