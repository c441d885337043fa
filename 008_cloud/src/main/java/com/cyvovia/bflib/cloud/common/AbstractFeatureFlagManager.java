/*
 * Holds a map of named boolean feature flags and lets subclasses react when the flags change.
 * Single flags go through setFeatureFlag, and the whole set goes through setFeatureFlags; both end
 * in the abstract featureFlagsChanged hook. Reads go through isEnabled, which is also used by
 * ifEnabled. Flags that were never set read as disabled.
 */
package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.common.util.MapDifferenceChecker;

import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractFeatureFlagManager {
    public static final Logger LOGGER = LogManager.getLogger("Feature Flags");

    @Nonnull
    protected final Object2BooleanMap<String> featureFlags = new Object2BooleanOpenHashMap<>();

    @Nonnull
    public Map<String, Boolean> getFeatureFlags() {
        // The result is a read-only view over the live map, so later flag changes show through it,
        // but callers cannot write to it.
        return Collections.unmodifiableMap(this.featureFlags);
    }

    @OverridingMethodsMustInvokeSuper
    public void setFeatureFlag(@Nonnull String id, boolean state) {
        // The checker is built before the put so it can be compared with the map afterwards;
        // setting a flag to the value it already has does not fire featureFlagsChanged.
        final MapDifferenceChecker<String, Boolean> difference = new MapDifferenceChecker<>(this.featureFlags);
        this.featureFlags.put(id, state);

        if (difference.isDifferent(this.featureFlags)) {
            this.featureFlagsChanged();
        }

        // Logged on every call, even when nothing changed.
        LOGGER.log(Level.INFO, "Setting feature flag '{}' to '{}'", id, state ? "Enabled" : "Disabled");
    }

    @OverridingMethodsMustInvokeSuper
    public void setFeatureFlags(@Nonnull Map<String, Boolean> flags) {
        // Replaces the whole set: any flag missing from the argument is removed.
        // featureFlagsChanged then fires unconditionally, even if the contents are the same.
        this.featureFlags.clear();
        this.featureFlags.putAll(flags);

        this.featureFlagsChanged();
    }

    public boolean isEnabled(@Nonnull String id) {
        // Unknown ids read as false.
        return this.featureFlags.getOrDefault(id, false);
    }

    public void ifEnabled(@Nonnull String id, @Nonnull Runnable ifEnabled) {
        if (isEnabled(id)) {
            ifEnabled.run();
        }
    }

    protected abstract void featureFlagsChanged();
}
