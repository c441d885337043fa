package com.cyvovia.bflib.fds;

import com.cyvovia.bflib.fds.tag.FDSPosition;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * FDS data with every tag type and a nested compound, saved to a file and loaded back.
 */
class FDSFileRoundTripTest {

    private static final UUID ID = UUID.fromString("3f0c8c7e-2a4b-4d1e-9c55-0123456789ab");

    @TempDir
    Path dir;

    private static FDSTagCompound sample() {
        FDSTagCompound root = new FDSTagCompound("root");
        root.setInteger("int", -42);
        root.setLong("long", 1L << 40);
        root.setByte("byte", (byte) -7);
        root.setFloat("float", 1.5F);
        root.setDouble("double", Math.PI);
        root.setBoolean("bool", true);
        root.setString("string", "héllo wörld");
        root.setUUID("uuid", ID);
        root.setStringArrayList("strings", List.of("a", "b"));
        root.setIntegerArrayList("ints", List.of(3, 1, 2));
        root.setUUIDArrayList("uuids", List.of(ID, new UUID(1L, 2L)));
        root.setPositionArrayList("positions", List.of(new FDSPosition(1.25, -2, 64)));
        FDSTagCompound child = new FDSTagCompound();
        child.setString("name", "child");
        FDSTagCompound grandChild = new FDSTagCompound();
        grandChild.setInteger("depth", 2);
        child.setTagCompound("inner", grandChild);
        root.setTagCompound("child", child);
        return root;
    }

    private static void assertSample(FDSTagCompound tag) {
        assertEquals(-42, tag.getInteger("int"));
        assertEquals(1L << 40, tag.getLong("long"));
        assertEquals((byte) -7, tag.getByte("byte"));
        assertEquals(1.5F, tag.getFloat("float"));
        assertEquals(Math.PI, tag.getDouble("double"));
        assertTrue(tag.getBoolean("bool"));
        assertEquals("héllo wörld", tag.getString("string"));
        assertEquals(ID, tag.getUUID("uuid"));
        assertEquals(List.of("a", "b"), tag.getStringArrayList("strings"));
        assertEquals(List.of(3, 1, 2), tag.getIntegerArrayList("ints"));
        assertEquals(List.of(ID, new UUID(1L, 2L)), tag.getUUIDArrayList("uuids"));
        FDSPosition position = tag.getPositionArrayList("positions").get(0);
        assertEquals(1.25, position.x);
        assertEquals(-2, position.y);
        assertEquals(64, position.z);
        assertEquals("child", tag.getTagCompound("child").getString("name"));
        assertEquals(2, tag.getTagCompound("child").getTagCompound("inner").getInteger("depth"));
        assertFalse(tag.hasTag("missing"));
    }

    @Test
    void jsonFileKeepsEveryTagType() {
        File file = this.dir.resolve("data/sample.json").toFile();
        FDSUtils.writeToFile(file, sample());

        assertSample(FDSUtils.readFromFile(file));
    }

    @Test
    void binaryFileKeepsEveryTagType() throws IOException {
        Path file = this.dir.resolve("sample.bin");
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            sample().writeData(out);
        }

        FDSTagCompound read = new FDSTagCompound();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            read.readData(in);
        }
        assertEquals("root", read.getTag());
        assertSample(read);
    }
}
