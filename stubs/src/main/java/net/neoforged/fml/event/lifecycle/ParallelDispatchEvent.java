// Stand-in for the loader's net.neoforged.fml.event.lifecycle.ParallelDispatchEvent.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * A setup event on the mod bus. Handlers queue main-thread work with enqueueWork; whoever posts the event
 * runs that work afterwards, in queue order, with {@link #runEnqueuedWork()}.
 */
public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> queue = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        this.queue.add(work);
        this.futures.add(future);
        return future;
    }

    public void runEnqueuedWork() {
        for (int i = 0; i < this.queue.size(); i++) {
            try {
                this.queue.get(i).run();
                this.futures.get(i).complete(null);
            } catch (RuntimeException e) {
                this.futures.get(i).completeExceptionally(e);
                throw e;
            }
        }
        this.queue.clear();
        this.futures.clear();
    }
}
