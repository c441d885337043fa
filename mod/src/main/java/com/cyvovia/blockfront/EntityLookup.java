// The ShotRenderer (entity lookup of a shot trace) under the name ClientShotManager gives it.
package com.cyvovia.blockfront;

public interface EntityLookup extends ShotRenderer {
}
