package com.cyvovia.bflib.cloud.common;

/**
 * Keys of the extra data sent with an achievement unlock. Sent by ordinal.
 */
public enum ExtraDataType {
    ITEM,
    MAP,
    GAME
}
