package com.cyvovia.blockfront;

import javax.annotation.Nullable;

/**
 * An interface for anything that can have a {@link Game} selected for it.
 */
public interface SelectionHolder {

    /**
     * @return The {@link Game} instance selected for this holder.
     */
    @Nullable Game<?, ?, ?> getSelection();

    /**
     * Sets the {@link Game} selected for this holder.
     *
     * @param game The value to set.
     */
    void setSelection(@Nullable Game<?, ?, ?> game);

}
