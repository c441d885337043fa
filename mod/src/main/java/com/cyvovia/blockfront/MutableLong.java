package com.cyvovia.blockfront;

/**
 * Mutable holder for a long value.
 */
class MutableLong {
    /**
     * Plain field with no synchronization, so sharing one instance across threads needs outside
     * locking.
     */
    private long value;

    MutableLong(long value) {
        this.value = value;
    }

    long getValue() {
        return value;
    }

    void setValue(long value) {
        this.value = value;
    }
}
