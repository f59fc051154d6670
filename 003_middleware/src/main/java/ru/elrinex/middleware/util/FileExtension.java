/*
 * Maps a file name to one of the known extensions by its suffix.
 */
package ru.elrinex.middleware.util;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Stream;

public enum FileExtension {
    UNKNOWN(null),
    XML(".xml"),
    GZ(".gz"),
    TAR(".tar"),
    TGZ(".tgz"),
    TAR_GZ(".tar.gz"),
    ZIP(".zip");

    private String title;

    FileExtension(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static FileExtension getExtensionFromFilename(String filename) {
        // The longest matching suffix wins, so "a.tar.gz" yields TAR_GZ rather than GZ. UNKNOWN is
        // excluded because its title is null, and it is returned only when nothing matches.
        // Matching is case-sensitive, so ".XML" yields UNKNOWN.
        Optional<FileExtension> result = Stream
                .of(FileExtension.values())
                .filter(fileExtension -> fileExtension.getTitle() != null)
                .filter(value -> filename.endsWith(value.getTitle()))
                .max(Comparator.comparing(value -> value.getTitle().length()));

        return result.orElse(UNKNOWN);
    }
}
