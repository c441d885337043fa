// Stand-in for the host's com.mojang.blaze3d.shaders.AbstractUniform.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

// The base does nothing: it is the dummy a shader hands out for a uniform it does not have.
public class AbstractUniform {
    public void set(float x) {
    }

    public void set(float x, float y) {
    }

    public void set(float x, float y, float z) {
    }

    public void set(float x, float y, float z, float w) {
    }

    public void set(int x) {
    }

    public void set(Matrix4f matrix) {
    }
}
