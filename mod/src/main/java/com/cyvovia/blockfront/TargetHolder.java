/*
 * Lets an implementer read and replace one nullable Game target.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

public interface TargetHolder {

    @Nullable
    Game<?, ?, ?> getTarget();

    void setTarget(@Nullable Game<?, ?, ?> target);
}
