// Stand-in for the host's net.minecraft.client.NarratorStatus (written from its callers).
package net.minecraft.client;

public enum NarratorStatus {
    OFF,
    ALL,
    CHAT,
    SYSTEM
}
