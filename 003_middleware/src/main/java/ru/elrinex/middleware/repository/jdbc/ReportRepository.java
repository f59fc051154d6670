/*
 * Runs reporting queries and data-warehouse updates, with most SQL text loaded once at startup
 * through PebTemplateService and the date lookups written inline. Report queries return one
 * column-label-to-value map per row, the date lookups return single-column lists, and the dwh
 * methods only execute updates bound to date parameters.
 */
package ru.elrinex.middleware.repository.jdbc;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import ru.elrinex.middleware.services.search.PebTemplateService;

@Repository
public class ReportRepository {

    private final NamedParameterJdbcTemplate jdbcTemplate;
    private final PebTemplateService pebTemplateService;
    /**
     * Filled by postConstruct; a query method called before that runs would pass a null SQL
     * string.
     */
    private String sqlChannelStat;
    private String sqlDeviceType;
    private String sqlAccountAuditCompute;
    private String sqlAccountTariffByProvider;
    private String sqlAccountByRightHolder;
    private String sqlDwhAccountAuditInitial;
    private String sqlDwhAccountTariffInsert;

    @Autowired
    public ReportRepository(NamedParameterJdbcTemplate jdbcTemplate, PebTemplateService pebTemplateService) {
        this.jdbcTemplate = jdbcTemplate;
        this.pebTemplateService = pebTemplateService;
    }

    @PostConstruct
    public void postConstruct() {
        // Each resource is fetched once and kept as text, so edits to the SQL files take effect
        // only when the bean is created again.
        sqlChannelStat = pebTemplateService.getResource("sql/report/channel-stat.sql");
        sqlDeviceType = pebTemplateService.getResource("sql/report/device-type.sql");
        sqlAccountAuditCompute = pebTemplateService.getResource("sql/report/dwh-account-audit-compute.sql");
        sqlAccountTariffByProvider = pebTemplateService.getResource("sql/report/account-tariff-by-provider.sql");
        sqlAccountByRightHolder = pebTemplateService.getResource("sql/report/account-by-right-holder.sql");
        sqlDwhAccountAuditInitial = pebTemplateService.getResource("sql/report/dwh-account-audit-initial.sql");
        sqlDwhAccountTariffInsert = pebTemplateService.getResource("sql/report/dwh-account-tariff-insert.sql");
    }

    public List<Map<String, Object>> getChannelViewStatisticsPerProvider(Integer providerId, Set<Long> channelIds, LocalDateTime dateStart, LocalDateTime dateEnd) {
        // NamedParameterJdbcTemplate expands the channelIds collection into one placeholder per
        // element, so three ids become three comma-separated bind values, as used in IN lists.
        return jdbcTemplate.query(
                sqlChannelStat,
                new MapSqlParameterSource("providerId", providerId)
                .addValue("channelIds", channelIds)
                .addValue("dateStart", dateStart)
                .addValue("dateEnd", dateEnd),
                new ColumnMapRowMapper()
        );
    }

    /**
     * ColumnMapRowMapper builds each row as a map keyed by column label in column order, with
     * case-insensitive keys.
     */
    public List<Map<String, Object>> getDeviceTypeStatisticsPerProvider(Integer providerId) {
        return jdbcTemplate.query(
                sqlDeviceType,
                new MapSqlParameterSource("providerId", providerId),
                new ColumnMapRowMapper()
        );
    }

    /**
     * Executes the dwh-account-audit-compute script with the given date bound as :date; nothing is
     * returned, so affected row counts go unchecked.
     */
    public void insertAccountAuditCompute(OffsetDateTime date) {
        jdbcTemplate.update(sqlAccountAuditCompute, new MapSqlParameterSource("date", date));
    }

    /**
     * Executes the dwh-account-audit-initial script, binding the given moment as :date.
     */
    public void initDwhAccountAudit(OffsetDateTime offsetDateTime) {
        jdbcTemplate.update(sqlDwhAccountAuditInitial, new MapSqlParameterSource("date", offsetDateTime));
    }

    /**
     * Reads the account-by-right-holder report for one month, with the month given by its first
     * day as :firstDayOfMonth.
     */
    public List<Map<String, Object>> getAccountByRightHolder(long rightHolderId, OffsetDateTime firstDayOfMonth) {
        return jdbcTemplate.query(
                sqlAccountByRightHolder,
                new MapSqlParameterSource("rightHolderId", rightHolderId)
                    .addValue("firstDayOfMonth", firstDayOfMonth),
                new ColumnMapRowMapper()
        );
    }

    /**
     * Runs the account-tariff-by-provider script, binding :providerId and :firstDayOfMonth.
     */
    public List<Map<String, Object>> getAccountByProvider(long providerId, OffsetDateTime firstDayOfMonth) {
        return jdbcTemplate.query(
                sqlAccountTariffByProvider,
                new MapSqlParameterSource("providerId", providerId)
                .addValue("firstDayOfMonth", firstDayOfMonth),
                new ColumnMapRowMapper()
        );
    }

    public List<Timestamp> getDateAccountByProvider(long providerId) {
       // DISTINCT with ORDER BY 1 DESC lists each created snapshot time once, newest first.
       return jdbcTemplate.query(
                "SELECT DISTINCT created FROM dwh_right_holder_account WHERE channel_provider_id = :providerId ORDER BY 1 DESC",
                new MapSqlParameterSource("providerId", providerId),
               new SingleColumnRowMapper()
        );
    }

    public List<Timestamp> getDateAccountByRightHolder(long rightHolderId) {
        // Same lookup as getDateAccountByProvider, filtered by right_holder_id instead of
        // channel_provider_id.
        return jdbcTemplate.query(
                "SELECT DISTINCT created FROM dwh_right_holder_account WHERE right_holder_id = :rightHolderId ORDER BY 1 DESC",
                new MapSqlParameterSource("rightHolderId", rightHolderId),
                new SingleColumnRowMapper()
        );
    }

    /**
     * Open viewing sessions per channel id of the provider's devices.
     */
    public Map<Integer, Long> getChannelViewers(Integer providerId) {
        Map<Integer, Long> viewers = new HashMap<>();
        // Counts rows whose session_end is still NULL, grouped by channel; the row handler puts
        // each group into the map, so a channel with no open session is absent rather than mapped
        // to zero.
        jdbcTemplate.query(
                "SELECT dsc.channel_id, COUNT(*) FROM device_stat_channel dsc JOIN device d ON d.id = dsc.device_id"
                        + " WHERE dsc.session_end IS NULL AND d.provider_id = :providerId GROUP BY dsc.channel_id",
                new MapSqlParameterSource("providerId", providerId),
                rs -> {
                    viewers.put(rs.getInt(1), rs.getLong(2));
                });
        return viewers;
    }

    public void insertDwhAccountTariff(OffsetDateTime calculateDateTime, OffsetDateTime firstDateTimeOfMonth) {
        // Binds the moment of calculation and the first moment of the month being filled, both as
        // OffsetDateTime values.
        jdbcTemplate.update(sqlDwhAccountTariffInsert,
                new MapSqlParameterSource("calculateDateTime", calculateDateTime)
                    .addValue("firstDateTimeOfMonth", firstDateTimeOfMonth));
    }
}
