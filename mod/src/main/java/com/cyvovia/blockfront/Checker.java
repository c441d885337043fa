package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementations may return null instead of a CheckResult, and callers must handle that.
 */
@FunctionalInterface
public interface Checker {
  /**
   * Performs the check and returns the result.
   *
   * @param ctx the target context with all entity information
   * @return the check result, or null
   */
  @Nullable
  CheckResult check(@NotNull TargetContext ctx);
}
