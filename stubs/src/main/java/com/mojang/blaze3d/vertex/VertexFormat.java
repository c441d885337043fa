// Stand-in for the host's com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VertexFormat {
    private final Map<String, VertexFormatElement> elements;
    private final int vertexSize;

    VertexFormat(Map<String, VertexFormatElement> elements) {
        this.elements = Collections.unmodifiableMap(new LinkedHashMap<>(elements));
        this.vertexSize = elements.values().stream().mapToInt(VertexFormatElement::byteSize).sum();
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<VertexFormatElement> getElements() {
        return new ArrayList<>(elements.values());
    }

    public List<String> getElementAttributeNames() {
        return new ArrayList<>(elements.keySet());
    }

    public boolean contains(VertexFormatElement element) {
        return elements.containsValue(element);
    }

    public int getVertexSize() {
        return vertexSize;
    }

    @Override
    public String toString() {
        return "VertexFormat" + elements.keySet();
    }

    public static class Builder {
        private final Map<String, VertexFormatElement> elements = new LinkedHashMap<>();

        public Builder add(String name, VertexFormatElement element) {
            elements.put(name, element);
            return this;
        }

        public Builder padding(int bytes) {
            return this;
        }

        public VertexFormat build() {
            return new VertexFormat(elements);
        }
    }

    public enum Mode {
        LINES(4, 2), LINE_STRIP(5, 2), DEBUG_LINES(1, 2), DEBUG_LINE_STRIP(3, 2), TRIANGLES(4, 3), TRIANGLE_STRIP(5, 3),
        TRIANGLE_FAN(6, 3), QUADS(4, 4);

        public final int asGLMode;
        public final int primitiveLength;

        Mode(int asGLMode, int primitiveLength) {
            this.asGLMode = asGLMode;
            this.primitiveLength = primitiveLength;
        }

        public int indexCount(int vertices) {
            return this == QUADS ? vertices / 4 * 6 : vertices;
        }
    }

    public enum IndexType {
        SHORT(5123, 2), INT(5125, 4);

        public final int asGLType;
        public final int bytes;

        IndexType(int asGLType, int bytes) {
            this.asGLType = asGLType;
            this.bytes = bytes;
        }

        public static IndexType least(int vertexCount) {
            return (vertexCount & -65536) != 0 ? INT : SHORT;
        }
    }
}
