/*
 * Reads and inserts media servers. Each server is stored as a base media_server row plus one row
 * in a per-type table that shares the same id. findAll queries each of the three types separately
 * and concatenates the results. insert writes the base row first to obtain the id, then the
 * matching subtype row. MigrationMediaJdbcRepository calls insert for servers that have no id yet.
 */
package ru.elrinex.middleware.migration.repository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

import ru.elrinex.middleware.migration.dao.media.MigrationFlussonicMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationHttpMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMulticastMediaServer;

@Repository
public class MigrationMediaServerJdbcRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public MigrationMediaServerJdbcRepository(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }


    public List<MigrationMediaServer> findAll() {
        List<MigrationMediaServer> result = new ArrayList<>();
        // Results come grouped by type: Flussonic first, then multicast, then HTTP. A media_server
        // row whose type is none of these three strings is never returned. Each query maps to the
        // concrete subclass, so callers can test the kind with instanceof.
        result.addAll(namedParameterJdbcTemplate.query("select * from media_server " +
                    "LEFT JOIN flussonic_media_server ON media_server.id = flussonic_media_server.id " +
                    "WHERE type='flussonic'", new BeanPropertyRowMapper(MigrationFlussonicMediaServer.class)));
        result.addAll(namedParameterJdbcTemplate.query("select * from media_server " +
                "LEFT JOIN multicast_media_server ON media_server.id = multicast_media_server.id " +
                "WHERE type='multicast'", new BeanPropertyRowMapper(MigrationMulticastMediaServer.class)));
        result.addAll(namedParameterJdbcTemplate.query("select * from media_server " +
                "LEFT JOIN http_media_server ON media_server.id = http_media_server.id " +
                "WHERE type='http'", new BeanPropertyRowMapper(MigrationHttpMediaServer.class)));
        return result;
    }

    public void insert(MigrationMediaServer mediaServer) {
        // The server must be new; the check runs only with assertions enabled.
        assert mediaServer.getId() == null;

        KeyHolder keyHolder = new GeneratedKeyHolder();
        // type is written exactly as getType returns it, and findAll reads the row back only if
        // that value is flussonic, multicast or http.
        namedParameterJdbcTemplate.update(
                "INSERT INTO media_server (name, type, device_compatibility_restricted_policy, default_time_shift_depth) " +
                "VALUES (:name, :type, :device_compatibility_restricted_policy, :default_time_shift_depth)",
                new MapSqlParameterSource("name", mediaServer.getName())
                        .addValue("type", mediaServer.getType())
                        .addValue("device_compatibility_restricted_policy", mediaServer.isDeviceCompatibilityRestrictedPolicy())
                        .addValue("default_time_shift_depth", mediaServer.getDefaultTimeShiftDepth()),
                keyHolder);

        // The id has to be set before the subtype insert, because that row reuses it as its own
        // primary key.
        mediaServer.setId((Integer) keyHolder.getKeyList().get(0).get("id"));

        // A server of any other subclass gets only the base row and no subtype row.
        if (mediaServer instanceof MigrationFlussonicMediaServer) {
            namedParameterJdbcTemplate.update(
                    "INSERT INTO flussonic_media_server (id, host_name, port) VALUES (:id, :host_name, :port)",
                    new MapSqlParameterSource("id", mediaServer.getId())
                            .addValue("host_name", ((MigrationFlussonicMediaServer)mediaServer).getHostName())
                            .addValue("port", ((MigrationFlussonicMediaServer)mediaServer).getPort())
            );
        } else if (mediaServer instanceof MigrationMulticastMediaServer) {
            // Multicast servers keep nothing beyond the shared id, so their subtype row exists
            // only to mark the kind.
            namedParameterJdbcTemplate.update(
                    "INSERT INTO multicast_media_server (id) VALUES (:id)",
                    new MapSqlParameterSource("id", mediaServer.getId())
            );

        } else if (mediaServer instanceof MigrationHttpMediaServer) {
            // Only the HTTP subtype stores an http_type and a URI prefix alongside the host name
            // and port.
            namedParameterJdbcTemplate.update(
                    "INSERT INTO http_media_server (id, http_type, host_name, port, uri_prefix) VALUES (:id, :http_type, :host_name, :port, :uri_prefix)",
                    new MapSqlParameterSource("id", mediaServer.getId())
                            .addValue("http_type", ((MigrationHttpMediaServer)mediaServer).getHttpType())
                            .addValue("host_name", ((MigrationHttpMediaServer)mediaServer).getHostName())
                            .addValue("port", ((MigrationHttpMediaServer)mediaServer).getPort())
                            .addValue("uri_prefix", ((MigrationHttpMediaServer)mediaServer).getUriPrefix())
            );
        }
    }
}
