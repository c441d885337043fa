package com.cyvovia.bflib.cloud.common.mm;

/**
 * Where a match search looks for games. Sent by ordinal, so new regions go at the end.
 */
public enum SearchRegion {
    ALL
}
