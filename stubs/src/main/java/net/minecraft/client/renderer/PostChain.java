// Stand-in for the host's net.minecraft.client.renderer.PostChain (written from its callers).
package net.minecraft.client.renderer;

// A named post-processing chain; processing does nothing visible.
public class PostChain implements AutoCloseable {
    private final String name;

    public PostChain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void process(float partialTick) {
    }

    @Override
    public void close() {
    }
}
