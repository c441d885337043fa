// Stand-in for the loader's older net.neoforged.neoforge.network.handling.PlayPayloadContext (written from its callers).
package net.neoforged.neoforge.network.handling;

import java.util.Optional;
import java.util.concurrent.Executor;

import net.minecraft.world.entity.player.Player;

/** The older handler context: the same facts as an IPayloadContext, with the player optional. */
public class PlayPayloadContext {
    private final IPayloadContext context;

    public PlayPayloadContext(IPayloadContext context) {
        this.context = context;
    }

    public Optional<Player> player() {
        return Optional.ofNullable(this.context.player());
    }

    /** Runs work on the receiving side's main thread. */
    public Executor workHandler() {
        return this.context::enqueueWork;
    }
}
