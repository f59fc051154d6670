/*
 * Lists the three possible start points for an EPG merge; the enum itself holds no logic.
 */
package ru.elrinex.middleware.util;

/**
 * How far back imported EPG is merged into the channel EPG: from today, from the start of the
 * channel's archive depth, or from the default EPG depth.
 */
public enum EpgMergeDepthMode {
    FROM_TODAY, FROM_CHANNEL_ARCHIVE_DEPTH, FROM_DEFAULT_EPG_DEPTH
}
