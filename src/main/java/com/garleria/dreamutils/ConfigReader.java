/*
 * Reads a whole file at a path as UTF-8 text.
 */
package com.garleria.dreamutils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigReader {

    /**
     * The text of the file, or null when it can't be read.
     */
    public static String read(Context context, String path) {
        try {
            // The context is not read. A missing or unreadable file throws IOException here, which
            // becomes null once the stack trace is printed.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
