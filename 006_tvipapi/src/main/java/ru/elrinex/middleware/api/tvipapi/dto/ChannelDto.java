/*
 * Plain data holder for one channel: public mutable fields named in snake_case, with no logic,
 * plus a nested MediaDto for media.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

public class ChannelDto {
    public Integer id;
    public String title;
    public Integer number;
    public String logo;
    public String url;
    public String preview;
    public Integer age_group_id;
    public String tshift_proto;
    public Integer tshift_depth;
    public String tshift_base_url;
    public Integer tshift_cas_config_id;
    public Integer cas_config_id;
    public MediaDto media;
}
