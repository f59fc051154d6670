/*
 * Gives every EPG source protocol the same helpers: a key-value store scoped to one protocol type
 * and one source, plus temp-file handling for downloads, hashes and tar entries. The store factory
 * is injected through a setter, so getKeyValueStorage only works once Spring has wired the bean.
 * The files that downloadFile and getFileFromTarArchive return belong to the caller; nothing here
 * deletes them after a successful copy.
 */
package ru.elrinex.middleware.epg.protocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.springframework.beans.factory.annotation.Autowired;

import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.util.storage.KeyValueStorage;
import ru.elrinex.middleware.util.storage.KeyValueStorageFactory;

/**
 * Temp files and the per-source key-value store shared by the protocols.
 */
public abstract class AbstractEpgSourceProtocol implements EpgSourceProtocol {

    /**
     * Set only through the autowired setter below; it stays null in an instance that Spring did
     * not build.
     */
    private KeyValueStorageFactory keyValueStorageFactory;

    @Autowired
    public void setKeyValueStorageFactory(KeyValueStorageFactory keyValueStorageFactory) {
        this.keyValueStorageFactory = keyValueStorageFactory;
    }

    /**
     * One store per protocol type and source id.
     */
    protected KeyValueStorage getKeyValueStorage(EpgSource epgSource) {
        // The module name is getType() and the source id joined by an underscore, so source 7 of
        // this protocol gets getType() + "_7". A null id becomes the text "null" through string
        // concatenation.
        return keyValueStorageFactory.getForModule(getType() + "_" + epgSource.getId());
    }

    protected File downloadFile(String url) throws IOException {
        // The temp file exists before the connection opens, so a failed download deletes it in the
        // catch and rethrows the same exception.
        File file = File.createTempFile("epg-", ".tmp");
        try (InputStream inputStream = new URL(url).openStream()) {
            // REPLACE_EXISTING is needed because createTempFile has already made the empty file;
            // without it Files.copy throws FileAlreadyExistsException.
            Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    /**
     * Streams the whole file through commons-codec and returns 32 lowercase hex characters;
     * try-with-resources closes the stream even if reading fails.
     */
    protected String getHash(File file) throws IOException {
        try (InputStream inputStream = new FileInputStream(file)) {
            return DigestUtils.md5Hex(inputStream);
        }
    }

    /**
     * Writes the current entry of the archive to a new temp file.
     */
    protected File getFileFromTarArchive(TarArchiveInputStream tar) throws IOException {
        File file = File.createTempFile("epg-", ".xml");
        // Copying from a TarArchiveInputStream stops at the end of the current entry, which leaves
        // the stream ready for the next getNextTarEntry call.
        Files.copy(tar, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
