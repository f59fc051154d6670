/*
 * Mutable row holder for the channel URL migration. Lombok generates accessors named after the
 * snake_case fields, such as getType_id and isEnabled, and a few camelCase getters are added by
 * hand for code that uses those names. The DVR server link is kept both as an object and as its
 * id. mediaList starts empty, so media can be appended without null checks.
 */
package ru.elrinex.middleware.migration.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import ru.elrinex.middleware.migration.dao.dvrserver.MigrationDvrServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;

/**
 * Frozen copy of a channel row for the channel URL migration. The properties carry the column
 * names, so the row mapper fills them and the UPDATE binds them by the same names.
 */
@Getter
@Setter
public class MigrationChannel {

    private Integer id;
    private Integer type_id;
    private Integer logo_id;
    private Integer age_group_id;
    private Integer rightholder_contract_id;
    private Integer epg_source_channel_id;
    private Integer dvr_server_id;
    private String display_name;
    /**
     * A primitive boolean, so a missing value reads as false. need_scramble below is boxed and can
     * stay null.
     */
    private boolean enabled;
    private String channel_comment;
    private boolean timeshift_enabled;
    private boolean record_enabled;
    private Integer display_number;
    private String channel_description;
    private String channel_website;
    private Boolean need_scramble;
    private String url;
    private String aspect_ratio;
    private Integer time_shift_depth;
    private String text_name;
    private Integer tshift_cas_config_id;
    private Integer cas_config_id;
    private boolean flussonic_auth_enabled;
    private Integer active_input_url_id;
    /**
     * Carried like the other columns; nothing in this class sets it.
     */
    private Date updated;

    /**
     * Not a column of the channel row; it starts empty so callers can add media directly.
     */
    private List<MigrationMedia> mediaList = new ArrayList<>();
    /**
     * Not a column; setDvrServer keeps it and dvr_server_id in step.
     */
    private MigrationDvrServer dvrServer;

    /**
     * A camelCase alias for the same field that Lombok also exposes as getDvr_server_id.
     */
    public Integer getDvrServerId() {
        return dvr_server_id;
    }

    public Integer getCasConfigId() {
        return cas_config_id;
    }

    public Integer getTshiftCasConfigId() {
        return tshift_cas_config_id;
    }

    public String getTextName() {
        return text_name;
    }

    public Integer getTimeShiftDepth() {
        return time_shift_depth;
    }

    /**
     * Declared by hand, so Lombok does not generate its own version. A null server clears the id
     * too, while setDvr_server_id changes only the id.
     */
    public void setDvrServer(MigrationDvrServer dvrServer) {
        this.dvrServer = dvrServer;
        this.dvr_server_id = dvrServer != null ? dvrServer.getId() : null;
    }

    @Override
    public String toString() {
        // Shows only the id and text name, so printing never walks into the media list or the DVR
        // server, whose channel list points back here.
        return "MigrationChannel{id=" + id + ", text_name='" + text_name + "'}";
    }
}
