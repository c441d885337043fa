package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Pairs an optional target team with an optional set of recipient player ids; both fields are
 * public and mutable.
 */
public class TargetContext2 {
    @Nullable
    public Team target;

    @Nullable
    public Set<UUID> recipients;

    public TargetContext2(@Nullable Team target, @Nullable Set<UUID> recipients) {
        this.target = target;
        this.recipients = recipients;
    }
}
