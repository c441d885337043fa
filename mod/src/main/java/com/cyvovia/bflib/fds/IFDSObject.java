package com.cyvovia.bflib.fds;

import com.cyvovia.bflib.fds.tag.FDSBase;

import javax.annotation.Nonnull;

/**
 * An object that saves itself into, and loads itself back from, an FDS tag (usually an
 * {@link com.cyvovia.bflib.fds.tag.FDSTagCompound}). readFromFDS must read the keys writeToFDS
 * writes.
 */
public interface IFDSObject<T extends FDSBase<?>> {

    void writeToFDS(@Nonnull T tag);

    void readFromFDS(@Nonnull T tag);
}
