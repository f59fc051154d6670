/*
 * Reads, inserts, purges and row-locks cas_command records through Spring JDBC, mapping rows to
 * CasCommand beans by property name, so resource_id fills resourceId. Inserts write only the two
 * resource columns and copy the generated id back onto the object passed in. selectForUpdate locks
 * one row inside a transaction and hands it to a caller's callback, with a per-call query timeout
 * bounding the wait for the lock.
 */
package ru.elrinex.middleware.repository.jdbc;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.api.tvipapi.dto.CasCommand;

@Repository
public class CasCommandRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    private final JdbcTemplate jdbcTemplate;

    @Autowired
    public CasCommandRepository(NamedParameterJdbcTemplate namedParameterJdbcTemplate, JdbcTemplate jdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.jdbcTemplate = jdbcTemplate;
    }

    public List<CasCommand> findAll() {
        return namedParameterJdbcTemplate.query(
                "select * from cas_command",
                new BeanPropertyRowMapper<>(CasCommand.class)
        );
    }

    public CasCommand insert(CasCommand casCommand) {
        final KeyHolder keyHolder = new GeneratedKeyHolder();
        namedParameterJdbcTemplate.update(
                "INSERT INTO cas_command (resource_id, resource_name) VALUES (:resourceId, :resourceName)",
                new BeanPropertySqlParameterSource(casCommand),
                keyHolder);
        // Reads the "id" entry of the first generated-key map, so the key is taken by column name;
        // when no key row comes back, get(0) throws.
        casCommand.setId((Long) keyHolder.getKeyList().get(0).get("id"));
        return casCommand;
    }

    public int deleteBeforeDate(Date date) {
        // The "::TIMESTAMP" is a PostgreSQL cast that the named-parameter parser leaves alone;
        // only rows strictly older than date are removed, and their count is returned.
        return namedParameterJdbcTemplate.update(
                "delete from cas_command where timestamp < :date::TIMESTAMP",
                new MapSqlParameterSource()
                        .addValue("date", date, Types.TIMESTAMP)
        );
    }

    @Transactional
    public void selectForUpdate(long id, RowCallbackHandler rowCallbackHandler, int timeoutSeconds) {
        PreparedStatementCreatorFactory pscf = new PreparedStatementCreatorFactory(
                "select * from cas_command where id = ? for update",
                Types.BIGINT);
        // Updatable results let the callback change the locked row through the ResultSet while the
        // transaction still holds the lock; when no row matches the id, the callback is never
        // called.
        pscf.setUpdatableResults(true);
        pscf.setResultSetType(ResultSet.TYPE_FORWARD_ONLY);

        // A separate template on the same DataSource carries the one-row limit and the timeout, so
        // the shared jdbcTemplate keeps its own settings.
        final JdbcTemplate jdbcTemplateWithTimeOut = new JdbcTemplate(jdbcTemplate.getDataSource());
        jdbcTemplateWithTimeOut.setMaxRows(1);
        jdbcTemplateWithTimeOut.setQueryTimeout(timeoutSeconds);

        jdbcTemplateWithTimeOut.query(
                pscf.newPreparedStatementCreator(new Object[]{id}),
                rowCallbackHandler
        );
    }
}
