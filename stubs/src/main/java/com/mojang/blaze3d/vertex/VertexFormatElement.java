// Stand-in for the host's com.mojang.blaze3d.vertex.VertexFormatElement.
package com.mojang.blaze3d.vertex;

public record VertexFormatElement(int id, int index, int count, int byteSize) {
    public static final VertexFormatElement POSITION = new VertexFormatElement(0, 0, 3, 12);
    public static final VertexFormatElement COLOR = new VertexFormatElement(1, 0, 4, 4);
    public static final VertexFormatElement UV0 = new VertexFormatElement(2, 0, 2, 8);
    public static final VertexFormatElement UV1 = new VertexFormatElement(3, 1, 2, 4);
    public static final VertexFormatElement UV2 = new VertexFormatElement(4, 2, 2, 4);
    public static final VertexFormatElement NORMAL = new VertexFormatElement(5, 0, 3, 3);
}
