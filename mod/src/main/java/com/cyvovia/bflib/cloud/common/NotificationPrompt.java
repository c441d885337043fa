package com.cyvovia.bflib.cloud.common;

/**
 * Types of prompts the player can answer.
 */
public enum NotificationPrompt {
    /**
     * ordinal() follows this order, so inserting shifts later constants.
     */
    ANSWER,
    GG,
    INVITE,
    WITHDRAW
}
