package com.cyvovia.blockfront;

/**
 * Bipod state requirement.
 */
public enum BipodRequirement {
    /**
     * ANY places no bipod condition. The other two each demand one state.
     */
    ANY,
    BIPOD_ONLY,
    NO_BIPOD_ONLY
}
