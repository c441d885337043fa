package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * The base of a side's report source, which holds what its reports are made from.
 *
 * @param <M> the side's manager
 * @param <T> what the reports are made from
 */
public abstract class ReportSource<M, T> {
    @NotNull
    private final T handler;

    protected ReportSource(@NotNull T handler) {
        this.handler = handler;
    }

    @NotNull
    public T getHandler() {
        return this.handler;
    }
}
