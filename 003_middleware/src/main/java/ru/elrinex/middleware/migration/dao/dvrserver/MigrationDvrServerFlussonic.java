/*
 * Subclass whose constructor presets dvrServerType to "FLUSSONIC"; every other field comes from
 * the inherited setters.
 */
package ru.elrinex.middleware.migration.dao.dvrserver;

/**
 * Flussonic DVR server: dvr_server joined with dvr_server_flussonic (base_url).
 */
public class MigrationDvrServerFlussonic extends MigrationDvrServer {

    public MigrationDvrServerFlussonic() {
        dvrServerType = "FLUSSONIC";
    }
}
