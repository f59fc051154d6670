/*
 * Loads every channel with its linked media and, when one is referenced, its DVR server, and
 * writes changed channel columns back in bulk. findAll runs one query for the channels, then one
 * media query per channel, then one DVR lookup per channel that has a DVR server id; that lookup
 * goes through MigrationDvrServerJdbcRepository. update expects channels that already have ids and
 * rewrites a fixed set of columns for each one.
 */
package ru.elrinex.middleware.migration.repository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import ru.elrinex.middleware.migration.dao.MigrationChannel;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;

@Repository
public class MigrationChannelJdbcRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Used only by findAll, to attach a full DVR server object to channels that reference one.
     */
    private final MigrationDvrServerJdbcRepository dvrServerJdbcRepository;


    @Autowired
    public MigrationChannelJdbcRepository(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                          MigrationDvrServerJdbcRepository dvrServerJdbcRepository) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.dvrServerJdbcRepository = dvrServerJdbcRepository;
    }


    public List<MigrationChannel> findAll() {
        // BeanPropertyRowMapper fills MigrationChannel by matching column names, including
        // snake_case columns to camelCase properties; columns with no matching property are
        // ignored.
        List<MigrationChannel> channels = namedParameterJdbcTemplate.query("select * from channel", new BeanPropertyRowMapper(MigrationChannel.class));

        channels.forEach(channel -> {
            channel.setMediaList(findAllMediaByChannelId(channel.getId()));
            Integer dvrServerId = channel.getDvrServerId();
            if (dvrServerId != null) {
                // findOne uses queryForObject, so a DVR server id with no dvr_server row throws
                // and aborts the whole findAll rather than leaving the field unset.
                channel.setDvrServer(dvrServerJdbcRepository.findOne(dvrServerId));
            }
        });
        return channels;
    }

    private List<MigrationMedia> findAllMediaByChannelId(Integer channelId) {
        // Media are reached through the channel_media link table. Because of the RIGHT JOIN, a
        // link row whose media row is missing still yields a MigrationMedia built from null
        // columns.
        return namedParameterJdbcTemplate.query("select media.* from media RIGHT JOIN channel_media ON media.id = channel_media.media_list_id where channel_media.channel_id = :channel_id",
                new MapSqlParameterSource("channel_id", channelId), new BeanPropertyRowMapper(MigrationMedia.class));
    }

    public List<MigrationChannel> update(List<MigrationChannel> channels) {
        // peek performs the writes as a side effect, and they run only because collect consumes
        // the stream. The returned list holds the same channel objects in input order.
        return channels.stream()
                .peek(channel -> {
                    // The id check runs only when the JVM has assertions enabled. Without it, a
                    // null id makes WHERE id = NULL match no row, so the update affects nothing.
                    assert channel.getId() != null;

                    // Values for every named parameter are read from the channel object through
                    // BeanPropertySqlParameterSource. The returned row count is ignored, so an id
                    // with no matching row goes unreported.
                    namedParameterJdbcTemplate.update("UPDATE channel SET " +
                                    "type_id = :type_id, " +
                                    "logo_id = :logo_id, " +
                                    "age_group_id = :age_group_id, " +
                                    "rightholder_contract_id = :rightholder_contract_id, " +
                                    "epg_source_channel_id = :epg_source_channel_id, " +
                                    "dvr_server_id = :dvr_server_id, " +
                                    "display_name = :display_name, " +
                                    "enabled = :enabled, " +
                                    "channel_comment = :channel_comment, " +
                                    "timeshift_enabled = :timeshift_enabled, " +
                                    "record_enabled = :record_enabled, " +
                                    "display_number = :display_number, " +
                                    "channel_description = :channel_description, " +
                                    "channel_website = :channel_website, " +
                                    "need_scramble = :need_scramble, " +
                                    "url = :url, " +
                                    "aspect_ratio = :aspect_ratio, " +
                                    "time_shift_depth = :time_shift_depth, " +
                                    "text_name = :text_name, " +
                                    "tshift_cas_config_id = :tshift_cas_config_id, " +
                                    "cas_config_id = :cas_config_id, " +
                                    "flussonic_auth_enabled = :flussonic_auth_enabled, " +
                                    "active_input_url_id = :active_input_url_id, " +
                                    "updated = :updated " +
                                    "WHERE id = :id",
                            new BeanPropertySqlParameterSource(channel));
                })
                .collect(Collectors.toList());
    }
}
