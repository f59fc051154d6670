/*
 * Runs a caller-supplied SQL statement with no parameters through NamedParameterJdbcTemplate and
 * discards the affected row count; any :name placeholder in the text fails because no value is
 * supplied for it.
 */
package ru.elrinex.middleware.repository.jdbc;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class JdbcRepository {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    @Autowired
    public JdbcRepository(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void execute(String sql) {
        jdbcTemplate.update(sql, new MapSqlParameterSource());
    }

}
