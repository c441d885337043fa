package com.cyvovia.blockfront;

/**
 * WARMUP turns off drop filtering and life loss; FREEZE blocks all damage.
 */
public enum DefusalPhase {
    WARMUP,
    FREEZE,
    LIVE,
    ROUND_END,
    HALF_TIME,
    MATCH_END
}
