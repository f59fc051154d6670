/*
 * Reads media rows and inserts new media together with the rows that depend on them. For each
 * media, insert first makes sure its media server has an id, inserting the server through
 * MigrationMediaServerJdbcRepository if needed. It then inserts the media row and writes the
 * generated id back into the object. Only after that does it add the purpose rows, the stream-type
 * rows and the channel links, since all three need that id. Generated ids are stored on the
 * passed-in objects, so callers see them after the call.
 */
package ru.elrinex.middleware.migration.repository;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

@Repository
public class MigrationMediaJdbcRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final MigrationMediaServerJdbcRepository mediaServerJdbcRepository;

    @Autowired
    public MigrationMediaJdbcRepository(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                        MigrationMediaServerJdbcRepository mediaServerJdbcRepository) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.mediaServerJdbcRepository = mediaServerJdbcRepository;
    }


    public List<MigrationMedia> findAll() {
        // Only the media table is read; servers, purposes, stream types and channel links are not
        // queried here.
        return namedParameterJdbcTemplate.query("select * from media", new BeanPropertyRowMapper(MigrationMedia.class));
    }


    public List<MigrationMedia> insert(Collection<MigrationMedia> mediaList) {
        return mediaList.stream()
                .peek(media -> {
                    // Media must be new. The check applies only with assertions enabled; otherwise
                    // an existing id would simply be replaced by the newly generated one.
                    assert media.getId() == null;

                    KeyHolder keyHolder = new GeneratedKeyHolder();
                    MigrationMediaServer mediaServer = media.getMediaServer();
                    // The server insert sets the id on the shared server object, so two media
                    // pointing at the same unsaved server instance create it once: the first
                    // insert gives it, say, id 5, and the second media sees 5 and reuses it. A
                    // media with no server throws NullPointerException here.
                    if (mediaServer.getId() == null) {
                        mediaServerJdbcRepository.insert(mediaServer);
                    }

                    namedParameterJdbcTemplate.update(
                            "INSERT INTO media (media_server_id, resource_id, no_cas_media_type, default_time_shift_depth)" +
                            "VALUES (:media_server_id, :resource_id, :no_cas_media_type, :default_time_shift_depth)",
                            new MapSqlParameterSource("media_server_id", mediaServer.getId())
                                    .addValue("resource_id", media.getResourceId())
                                    .addValue("default_time_shift_depth", media.getDefaultTimeShiftDepth())
                                    .addValue("no_cas_media_type", media.getNoCasMediaTypeOrdinal()),
                            keyHolder);

                    // The new key is read by column name id from the first returned key row and
                    // cast to Integer. It must be set before the three link inserts below, which
                    // all write media.getId().
                    media.setId((Integer) keyHolder.getKeyList().get(0).get("id"));
                    insertPurpose(media);
                    insertMediaStreamType(media);

                    insertMediaChannel(media);

                })
                .collect(Collectors.toList());
    }

    /**
     * Each purpose is stored by its enum ordinal, so reordering the purpose enum constants would
     * change what existing rows mean.
     */
    private void insertPurpose(MigrationMedia media) {
        media.getPurposes().forEach(purpose -> namedParameterJdbcTemplate.update(
                "INSERT INTO media_purpose (media_id, purposes) VALUES (:mediaId, :purposes)",
                new MapSqlParameterSource("mediaId", media.getId()).addValue("purposes", purpose.ordinal())
        ));
    }

    /**
     * Linked channels must already exist with ids; only the channel_media link rows are created
     * here.
     */
    private void insertMediaChannel(MigrationMedia media) {
        Integer mediaId = media.getId();
        media.getChannels().forEach(channel -> namedParameterJdbcTemplate.update(
                "INSERT INTO channel_media (channel_id, media_list_id) VALUES (:channelId, :mediaListId)",
                new MapSqlParameterSource("channelId", channel.getId())
                        .addValue("mediaListId", mediaId)));
    }

    private void insertMediaStreamType(MigrationMedia media) {
        Integer mediaId = media.getId();
        media.getMediaStreamTypes().forEach(mediaStreamType -> {
            KeyHolder keyHolder = new GeneratedKeyHolder();
            // media_type is stored as the enum ordinal, and cas_config_id receives whatever
            // getCasConfig returns.
            namedParameterJdbcTemplate.update("INSERT INTO media_stream_type (media_type, media_id, cas_config_id) VALUES (:mediaType, :mediaId, :casConfigId)",
                    new MapSqlParameterSource("mediaType", mediaStreamType.getMediaType().ordinal())
                            .addValue("mediaId", mediaId)
                            .addValue("casConfigId", mediaStreamType.getCasConfig()),
                    keyHolder);
            // Each stream type gets its generated id back, so the objects match the new rows once
            // insert returns.
            mediaStreamType.setId((Integer) keyHolder.getKeyList().get(0).get("id"));
        });
    }
}
