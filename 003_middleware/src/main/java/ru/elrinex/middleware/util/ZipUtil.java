/*
 * Converts between zip archives and in-memory maps from entry name to content bytes. unzip reads
 * every entry fully into memory, and zip writes each map entry into a new archive and returns its
 * bytes. I/O failures are logged and rethrown unchecked.
 */
package ru.elrinex.middleware.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZipUtil {
    private static final Logger logger = LogManager.getLogger();

    public static Map<String, byte[]> unzip(InputStream inputStream) {
        Map<String, byte[]> result = new HashMap<>();

        byte[] buffer = new byte[2048];
        // Closing the ZipInputStream also closes the caller's inputStream.
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {

            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                int len;
                // read returns -1 at the end of the current entry, which ends this loop; directory
                // entries come out as empty arrays.
                while ((len = zipInputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }

                // If an archive holds the same name twice, the later entry's bytes overwrite the
                // earlier ones, and the original entry order is lost.
                result.put(entry.getName(), outputStream.toByteArray());
            }
        } catch (IOException e) {
            logger.error("unzip", e);
            throw new RuntimeException(e);
        }

        return result;
    }

    public static byte[] zip(Map<String, byte[]> data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Closing zos writes the archive's central directory, so baos must be read only after the
        // try block; reading it earlier would return an incomplete archive.
        try (ZipOutputStream zos = new ZipOutputStream(baos)) {
            for (Map.Entry<String, byte[]> mapEntry : data.entrySet()) {
                ZipEntry entry = new ZipEntry(mapEntry.getKey());
                zos.putNextEntry(entry);
                zos.write(mapEntry.getValue());
                zos.closeEntry();
            }
        } catch (IOException e) {
            logger.error("zip", e);
            throw new RuntimeException(e);
        }

        return baos.toByteArray();
    }

    public static Map<String, byte[]> unzip(byte[] zip) {
        return unzip(new ByteArrayInputStream(zip));
    }
}
