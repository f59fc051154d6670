/*
 * Reads and writes single string values in key_value_item over plain JDBC with named parameters.
 * Each value is identified by a (module, key) pair, so equal keys in different modules do not
 * collide.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Values of the key-value stores (table key_value_item), one store per module.
 */
@Repository
public class KeyValueItemRepository {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public KeyValueItemRepository(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * @return the stored value, or null when the key has none
     */
    public String findValue(String module, String key) {
        // queryForList is used rather than a single-object query, so a missing row gives an empty
        // list instead of an exception.
        List<String> values = jdbcTemplate.queryForList(
                "SELECT value FROM key_value_item WHERE module = :module AND key = :key",
                new MapSqlParameterSource("module", module).addValue("key", key), String.class);
        // Only the first row is used. A stored null value and a missing key both come back as
        // null.
        return values.isEmpty() ? null : values.get(0);
    }

    public void saveValue(String module, String key, String value) {
        // Upsert: saving the same module and key again replaces the value instead of failing. ON
        // CONFLICT (module, key) needs a unique constraint or index over those two columns.
        jdbcTemplate.update("INSERT INTO key_value_item (module, key, value) VALUES (:module, :key, :value) "
                        + "ON CONFLICT (module, key) DO UPDATE SET value = EXCLUDED.value",
                new MapSqlParameterSource("module", module).addValue("key", key).addValue("value", value));
    }
}
