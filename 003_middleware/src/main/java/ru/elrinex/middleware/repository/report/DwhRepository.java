/*
 * Runs caller-built SQL statements against the database through a shared Spring named-parameter
 * JDBC template, binding no parameters.
 */
package ru.elrinex.middleware.repository.report;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class DwhRepository {
    private static final Logger logger = LogManager.getLogger();
    private final NamedParameterJdbcTemplate jdbcTemplate;

    @Autowired
    public DwhRepository(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void execute(String sql) {
        // The empty parameter source means the SQL text must be complete with no named
        // placeholders left to fill; the affected-row count that update returns is dropped.
        jdbcTemplate.update(sql, new MapSqlParameterSource());
    }
}
