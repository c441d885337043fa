package com.cyvovia.blockfront;

import org.joml.Vector3f;

/** The shake packet under the name some senders use; it travels as a ShakePacket. */
public class ScreenShakePacket extends ShakePacket {
    public ScreenShakePacket(ShakeParams params, Vector3f source, float maxRange) { super(params, source, maxRange); }
}
