// Stand-in for the host's net.minecraft.world.level.gameevent.GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A named happening in a level that listeners may hear within a range. */
public record GameEvent(String name, int notificationRadius) {
    public static final GameEvent BLOCK_ATTACH = new GameEvent("block_attach", 16);

    /** Who caused the event and the block state involved. */
    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity entity) {
            return new Context(entity, null);
        }

        public static Context of(BlockState state) {
            return new Context(null, state);
        }

        public static Context of(Entity entity, BlockState state) {
            return new Context(entity, state);
        }
    }
}
