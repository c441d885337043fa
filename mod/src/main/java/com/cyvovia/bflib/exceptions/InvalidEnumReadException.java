package com.cyvovia.bflib.exceptions;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * An exception class representing an error when reading an enum from a stream.
 */
public class InvalidEnumReadException extends IOException {

    /**
     * As an IOException, it fits existing throws clauses in stream-reading code.
     */
    public InvalidEnumReadException(@NotNull String message) {
        super(message);
    }
}
