// Stand-in for the host's net.minecraft.world.flag.FeatureFlagSet.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) {
        this.flags = Set.copyOf(flags);
    }

    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.of(flags)); }

    public boolean contains(String flag) { return flags.contains(flag); }
    public boolean isSubsetOf(FeatureFlagSet other) { return other.flags.containsAll(flags); }

    @Override
    public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.flags.equals(flags); }

    @Override
    public int hashCode() { return flags.hashCode(); }
}
