package com.cyvovia.bflib.fds;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers for reading and writing FDS tag compounds as JSON files.
 */
public class FDSUtils {

    public static final Logger LOGGER = LogManager.getLogger("FDS");

    @Nonnull
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This method can be used to write an FDSTagCompound to a file
     *
     * @param file           The file to write to
     * @param tagCompound The FDSTagCompound to write
     */
    public static void writeToFile(@Nonnull File file, @Nonnull FDSTagCompound tagCompound) {
        // An existing file is deleted first. If that deletion, or creating the parent, fails, the
        // method logs an error and returns without writing.
        File parentDirectory = file.getParentFile();
        if (file.exists()) {
            if (!file.delete()) {
                LOGGER.log(Level.ERROR, "Failed to delete existing FDS file: " + file);
                return;
            }
        }

        if (parentDirectory != null && !parentDirectory.exists()) {
            // mkdirs also creates any missing ancestor directories.
            if (!parentDirectory.mkdirs()) {
                LOGGER.log(Level.ERROR, "Failed to create directory for FDS file: " + parentDirectory);
                return;
            }
        }

        try (FileWriter writer = new FileWriter(file)) {
            // readFromFile parses the top level as a JsonArray, so a round trip depends on toJson
            // producing an array.
            GSON.toJson(tagCompound.toJson(), writer);
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, "Failed to write FDS to file.", e);
        }
    }

    /**
     * This method can be used to read an FDSTagCompound from a file
     *
     * @param file The file to read from
     * @return The FDSTagCompound which was read, if any
     */
    @Nonnull
    public static FDSTagCompound readFromFile(@Nonnull File file) {
        // A missing file or a read error yields an empty compound, never null.
        FDSTagCompound tag = new FDSTagCompound();

        if (!file.exists()) return tag;

        try (FileReader reader = new FileReader(file); BufferedReader bufferedReader = new BufferedReader(reader)) {
            JsonArray jsonArray = GSON.fromJson(bufferedReader, JsonArray.class);
            tag.fromJson(jsonArray);
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, "Failed to read FDS from file.", e);
        }

        return tag;
    }
}
