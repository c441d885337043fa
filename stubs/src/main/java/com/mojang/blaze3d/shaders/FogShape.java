// Stand-in for the host's com.mojang.blaze3d.shaders.FogShape (written from its callers).
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE, CYLINDER
}
