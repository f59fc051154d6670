-- Schema of the JPA model (PostgreSQL)

CREATE TABLE account
(
    id serial not null,
    account_desc text,
    can_autodisable boolean not null,
    contract_info varchar(255),
    device_count_limit int4,
    enabled boolean not null,
    fullname varchar(255) not null,
    login varchar(255),
    m3u_allowed boolean not null,
    main_address varchar(255),
    pin_md5 varchar(32),
    remote_custom_field varchar(255),
    provider_id int4 not null,
    primary key (id)
);

CREATE TABLE account_search_query
(
    id serial not null,
    updated timestamp,
    value varchar(255) not null,
    account_id int4 not null,
    primary key (id)
);

CREATE TABLE account_subscription
(
    id serial not null,
    start timestamp not null,
    stop timestamp,
    tarif_id int4 not null,
    account_id int4 not null,
    primary key (id)
);

CREATE TABLE account_tag
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE account_tag_account
(
    account_id int4 not null,
    account_tag_id int4 not null
);

CREATE TABLE admin
(
    id serial not null,
    active boolean not null,
    admin_fullname varchar(255),
    global boolean not null,
    login varchar(255) not null,
    md5pw varchar(32),
    provider_id int4,
    primary key (id)
);

CREATE TABLE age_group
(
    id serial not null,
    age int4,
    caption varchar(255),
    primary key (id)
);

CREATE TABLE cas_config
(
    id serial not null,
    name varchar(255) not null,
    cas_type_id int4 not null,
    primary key (id)
);

CREATE TABLE cas_config_option
(
    id serial not null,
    name varchar(255) not null,
    value varchar(255),
    cas_config_id int4 not null,
    primary key (id)
);

CREATE TABLE cas_server
(
    id serial not null,
    auth_key varchar(255),
    enabled boolean not null,
    name varchar(255) not null,
    remote_address varchar(255),
    primary key (id)
);

