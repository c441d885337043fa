/*
 * Keeps a name-to-boolean map of feature flags and lets subclasses react to changes through
 * featureFlagsChanged. setFeatureFlags replaces the whole map and always fires the hook.
 * setFeatureFlag changes one entry and fires the hook only when the map really differs afterwards.
 * Readers see a read-only view, and unknown flag names count as disabled.
 */
package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.common.util.MapDifferenceChecker;

import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanMaps;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.util.Map;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractFeatureFlagManager
{
    private static final @NotNull Logger LOGGER = LogManager.getLogger("FeatureFlags");

    /**
     * Protected so subclasses can read it directly; changes made through the setters here also
     * trigger featureFlagsChanged.
     */
    protected final @NotNull Object2BooleanMap<String> featureFlags;

    public AbstractFeatureFlagManager()
    {
        this.featureFlags = new Object2BooleanOpenHashMap<>();
    }

    public @NotNull Object2BooleanMap<String> getFeatureFlags()
    {
        // Read-only wrapper, so callers cannot change flags without going through the setters and
        // their change hook.
        return Object2BooleanMaps.unmodifiable(this.featureFlags);
    }

    @OverridingMethodsMustInvokeSuper
    public void setFeatureFlags(@NotNull final Map<String, Boolean> featureFlags)
    {
        // Clear before putAll, so flags missing from the new map are dropped rather than kept.
        this.featureFlags.clear();
        this.featureFlags.putAll(featureFlags);

        // Runs even when the new map equals the old one.
        this.featureFlagsChanged();
    }

    @OverridingMethodsMustInvokeSuper
    public void setFeatureFlag(@NotNull final String featureId, boolean value)
    {
        // Built from the map before the put and compared with it after the put. Setting an
        // already-enabled flag to true leaves the map equal, so no hook call is made.
        final MapDifferenceChecker<String, Boolean> mapDifference = new MapDifferenceChecker<>(this.featureFlags);
        this.featureFlags.put(featureId, value);
        if (mapDifference.isDifferent(this.featureFlags))
        {
            this.featureFlagsChanged();
        }

        // Logged on every call, whether or not the value changed.
        LOGGER.info("Setting feature flag '{}' to '{}'", featureId, value ? "Enabled" : "Disabled");
    }

    public boolean isEnabled(@NotNull final String featureId)
    {
        // A flag that was never set returns false, as if it were disabled.
        return this.featureFlags.getOrDefault(featureId, false);
    }

    public void ifEnabled(@NotNull final String featureId, @NotNull final Runnable action)
    {
        if (this.isEnabled(featureId))
        {
            action.run();
        }
    }

    /**
     * Subclasses implement this to react after the flag map has been updated.
     */
    protected abstract void featureFlagsChanged();
}
