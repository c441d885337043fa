/*
 * Stage entered after TeamCountdownStage; it takes all of its behaviour from PostGamePhase.
 */
package com.cyvovia.blockfront;

public class TeamActiveStage extends PostGamePhase<MatchSettings, TeamDeathmatch> {
}
