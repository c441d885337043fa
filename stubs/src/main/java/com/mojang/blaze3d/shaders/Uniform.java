// Stand-in for the host's com.mojang.blaze3d.shaders.Uniform.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

import org.joml.Matrix4f;

// Holds the values last set; they would be uploaded when the shader is applied.
public class Uniform extends AbstractUniform {
    private final String name;
    private final float[] floats;

    public Uniform(String name, int count) {
        this.name = name;
        this.floats = new float[count];
    }

    public String getName() {
        return name;
    }

    @Override
    public void set(float x) {
        floats[0] = x;
    }

    @Override
    public void set(float x, float y) {
        floats[0] = x;
        floats[1] = y;
    }

    @Override
    public void set(float x, float y, float z) {
        floats[0] = x;
        floats[1] = y;
        floats[2] = z;
    }

    @Override
    public void set(float x, float y, float z, float w) {
        floats[0] = x;
        floats[1] = y;
        floats[2] = z;
        floats[3] = w;
    }

    @Override
    public void set(int x) {
        floats[0] = x;
    }

    @Override
    public void set(Matrix4f matrix) {
        matrix.get(floats);
    }

    public float[] getFloatBuffer() {
        return Arrays.copyOf(floats, floats.length);
    }
}
