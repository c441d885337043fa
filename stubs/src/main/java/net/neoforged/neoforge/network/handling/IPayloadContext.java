// Stand-in for the loader's net.neoforged.neoforge.network.handling.IPayloadContext.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/** What a payload handler learns about the payload it received; the receiving connection supplies it. */
public interface IPayloadContext {
    /** The sending player on the server; the local player on the client. */
    Player player();

    /** CLIENTBOUND when the client is handling, SERVERBOUND when the server is. */
    PacketFlow flow();

    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
