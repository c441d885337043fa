package com.cyvovia.blockfront;

/**
 * The end of a conquest match: all behaviour (results, then back to the warmup) comes from
 * PostGamePhase.
 */
public class ConquestRoundEnd extends PostGamePhase<ConquestMatch, ConquestSession> {
}
