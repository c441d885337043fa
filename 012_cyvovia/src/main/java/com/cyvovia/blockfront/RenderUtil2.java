package com.cyvovia.blockfront;

public final class RenderUtil2 {
}
