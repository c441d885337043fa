/*
 * KILLS is the only category a daily challenge can report.
 */
package com.cyvovia.bflib.cloud.common.player.dailychallenge;

public enum DailyChallengeCategory {
    KILLS
}
