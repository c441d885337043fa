package com.cyvovia.blockfront;

/** The items of {@link ModItems}, under the name that part 019's files call them by. */
public final class FeatureRegistry extends ModItems {
    private FeatureRegistry() {
    }
}
