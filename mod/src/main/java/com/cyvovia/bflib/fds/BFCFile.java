package com.cyvovia.bflib.fds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A plain text config of key=value lines. Lines starting with // are notes and are never matched
 * as keys. A key that is not found is appended with its default.
 */
public class BFCFile {

    public static final Logger LOGGER = LogManager.getLogger("FDS File");

    @Nonnull
    private final String location;

    @Nonnull
    private final String title;

    /**
     * This constructor creates a File which can be used to read/write in a simple text format
     * @param title The title of this File (only used in error messages)
     */
    public BFCFile(@Nonnull String title, @Nonnull String location) {
        this.title = title;

        this.location = location;
        // The file is created here so that read() can open it. Failures are only logged, and
        // read() then falls back to defaults through its IOException path.
        File file = new File(location);

        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().mkdirs()) {
                LOGGER.log(Level.ERROR, "Error creating parent directories for file {}", title);
            }

            try {
                if (!file.createNewFile()) {
                    LOGGER.log(Level.ERROR, "Error creating new file {}. (Does the file already exist?)", title);
                }
            } catch (IOException e) {
                LOGGER.log(Level.ERROR, "Error creating new file {}", title, e);
            }
        }
    }

    /**
     * The stored text is parsed, so a non-numeric value in the file throws NumberFormatException
     * instead of returning the default.
     */
    public int getInteger(@Nonnull String key, int defaultValue) {
        return Integer.parseInt(this.read(key, String.valueOf(defaultValue), null));
    }

    public int getInteger(@Nonnull String key, int defaultValue, @Nonnull String note) {
        return Integer.parseInt(this.read(key, String.valueOf(defaultValue), note));
    }

    public String getString(@Nonnull String key, @Nonnull String defaultValue) {
        return this.read(key, defaultValue, null);
    }

    public String getString(@Nonnull String key, @Nonnull String defaultValue, @Nonnull String note) {
        return this.read(key, defaultValue, note);
    }

    /**
     * Boolean.parseBoolean reads anything other than a case-insensitive "true" as false, so
     * unexpected text gives false, not the default.
     */
    public boolean getBoolean(@Nonnull String key, boolean defaultValue) {
        return Boolean.parseBoolean(this.read(key, String.valueOf(defaultValue), null));
    }

    public boolean getBoolean(@Nonnull String key, boolean defaultValue, @Nonnull String note) {
        return Boolean.parseBoolean(this.read(key, String.valueOf(defaultValue), note));
    }

    /**
     * This method will get the String value for a specific line in the config.
     * If the specified key is not found in the config, it will be created
     *
     * @param key         The key to read from the config
     * @param defaultValue The default value to be added to the config if the key is not found
     * @return The string value for {@code key} or {@code defaultValue} if the key is not found in the config
     */
    public String read(@Nonnull String key, @Nonnull String defaultValue, @Nullable String note) {
        // For example, "server.port" is both looked up and written as "server-port".
        key = key.replace(".", "-"); //Keys are stored with periods replaced by dashes

        try {
            File file = new File(location);
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            // Read the lines inside this configuration
            StringBuilder stringBuffer = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line).append("\n");

                // Note lines are skipped, so text inside a note can never match a key.
                if (!line.startsWith("//")) {
                    // A line matches only when the text before its first '=' equals the key
                    // exactly. So "port = 80" does not match "port", and a line without '=' is
                    // compared as a whole.
                    String[] lineSplit = line.split("=", 2);
                    if (lineSplit[0].equals(key)) {
                        fileReader.close();
                        return lineSplit[1];
                    }
                }
            }

            // The requested key was not found, create it
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            if (note != null) {
                bufferedWriter.write("//" + note);
                bufferedWriter.newLine();
            }
            bufferedWriter.write(key + "=" + defaultValue);
            bufferedWriter.newLine();
            // Closing flushes the buffered writer. Without it the new entry may never reach the
            // file.
            bufferedWriter.close();

            fileReader.close();

            //Return the default value
            return defaultValue;


        } catch (IOException e) {
            LOGGER.log(Level.ERROR, "Error reading line from config {}", title, e);
        }

        // Reached only after an IOException, such as when the file could not be opened.
        return defaultValue;
    }
}
