/*
 * Contract each EPG protocol bean implements; the factory matches getType() against a source's
 * epgSourceType.
 */
package ru.elrinex.middleware.epg.protocol;

import ru.elrinex.middleware.model.EpgSource;

/**
 * Reads the EPG of a source of one type (EpgSource.epgSourceType).
 */
public interface EpgSourceProtocol {

    String getType();

    EpgSourceProtocolResult process(EpgSource epgSource, Boolean forceImport) throws InterruptedException;
}
