/*
 * Fetches one DVR server by id, merging the base dvr_server row with its optional
 * Flussonic-specific row into a MigrationDvrServerFlussonic.
 */
package ru.elrinex.middleware.migration.repository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import ru.elrinex.middleware.migration.dao.dvrserver.MigrationDvrServerFlussonic;

@Repository
public class MigrationDvrServerJdbcRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public MigrationDvrServerJdbcRepository(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    public MigrationDvrServerFlussonic findOne(Integer id) {
        // queryForObject throws when no row matches. Both tables have an id column, and the LEFT
        // JOIN leaves the Flussonic id null when there is no Flussonic row. dvr_server.id is
        // therefore selected again last under the alias id, so the id the mapper sets last comes
        // from the base table.
        return (MigrationDvrServerFlussonic) namedParameterJdbcTemplate.queryForObject(
                "select dvr_server.*, flussonic.*, dvr_server.id as id from dvr_server " +
                        "LEFT JOIN dvr_server_flussonic flussonic on dvr_server.id = flussonic.id " +
                        "WHERE dvr_server.id=:id", new MapSqlParameterSource("id", id), new BeanPropertyRowMapper(MigrationDvrServerFlussonic.class));
    }
}
