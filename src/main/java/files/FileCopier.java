/*
 * Copies one file over another with Files.copy, overwriting an existing target.
 */
package files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopier {

    /**
     * Copies the file's bytes as they are; key is not used.
     */
    public static void copy(String from, String to, String key) {
        try {
            Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell that no copy was made.
            e.printStackTrace();
        }
    }
}
