/*
 * Post-game conquest phase, entered from ConquestLobby, adding nothing to PostGamePhase.
 */
package com.cyvovia.blockfront;

public class ConquestModeFactory extends PostGamePhase<ConquestMap, ConquestMode> {
}