CREATE TABLE cas_type
(
    id serial not null,
    caption varchar(255),
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE channel
(
    id serial not null,
    updated timestamp,
    aspect_ratio varchar(255),
    channel_comment text,
    channel_description text,
    channel_website varchar(255),
    display_name varchar(255) not null,
    display_number int4,
    enabled boolean not null,
    flussonic_auth_enabled boolean not null,
    need_scramble boolean not null default false,
    record_enabled boolean not null,
    text_name varchar(255) not null,
    time_shift_depth int4,
    timeshift_enabled boolean not null,
    url varchar(255),
    active_input_url_id int4,
    age_group_id int4,
    cas_config_id int4,
    dvr_server_id int4,
    epg_source_channel_id int4,
    logo_id int4,
    rightholder_contract_id int4,
    tshift_cas_config_id int4,
    type_id int4,
    primary key (id)
);

CREATE TABLE channel_media
(
    media_list_id int4 not null,
    channel_id int4 not null
);

CREATE TABLE channel_ratings
(
    channel_id int4 not null,
    ratings_id int4 not null
);

CREATE TABLE channel_tag
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE channel_tag_channel
(
    channel_id int4 not null,
    channel_tag_id int4 not null
);

CREATE TABLE channel_type
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE color_scheme
(
    id serial not null,
    additional_color varchar(255),
    background_color varchar(255) not null,
    bumper_color varchar(255),
    button_casual_color varchar(255),
    button_selected_color varchar(255),
    contrast_background_color varchar(255) not null,
    contrast_main_color varchar(255) not null,
    empty_color varchar(255),
    extra_background_color varchar(255),
    fade_color varchar(255),
    footer_color varchar(255),
    full_color varchar(255),
    header_color varchar(255),
    inactive_color varchar(255),
    main_color varchar(255) not null,
    name varchar(255) not null,
    on_background_casual_color varchar(255),
    on_button_color varchar(255),
    on_main_casual_color varchar(255),
    plate_color varchar(255),
    plate_contrast_color varchar(255),
    popup_color varchar(255),
    popup_contrast_color varchar(255),
    second_color varchar(255) not null,
    selector_color varchar(255),
    text_on_background_active_color varchar(255),
    text_on_background_casual_color varchar(255),
    text_on_background_dimmed_color varchar(255),
    text_on_main_active_color varchar(255),
    text_on_main_casual_color varchar(255),
    text_on_main_dimmed_color varchar(255),
    wallpaper_color varchar(255),
    primary key (id)
);

CREATE TABLE command
(
    name int4 not null,
    id serial not null,
    created timestamp,
    post_time timestamp,
    readed timestamp,
    ttl timestamp,
    device_id int4 not null,
    primary key (id)
);

CREATE TABLE command_get_logs
(
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_get_screenshot
(
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_message
(
    delay int4,
    text varchar(512),
    title varchar(255),
    type varchar(255),
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_refresh_channel_list
(
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_reload
(
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_restart
(
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_start_application
(
    application varchar(255),
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_start_vnc_reverse
(
    port int4,
    id int4 not null,
    primary key (id)
);

CREATE TABLE command_switch_to_channel
(
    id int4 not null,
    channel_id int4,
    primary key (id)
);

CREATE TABLE config_item
(
    id serial not null,
    name varchar(255) not null,
    value text,
    primary key (id)
);

CREATE TABLE device
(
    id serial not null,
    authkey varchar(255),
    comment text,
    first_online timestamp,
    ipaddr inet,
    last_fw_ver varchar(255),
    last_online timestamp,
    mac_address varchar(255),
    operation_system varchar(255),
    remote_custom_field varchar(255),
    udpxy_addr varchar(255),
    unique_id varchar(255) not null,
    use_nat boolean,
    ws_connected boolean,
    account_id int4,
    device_type_id int4,
    language_id int4,
    provider_id int4,
    provisioning_scheme_id int4,
    primary key (id)
);

CREATE TABLE device_account_binding_history
(
    id serial not null,
    start timestamp not null,
    stop timestamp,
    account_id int4 not null,
    device_id int4 not null,
    primary key (id)
);

CREATE TABLE device_stat_online
(
    id serial not null,
    date timestamp not null,
    device_id int4 not null,
    primary key (id)
);

CREATE TABLE device_subscription
(
    id serial not null,
    start timestamp not null,
    stop timestamp,
    tarif_id int4 not null,
    device_id int4 not null,
    primary key (id)
);

CREATE TABLE device_tag
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE device_tag_device
(
    device_id int4 not null,
    device_tag_id int4 not null
);

CREATE TABLE device_type
(
    id serial not null,
    allow_quick_device_bind boolean not null,
    device_type varchar(255) not null,
    mp_four_enabled boolean not null,
    provisioning_scheme_id int4,
    primary key (id)
);

CREATE TABLE device_update_type_item_link
(
    device_update_type_id int4 not null,
    device_update_type_item_id int4 not null
);

CREATE TABLE device_stat_channel
(
    id serial not null,
    audio_frames int4,
    date_end timestamp,
    date_start timestamp not null,
    demux_corrupted int4,
    demux_discontinuity int4,
    lost_audio_frames int4,
    lost_video_frames int4,
    netsol_drops int4,
    save_time timestamp not null,
    session_end timestamp,
    session_start timestamp not null,
    video_frames int4,
    channel_id int4 not null,
    device_id int4 not null,
    primary key (id)
);

CREATE TABLE device_update_type
(
    id serial not null,
    force_operation_system_type varchar(255),
    force_update_type varchar(255),
    device_type_id int4 not null,
    primary key (id)
);

CREATE TABLE device_update_type_item
(
    id serial not null,
    name varchar(255) not null,
    operation_system_type varchar(255) not null,
    update_type varchar(255),
    primary key (id)
);

CREATE TABLE dvr_server
(
    dvr_server_type varchar(31) not null,
    id serial not null,
    default_time_shift_depth_seconds int4,
    name varchar(255),
    primary key (id)
);

CREATE TABLE dvr_server_flussonic
(
    base_url varchar(255),
    id int4 not null,
    primary key (id)
);

CREATE TABLE dwh_account_audit
(
    id bigserial not null,
    account_id int4 not null,
    created timestamptz not null,
    enable boolean not null,
    event varchar(255) not null,
    primary key (id, created)
) PARTITION BY RANGE (created);

CREATE TABLE epg_event
(
    id bigserial not null,
    description text,
    screen_shot_url text,
    start timestamp not null,
    stop timestamp not null,
    title text not null,
    age_group_id int4,
    channel_id int4 not null,
    screenshot_id int4,
    primary key (id)
);

CREATE TABLE epg_source
(
    id serial not null,
    active boolean not null,
    epg_merge_depth_mode varchar(255),
    epg_source_name varchar(255) not null,
    epg_source_type varchar(255) not null,
    epg_source_url varchar(255),
    offset_mins int4,
    last_import_ok timestamp,
    primary key (id)
);

CREATE TABLE epg_source_channel
(
    id serial not null,
    offset_mins int4,
    source_channel_id varchar(255) not null,
    source_channel_name varchar(255),
    source_id int4 not null,
    primary key (id)
);

CREATE TABLE epg_source_event
(
    id bigserial not null,
    description text,
    rating int4,
    screenshot_url text,
    start timestamp not null,
    stop timestamp not null,
    title text,
    epg_source_channel_id int4 not null,
    primary key (id)
);

CREATE TABLE favorite_group
(
    id serial not null,
    name varchar(255) not null,
    position int4 not null,
    primary key (id)
);

CREATE TABLE favorite_group_channel
(
    channel_id int4 not null,
    favorite_group_id int4 not null
);

CREATE TABLE flussonic_media_server
(
    host_name varchar(255) not null,
    port int4,
    id int4 not null,
    primary key (id)
);

CREATE TABLE http_media_server
(
    host_name varchar(255) not null,
    http_type varchar(255) not null,
    port int4,
    uri_prefix varchar(255),
    id int4 not null,
    primary key (id)
);

CREATE TABLE image
(
    id serial not null,
    file_id int8,
    height int4,
    size int4,
    width int4,
    primary key (id)
);

CREATE TABLE input_url
(
    id serial not null,
    name varchar(255) not null,
    channel_id int4 not null,
    primary key (id)
);

CREATE TABLE language
(
    id serial not null,
    code varchar(255) not null,
    primary key (id)
);

CREATE TABLE media
(
    id serial not null,
    default_time_shift_depth int4,
    name varchar(255),
    no_cas_media_type int4,
    resource_id varchar(255) not null,
    media_server_id int4 not null,
    primary key (id)
);

CREATE TABLE media_purpose
(
    media_id int4 not null,
    purposes int4
);

CREATE TABLE media_server_device_type
(
    media_server_id int4 not null,
    device_type_id int4 not null
);

CREATE TABLE media_server
(
    type varchar(31) not null,
    id serial not null,
    default_time_shift_depth int4,
    device_compatibility_restricted_policy boolean not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE media_stream_type
(
    id serial not null,
    media_type int4 not null,
    cas_config_id int4 not null,
    media_id int4 not null,
    primary key (id)
);

CREATE TABLE media_type_selection_rule
(
    id serial not null,
    dvr_media_type int4,
    media_type int4,
    priority int4 not null,
    cas_config_id int4,
    device_type_id int4,
    owner_id int4,
    provider_id int4,
    provider_network_id int4,
    primary key (id)
);

CREATE TABLE multicast_media_server
(
    id int4 not null,
    primary key (id)
);

CREATE TABLE person
(
    id serial not null,
    fullname varchar(255) not null,
    imdb_id varchar(255),
    kinopoisk_id int4,
    tmdb_id int4,
    photo_id int4,
    primary key (id)
);

CREATE TABLE person_role
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE protocol
(
    id serial not null,
    server varchar(255),
    type varchar(255) not null,
    primary key (id)
);

CREATE TABLE provider
(
    id serial not null,
    allow_device_subscription boolean not null,
    allow_quick_device_bind boolean not null,
    authkey varchar(255),
    default_dvr_media_type int4,
    default_media_type int4,
    device_count_per_account_limit int4,
    enable_strict_security boolean not null,
    enabled boolean not null,
    flussonic_auth_enabled boolean not null,
    private_key_id int8,
    provider_change_allowed boolean not null,
    provider_comment text,
    provider_name varchar(255) not null,
    public_key_id int8,
    default_cas_config_id int4,
    free_channels_tarif_id int4,
    provisioning_scheme_id int4,
    primary key (id)
);

CREATE TABLE provider_domain
(
    id serial not null,
    domain varchar(255) not null,
    provider_id int4 not null,
    primary key (id)
);

CREATE TABLE provider_free_channel
(
    id serial not null,
    device_type_id int4 not null,
    provider_id int4 not null,
    tarif_id int4 not null,
    primary key (id)
);

CREATE TABLE provider_network
(
    id serial not null,
    network varchar(255) not null,
    provider_id int4 not null,
    primary key (id)
);

CREATE TABLE provider_key_history
(
    id bigserial not null,
    changed timestamp not null,
    private_key_id int8 not null,
    public_key_id int8 not null,
    provider_id int4 not null,
    primary key (id)
);

CREATE TABLE provisioning_scheme
(
    id serial not null,
    appearance_animation_enabled boolean not null,
    appearance_force_animation_enabled boolean not null,
    appearance_force_list_looped boolean not null,
    appearance_force_tv_cursor_mode boolean not null,
    appearance_force_ui_alpha boolean not null,
    appearance_force_ui_padding boolean not null,
    appearance_list_looped boolean not null,
    appearance_tv_cursor_mode boolean not null,
    appearance_tv_preview_mode boolean not null,
    appearance_ui_alpha int4,
    appearance_ui_padding varchar(255),
    color_schemes_override boolean not null,
    default_color_scheme varchar(255),
    default_protocol_type varchar(255),
    display_aspect varchar(255),
    display_cec boolean not null,
    display_force_cec boolean not null,
    display_force_display_aspect boolean not null,
    display_force_hd_format boolean not null,
    display_force_hdmi_autofr boolean not null,
    display_force_sd_format boolean not null,
    display_hd_format varchar(255),
    display_hdmi_autofr boolean not null,
    display_sd_format varchar(255),
    forced_color_scheme varchar(255),
    operator_name varchar(255),
    reload int4,
    security_autolock_timeout int4,
    security_channel_adult_locked boolean not null,
    security_channel_default_locked boolean not null,
    security_disabled_apps varchar(255),
    security_enabled boolean not null,
    security_force_autolock_timeout boolean not null,
    security_force_disabled_apps boolean not null,
    security_force_enabled boolean not null,
    security_force_password boolean not null,
    security_password varchar(255),
    time_ntp varchar(255),
    time_tz varchar(255),
    tv_stream_server varchar(255),
    tv_stream_ts_buffer int4,
    tv_stream_type varchar(255),
    update_force_update_background boolean not null,
    update_force_update_force boolean not null,
    update_force_update_period boolean not null,
    update_update_background boolean not null,
    update_update_force boolean not null,
    update_update_period int4,
    web_apps_override boolean not null,
    banner_id int4,
    bootlogo_id int4,
    default_protocol_id int4,
    logo_id int4,
    provider_id int4,
    primary key (id)
);

CREATE TABLE provisioning_scheme_color_scheme
(
    provisioning_scheme_id int4 not null,
    color_scheme_id int4 not null
);

CREATE TABLE provisioning_scheme_device_update_type
(
    provisioning_scheme_id int4 not null,
    device_update_type_id int4 not null
);

CREATE TABLE provisioning_scheme_tv_protocol
(
    provisioning_scheme_id int4 not null,
    tv_protocol_id int4 not null
);

CREATE TABLE provisioning_scheme_web_app_item
(
    provisioning_scheme_id int4 not null,
    web_app_item_id int4 not null
);

CREATE TABLE rating
(
    id serial not null,
    source varchar(255) not null,
    value varchar(255),
    primary key (id)
);

CREATE TABLE report_date_channel_view
(
    id serial not null,
    channel_id int4 not null,
    primary key (id)
);

CREATE TABLE right_holder
(
    id serial not null,
    rightholder_comment text,
    rightholder_name varchar(255) not null,
    primary key (id)
);

CREATE TABLE right_holder_contract
(
    id serial not null,
    contract_number varchar(255) not null,
    rightholder_id int4 not null,
    primary key (id)
);

CREATE TABLE scrambler
(
    id serial not null,
    ipaddr varchar(255) not null,
    password varchar(255),
    primary key (id)
);

CREATE TABLE tag
(
    id serial not null,
    name varchar(255) not null,
    position int4,
    primary key (id)
);

CREATE TABLE tag_list_tag
(
    tag_list_id int4 not null,
    tag_id int4 not null
);

CREATE TABLE tag_list
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE tarif
(
    id serial not null,
    enabled boolean not null,
    tarif_name varchar(255) not null,
    public boolean not null,
    show_on_www boolean not null,
    provider_id int4,
    tag_id int4 not null,
    primary key (id)
);

CREATE TABLE tarif_channel_tag
(
    tarif_id int4 not null,
    channel_tag_id int4 not null
);

CREATE TABLE tarif_tag
(
    id serial not null,
    enabled boolean not null,
    main boolean not null,
    name varchar(255) not null,
    position int4 not null,
    provider_id int4,
    primary key (id)
);

CREATE TABLE tarifs_additionals
(
    main_tarif_id int4 not null,
    additional_tarif_id int4 not null
);

CREATE TABLE tms_import_id_map
(
    id serial not null,
    external_tms_id int8 not null,
    external_tms_unique_id varchar(255) not null,
    tms_entity varchar(255) not null,
    tms_id int8 not null,
    primary key (id)
);

CREATE TABLE tv_protocol
(
    id serial not null,
    epg_url varchar(255),
    m3u_url varchar(255),
    server_url varchar(255),
    type varchar(255) not null,
    primary key (id)
);

CREATE TABLE vnc_session_history
(
    id serial not null,
    bytes_from_device int8,
    bytes_to_device int8,
    opened boolean not null,
    port int4,
    start timestamp not null,
    stop timestamp,
    admin_id int4 not null,
    device_id int4 not null,
    primary key (id)
);

CREATE TABLE vod_content_tag
(
    vod_content_id int4 not null,
    tag_id int4 not null
);

CREATE TABLE vod_account_tag
(
    id serial not null,
    account_id int4 not null,
    primary key (id)
);

CREATE TABLE vod_content
(
    id serial not null,
    description text,
    duration int4,
    enabled boolean not null,
    imdb_id varchar(255),
    kinopoisk_id int4,
    name varchar(255) not null,
    original_name varchar(255),
    tmdb_id int4,
    view_mode int4,
    year int4,
    age_group_id int4,
    category_id int4,
    image_id int4,
    primary key (id)
);

CREATE TABLE vod_content_category
(
    id serial not null,
    name varchar(255) not null,
    position int4,
    logo_id int4,
    primary key (id)
);

CREATE TABLE vod_content_group
(
    id serial not null,
    caption varchar(255),
    description text,
    position int4,
    remark varchar(255),
    parent_group_id int4,
    poster_id int4,
    vod_content_id int4,
    primary key (id)
);

CREATE TABLE vod_content_item
(
    id serial not null,
    caption varchar(255),
    position int4,
    url varchar(255) not null,
    content_id int4,
    content_group_id int4,
    item_type_id int4,
    primary key (id)
);

CREATE TABLE vod_content_item_type
(
    id serial not null,
    name varchar(255) not null,
    primary key (id)
);

CREATE TABLE vod_content_person_link
(
    id serial not null,
    person_id int4,
    person_role_id int4,
    vod_content_id int4,
    primary key (id)
);

CREATE TABLE weather_city
(
    id serial not null,
    city_default boolean,
    city_locale_default varchar(255),
    provider_id int4,
    primary key (id)
);

CREATE TABLE weather_city_locale
(
    id serial not null,
    weather_city_id int4,
    primary key (id)
);

CREATE TABLE weather_provider_city
(
    id serial not null,
    weather_provider varchar(255) not null,
    weather_provider_city_id int4 not null,
    weather_city_id int4,
    primary key (id)
);

CREATE TABLE web_app_item
(
    id serial not null,
    api_type varchar(255),
    name varchar(255) not null,
    url varchar(255) not null,
    primary key (id)
);

ALTER TABLE account ADD CONSTRAINT uk_account_login_provider_id_pin_md5 UNIQUE (login, provider_id, pin_md5);
ALTER TABLE admin ADD CONSTRAINT uk_admin_login UNIQUE (login);
ALTER TABLE channel ADD CONSTRAINT uk_channel_display_number UNIQUE (display_number);
ALTER TABLE channel ADD CONSTRAINT uk_channel_text_name UNIQUE (text_name);
ALTER TABLE channel_ratings ADD CONSTRAINT uk_channel_ratings_ratings_id UNIQUE (ratings_id);
ALTER TABLE config_item ADD CONSTRAINT uk_config_item_name UNIQUE (name);
ALTER TABLE device ADD CONSTRAINT uk_device_unique_id UNIQUE (unique_id);
ALTER TABLE device_type ADD CONSTRAINT uk_device_type_device_type UNIQUE (device_type);
ALTER TABLE media ADD CONSTRAINT uniq_media UNIQUE (media_server_id, resource_id);
ALTER TABLE person ADD CONSTRAINT uk_person_imdb_id UNIQUE (imdb_id);
ALTER TABLE person ADD CONSTRAINT uk_person_kinopoisk_id UNIQUE (kinopoisk_id);

ALTER TABLE account ADD CONSTRAINT fk_account_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE account_search_query ADD CONSTRAINT fk_account_search_query_account_id FOREIGN KEY (account_id) REFERENCES account;
ALTER TABLE account_subscription ADD CONSTRAINT fk_account_subscription_tarif_id FOREIGN KEY (tarif_id) REFERENCES tarif;
ALTER TABLE account_subscription ADD CONSTRAINT fk_account_subscription_account_id FOREIGN KEY (account_id) REFERENCES account;
ALTER TABLE account_tag_account ADD CONSTRAINT fk_account_tag_account_account_tag_id FOREIGN KEY (account_tag_id) REFERENCES account_tag;
ALTER TABLE account_tag_account ADD CONSTRAINT fk_account_tag_account_account_id FOREIGN KEY (account_id) REFERENCES account;
ALTER TABLE admin ADD CONSTRAINT fk_admin_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE cas_config ADD CONSTRAINT fk_cas_config_cas_type_id FOREIGN KEY (cas_type_id) REFERENCES cas_type;
ALTER TABLE cas_config_option ADD CONSTRAINT fk_cas_config_option_cas_config_id FOREIGN KEY (cas_config_id) REFERENCES cas_config;
ALTER TABLE channel ADD CONSTRAINT fk_channel_active_input_url_id FOREIGN KEY (active_input_url_id) REFERENCES input_url;
ALTER TABLE channel ADD CONSTRAINT fk_channel_age_group_id FOREIGN KEY (age_group_id) REFERENCES age_group;
ALTER TABLE channel ADD CONSTRAINT fk_channel_cas_config_id FOREIGN KEY (cas_config_id) REFERENCES cas_config;
ALTER TABLE channel ADD CONSTRAINT fk_channel_dvr_server_id FOREIGN KEY (dvr_server_id) REFERENCES dvr_server;
ALTER TABLE channel ADD CONSTRAINT fk_channel_epg_source_channel_id FOREIGN KEY (epg_source_channel_id) REFERENCES epg_source_channel;
ALTER TABLE channel ADD CONSTRAINT fk_channel_logo_id FOREIGN KEY (logo_id) REFERENCES image;
ALTER TABLE channel ADD CONSTRAINT fk_channel_rightholder_contract_id FOREIGN KEY (rightholder_contract_id) REFERENCES right_holder_contract;
ALTER TABLE channel ADD CONSTRAINT fk_channel_tshift_cas_config_id FOREIGN KEY (tshift_cas_config_id) REFERENCES cas_config;
ALTER TABLE channel ADD CONSTRAINT fk_channel_type_id FOREIGN KEY (type_id) REFERENCES channel_type;
ALTER TABLE channel_media ADD CONSTRAINT fk_channel_media_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE channel_media ADD CONSTRAINT fk_channel_media_media_list_id FOREIGN KEY (media_list_id) REFERENCES media;
ALTER TABLE channel_ratings ADD CONSTRAINT fk_channel_ratings_ratings_id FOREIGN KEY (ratings_id) REFERENCES rating;
ALTER TABLE channel_ratings ADD CONSTRAINT fk_channel_ratings_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE channel_tag_channel ADD CONSTRAINT fk_channel_tag_channel_channel_tag_id FOREIGN KEY (channel_tag_id) REFERENCES channel_tag;
ALTER TABLE channel_tag_channel ADD CONSTRAINT fk_channel_tag_channel_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE command ADD CONSTRAINT fk_command_device_id FOREIGN KEY (device_id) REFERENCES device;
ALTER TABLE command_get_logs ADD CONSTRAINT fk_command_get_logs_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_get_screenshot ADD CONSTRAINT fk_command_get_screenshot_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_message ADD CONSTRAINT fk_command_message_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_refresh_channel_list ADD CONSTRAINT fk_command_refresh_channel_list_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_reload ADD CONSTRAINT fk_command_reload_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_restart ADD CONSTRAINT fk_command_restart_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_start_application ADD CONSTRAINT fk_command_start_application_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_start_vnc_reverse ADD CONSTRAINT fk_command_start_vnc_reverse_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE command_switch_to_channel ADD CONSTRAINT fk_command_switch_to_channel_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE command_switch_to_channel ADD CONSTRAINT fk_command_switch_to_channel_id FOREIGN KEY (id) REFERENCES command;
ALTER TABLE device ADD CONSTRAINT fk_device_account_id FOREIGN KEY (account_id) REFERENCES account;
ALTER TABLE device ADD CONSTRAINT fk_device_device_type_id FOREIGN KEY (device_type_id) REFERENCES device_type;
ALTER TABLE device ADD CONSTRAINT fk_device_language_id FOREIGN KEY (language_id) REFERENCES language;
ALTER TABLE device ADD CONSTRAINT fk_device_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE device ADD CONSTRAINT fk_device_provisioning_scheme_id FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE device_account_binding_history ADD CONSTRAINT fk_device_account_binding_history_account_id FOREIGN KEY (account_id) REFERENCES account;
ALTER TABLE device_account_binding_history ADD CONSTRAINT fk_device_account_binding_history_device_id FOREIGN KEY (device_id) REFERENCES device ON DELETE CASCADE;
ALTER TABLE device_stat_online ADD CONSTRAINT fk_device_stat_online_device_id FOREIGN KEY (device_id) REFERENCES device;
ALTER TABLE device_subscription ADD CONSTRAINT fk_device_subscription_tarif_id FOREIGN KEY (tarif_id) REFERENCES tarif;
ALTER TABLE device_subscription ADD CONSTRAINT fk_device_subscription_device_id FOREIGN KEY (device_id) REFERENCES device;
ALTER TABLE device_tag_device ADD CONSTRAINT fk_device_tag_device_device_tag_id FOREIGN KEY (device_tag_id) REFERENCES device_tag;
ALTER TABLE device_tag_device ADD CONSTRAINT fk_device_tag_device_device_id FOREIGN KEY (device_id) REFERENCES device;
ALTER TABLE device_type ADD CONSTRAINT fk_device_type_provisioning_scheme_id FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE device_update_type_item_link ADD CONSTRAINT fk_device_update_type_item_link_device_update_type_item_id FOREIGN KEY (device_update_type_item_id) REFERENCES device_update_type_item;
ALTER TABLE device_update_type_item_link ADD CONSTRAINT fk_device_update_type_item_link_device_update_type_id FOREIGN KEY (device_update_type_id) REFERENCES device_update_type;
ALTER TABLE device_stat_channel ADD CONSTRAINT fk_device_stat_channel_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE device_stat_channel ADD CONSTRAINT fk_device_stat_channel_device_id FOREIGN KEY (device_id) REFERENCES device;
ALTER TABLE device_update_type ADD CONSTRAINT fk_device_update_type_device_type_id FOREIGN KEY (device_type_id) REFERENCES device_type;
ALTER TABLE dvr_server_flussonic ADD CONSTRAINT fk_dvr_server_flussonic_id FOREIGN KEY (id) REFERENCES dvr_server;
ALTER TABLE epg_event ADD CONSTRAINT fk_epg_event_age_group_id FOREIGN KEY (age_group_id) REFERENCES age_group;
ALTER TABLE epg_event ADD CONSTRAINT fk_epg_event_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE epg_event ADD CONSTRAINT fk_epg_event_screenshot_id FOREIGN KEY (screenshot_id) REFERENCES image;
ALTER TABLE epg_source_channel ADD CONSTRAINT fk_epg_source_channel_source_id FOREIGN KEY (source_id) REFERENCES epg_source;
ALTER TABLE epg_source_event ADD CONSTRAINT fk_epg_source_event_epg_source_channel_id FOREIGN KEY (epg_source_channel_id) REFERENCES epg_source_channel;
ALTER TABLE favorite_group_channel ADD CONSTRAINT fk_favorite_group_channel_favorite_group_id FOREIGN KEY (favorite_group_id) REFERENCES favorite_group;
ALTER TABLE favorite_group_channel ADD CONSTRAINT fk_favorite_group_channel_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE flussonic_media_server ADD CONSTRAINT fk_flussonic_media_server_id FOREIGN KEY (id) REFERENCES media_server;
ALTER TABLE http_media_server ADD CONSTRAINT fk_http_media_server_id FOREIGN KEY (id) REFERENCES media_server;
ALTER TABLE input_url ADD CONSTRAINT fk_input_url_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE media ADD CONSTRAINT fk_media_media_server_id FOREIGN KEY (media_server_id) REFERENCES media_server;
ALTER TABLE media_purpose ADD CONSTRAINT fk_media_purpose_media_id FOREIGN KEY (media_id) REFERENCES media;
ALTER TABLE media_server_device_type ADD CONSTRAINT fk_media_server_device_type_device_type_id FOREIGN KEY (device_type_id) REFERENCES device_type;
ALTER TABLE media_server_device_type ADD CONSTRAINT fk_media_server_device_type_media_server_id FOREIGN KEY (media_server_id) REFERENCES media_server;
ALTER TABLE media_stream_type ADD CONSTRAINT fk_media_stream_type_cas_config_id FOREIGN KEY (cas_config_id) REFERENCES cas_config;
ALTER TABLE media_stream_type ADD CONSTRAINT fk_media_stream_type_media_id FOREIGN KEY (media_id) REFERENCES media;
ALTER TABLE media_type_selection_rule ADD CONSTRAINT fk_media_type_selection_rule_cas_config_id FOREIGN KEY (cas_config_id) REFERENCES cas_config;
ALTER TABLE media_type_selection_rule ADD CONSTRAINT fk_media_type_selection_rule_device_type_id FOREIGN KEY (device_type_id) REFERENCES device_type;
ALTER TABLE media_type_selection_rule ADD CONSTRAINT fk_media_type_selection_rule_owner_id FOREIGN KEY (owner_id) REFERENCES provider;
ALTER TABLE media_type_selection_rule ADD CONSTRAINT fk_media_type_selection_rule_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE media_type_selection_rule ADD CONSTRAINT fk_media_type_selection_rule_provider_network_id FOREIGN KEY (provider_network_id) REFERENCES provider_network;
ALTER TABLE multicast_media_server ADD CONSTRAINT fk_multicast_media_server_id FOREIGN KEY (id) REFERENCES media_server;
ALTER TABLE person ADD CONSTRAINT fk_person_photo_id FOREIGN KEY (photo_id) REFERENCES image;
ALTER TABLE provider ADD CONSTRAINT fk_provider_default_cas_config_id FOREIGN KEY (default_cas_config_id) REFERENCES cas_config;
ALTER TABLE provider ADD CONSTRAINT fk_provider_free_channels_tarif_id FOREIGN KEY (free_channels_tarif_id) REFERENCES tarif;
ALTER TABLE provider ADD CONSTRAINT fk_provider_provisioning_scheme_id FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE provider_domain ADD CONSTRAINT fk_provider_domain_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE provider_free_channel ADD CONSTRAINT fk_provider_free_channel_device_type_id FOREIGN KEY (device_type_id) REFERENCES device_type;
ALTER TABLE provider_free_channel ADD CONSTRAINT fk_provider_free_channel_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE provider_free_channel ADD CONSTRAINT fk_provider_free_channel_tarif_id FOREIGN KEY (tarif_id) REFERENCES tarif;
ALTER TABLE provider_network ADD CONSTRAINT fk_provider_network_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE provider_key_history ADD CONSTRAINT fk_provider_key_history_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE provisioning_scheme ADD CONSTRAINT fk_provisioning_scheme_banner_id FOREIGN KEY (banner_id) REFERENCES image;
ALTER TABLE provisioning_scheme ADD CONSTRAINT fk_provisioning_scheme_bootlogo_id FOREIGN KEY (bootlogo_id) REFERENCES image;
ALTER TABLE provisioning_scheme ADD CONSTRAINT fk_provisioning_scheme_default_protocol_id FOREIGN KEY (default_protocol_id) REFERENCES protocol;
ALTER TABLE provisioning_scheme ADD CONSTRAINT fk_provisioning_scheme_logo_id FOREIGN KEY (logo_id) REFERENCES image;
ALTER TABLE provisioning_scheme ADD CONSTRAINT fk_provisioning_scheme_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE provisioning_scheme_color_scheme ADD CONSTRAINT fk_provisioning_scheme_color_scheme_color_scheme_id FOREIGN KEY (color_scheme_id) REFERENCES color_scheme;
ALTER TABLE provisioning_scheme_color_scheme ADD CONSTRAINT fk_provisioning_scheme_color_scheme_provisioning_scheme_id FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE provisioning_scheme_device_update_type ADD CONSTRAINT fk_provisioning_scheme_device_update_type_device_update_type_id FOREIGN KEY (device_update_type_id) REFERENCES device_update_type;
ALTER TABLE provisioning_scheme_device_update_type ADD CONSTRAINT fk_provisioning_scheme_device_update_type_provisioning_scheme FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE provisioning_scheme_tv_protocol ADD CONSTRAINT fk_provisioning_scheme_tv_protocol_tv_protocol_id FOREIGN KEY (tv_protocol_id) REFERENCES tv_protocol;
ALTER TABLE provisioning_scheme_tv_protocol ADD CONSTRAINT fk_provisioning_scheme_tv_protocol_provisioning_scheme_id FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE provisioning_scheme_web_app_item ADD CONSTRAINT fk_provisioning_scheme_web_app_item_web_app_item_id FOREIGN KEY (web_app_item_id) REFERENCES web_app_item;
ALTER TABLE provisioning_scheme_web_app_item ADD CONSTRAINT fk_provisioning_scheme_web_app_item_provisioning_scheme_id FOREIGN KEY (provisioning_scheme_id) REFERENCES provisioning_scheme;
ALTER TABLE report_date_channel_view ADD CONSTRAINT fk_report_date_channel_view_channel_id FOREIGN KEY (channel_id) REFERENCES channel;
ALTER TABLE right_holder_contract ADD CONSTRAINT fk_right_holder_contract_rightholder_id FOREIGN KEY (rightholder_id) REFERENCES right_holder;
ALTER TABLE tag_list_tag ADD CONSTRAINT fk_tag_list_tag_tag_id FOREIGN KEY (tag_id) REFERENCES tag;
ALTER TABLE tag_list_tag ADD CONSTRAINT fk_tag_list_tag_tag_list_id FOREIGN KEY (tag_list_id) REFERENCES tag_list;
ALTER TABLE tarif ADD CONSTRAINT fk_tarif_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE tarif ADD CONSTRAINT fk_tarif_tag_id FOREIGN KEY (tag_id) REFERENCES tarif_tag;
ALTER TABLE tarif_channel_tag ADD CONSTRAINT fk_tarif_channel_tag_channel_tag_id FOREIGN KEY (channel_tag_id) REFERENCES channel_tag;
ALTER TABLE tarif_channel_tag ADD CONSTRAINT fk_tarif_channel_tag_tarif_id FOREIGN KEY (tarif_id) REFERENCES tarif;
ALTER TABLE tarif_tag ADD CONSTRAINT fk_tarif_tag_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE tarifs_additionals ADD CONSTRAINT fk_tarifs_additionals_additional_tarif_id FOREIGN KEY (additional_tarif_id) REFERENCES tarif;
ALTER TABLE tarifs_additionals ADD CONSTRAINT fk_tarifs_additionals_main_tarif_id FOREIGN KEY (main_tarif_id) REFERENCES tarif;
ALTER TABLE vnc_session_history ADD CONSTRAINT fk_vnc_session_history_admin_id FOREIGN KEY (admin_id) REFERENCES admin;
ALTER TABLE vnc_session_history ADD CONSTRAINT fk_vnc_session_history_device_id FOREIGN KEY (device_id) REFERENCES device ON DELETE CASCADE;
ALTER TABLE vod_content_tag ADD CONSTRAINT fk_vod_content_tag_tag_id FOREIGN KEY (tag_id) REFERENCES tag;
ALTER TABLE vod_content_tag ADD CONSTRAINT fk_vod_content_tag_vod_content_id FOREIGN KEY (vod_content_id) REFERENCES vod_content;
ALTER TABLE vod_account_tag ADD CONSTRAINT fk_vod_account_tag_account_id FOREIGN KEY (account_id) REFERENCES account;
ALTER TABLE vod_content ADD CONSTRAINT fk_vod_content_age_group_id FOREIGN KEY (age_group_id) REFERENCES age_group;
ALTER TABLE vod_content ADD CONSTRAINT fk_vod_content_category_id FOREIGN KEY (category_id) REFERENCES vod_content_category;
ALTER TABLE vod_content ADD CONSTRAINT fk_vod_content_image_id FOREIGN KEY (image_id) REFERENCES image;
ALTER TABLE vod_content_category ADD CONSTRAINT fk_vod_content_category_logo_id FOREIGN KEY (logo_id) REFERENCES image;
ALTER TABLE vod_content_group ADD CONSTRAINT fk_vod_content_group_parent_group_id FOREIGN KEY (parent_group_id) REFERENCES vod_content_group;
ALTER TABLE vod_content_group ADD CONSTRAINT fk_vod_content_group_poster_id FOREIGN KEY (poster_id) REFERENCES image;
ALTER TABLE vod_content_group ADD CONSTRAINT fk_vod_content_group_vod_content_id FOREIGN KEY (vod_content_id) REFERENCES vod_content;
ALTER TABLE vod_content_item ADD CONSTRAINT fk_vod_content_item_content_id FOREIGN KEY (content_id) REFERENCES vod_content;
ALTER TABLE vod_content_item ADD CONSTRAINT fk_vod_content_item_content_group_id FOREIGN KEY (content_group_id) REFERENCES vod_content_group;
ALTER TABLE vod_content_item ADD CONSTRAINT fk_vod_content_item_item_type_id FOREIGN KEY (item_type_id) REFERENCES vod_content_item_type;
ALTER TABLE vod_content_person_link ADD CONSTRAINT fk_vod_content_person_link_person_id FOREIGN KEY (person_id) REFERENCES person;
ALTER TABLE vod_content_person_link ADD CONSTRAINT fk_vod_content_person_link_person_role_id FOREIGN KEY (person_role_id) REFERENCES person_role;
ALTER TABLE vod_content_person_link ADD CONSTRAINT fk_vod_content_person_link_vod_content_id FOREIGN KEY (vod_content_id) REFERENCES vod_content;
ALTER TABLE weather_city ADD CONSTRAINT fk_weather_city_provider_id FOREIGN KEY (provider_id) REFERENCES provider;
ALTER TABLE weather_city_locale ADD CONSTRAINT fk_weather_city_locale_weather_city_id FOREIGN KEY (weather_city_id) REFERENCES weather_city;
ALTER TABLE weather_provider_city ADD CONSTRAINT fk_weather_provider_city_weather_city_id FOREIGN KEY (weather_city_id) REFERENCES weather_city;

-- Tables used only through JDBC

CREATE TABLE cas_command
(
    id            bigserial not null,
    resource_id   varchar(255),
    resource_name varchar(255),
    timestamp     timestamp not null default current_timestamp,
    primary key (id)
);

CREATE TABLE file_store
(
    id   bigserial not null,
    data bytea,
    primary key (id)
);

CREATE TABLE key_value_item
(
    id     serial       not null,
    module varchar(255) not null,
    key    varchar(255) not null,
    value  text,
    primary key (id),
    unique (module, key)
);

-- Data warehouse: monthly partitions are created by DwhService (sql/partitioning)

CREATE TABLE dwh_account_tariff
(
    id          bigserial   not null,
    created     timestamptz not null,
    calculated  timestamptz not null,
    account_id  int4        not null,
    provider_id int4        not null,
    tarif_id    int4        not null,
    primary key (id, created)
) PARTITION BY RANGE (created);

CREATE TABLE dwh_right_holder_account
(
    id                  bigserial   not null,
    created             timestamptz not null,
    calculated          timestamptz not null,
    account_id          int4        not null,
    channel_provider_id int4        not null,
    right_holder_id     int4        not null,
    primary key (id, created)
) PARTITION BY RANGE (created);

-- Indexes for the queries the code runs

CREATE INDEX idx_epg_event_channel_id_start ON epg_event (channel_id, start);
CREATE INDEX idx_epg_event_stop ON epg_event (stop);
CREATE INDEX idx_epg_source_event_epg_source_channel_id_start ON epg_source_event (epg_source_channel_id, start);
CREATE INDEX idx_epg_source_event_stop ON epg_source_event (stop);
CREATE INDEX idx_command_device_id ON command (device_id);
CREATE INDEX idx_device_stat_channel_device_id ON device_stat_channel (device_id);
CREATE INDEX idx_account_subscription_account_id ON account_subscription (account_id);
CREATE INDEX idx_device_subscription_device_id ON device_subscription (device_id);
CREATE INDEX idx_device_account_id ON device (account_id);
CREATE INDEX idx_dwh_account_audit_account_id_created ON dwh_account_audit (account_id, created);
CREATE INDEX idx_cas_command_timestamp ON cas_command (timestamp);
