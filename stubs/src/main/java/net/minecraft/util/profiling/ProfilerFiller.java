// Stand-in for the host's net.minecraft.util.profiling.ProfilerFiller.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void push(String name);

    void pop();

    default void popPush(String name) {
        pop();
        push(name);
    }
}
