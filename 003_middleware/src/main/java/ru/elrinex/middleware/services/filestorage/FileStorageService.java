/*
 * Keeps binary files in the file_store table through named-parameter JDBC. Stored files are
 * inserted to get a generated id, read by id and deleted by id. Image helpers wrap these calls,
 * and a listener removes an image's stored file once the image is deleted. The tariff-hash getFile
 * and cleanup return fixed values.
 */
package ru.elrinex.middleware.services.filestorage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.event.image.ImageDeleted;
import ru.elrinex.middleware.model.Image;

@Service
public class FileStorageService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    @Autowired
    public FileStorageService(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Returns null when no row has the id, instead of propagating the empty-result exception.
     */
    public byte[] get(Long fileId) {
        try {
            return jdbcTemplate.queryForObject(
                    "SELECT data FROM file_store WHERE id = :id",
                    new MapSqlParameterSource("id", fileId),
                    (rs, rowNum) -> rs.getBytes(1)
            );
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    public Long store(byte[] data) {
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(
                "INSERT INTO file_store(data) VALUES (:data)",
                new MapSqlParameterSource("data", data),
                keyHolder
        );
        // Reads the "id" entry of the first generated-key row. The cast requires the driver to
        // report that key as a Long.
        return (Long) keyHolder.getKeyList().get(0).get("id");
    }

    public int delete(Long fileId) {
        return jdbcTemplate.update(
                "DELETE FROM file_store WHERE id = :id",
                new MapSqlParameterSource("id", fileId)
        );
    }

    /**
     * Stores the bytes of a new picture: keeps them in the image and sets its fileId.
     */
    public void storeFile(byte[] data, Image image) {
        // The bytes stay on the image as well as in storage, so a later getFile(Image) returns
        // them without a query.
        image.setImage(data);
        image.setFileId(store(data));
    }

    /**
     * The bytes the image carries, else its stored file; null when it has neither.
     */
    public byte[] getFile(Image image) {
        if (image.getImage() != null) {
            return image.getImage();
        }
        return image.getFileId() == null ? null : get(image.getFileId());
    }

    public int cleanup() {
        // Always reports 0 and deletes nothing.
        return 0;
    }

    // Stored files per tariff hash are not supported; always returns null
    public byte[] getFile(String tarifsHash){
        return null;
    }

    @Async
    @TransactionalEventListener(ImageDeleted.class)
    public void onImageDeleted(ImageDeleted event) {
        Object source = event.getSource();
        if (source instanceof Image) {
            Long fileId = ((Image) source).getFileId();
            if (fileId != null) {
                delete(fileId);
            }
        }
    }
}
