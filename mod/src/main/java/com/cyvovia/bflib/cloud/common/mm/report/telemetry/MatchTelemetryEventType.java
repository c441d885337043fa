package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

/**
 * Kinds of event captured on the telemetry timeline.
 */
public enum MatchTelemetryEventType {
    /**
     * Sent with IPacket.writeEnum and read back with readEnum.
     */
    KILL,
    DEATH,
    OBJECTIVE,
    ROUND,
    JOIN,
    LEAVE,
    SCORE_SAMPLE,
}
