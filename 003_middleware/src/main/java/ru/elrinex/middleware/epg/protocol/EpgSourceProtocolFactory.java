/*
 * Spring injects every EpgSourceProtocol bean as one list, and each lookup scans that list by its
 * type string.
 */
package ru.elrinex.middleware.epg.protocol;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.EpgSource;

/**
 * Finds the protocol bean of a source by its type.
 */
@Component
public class EpgSourceProtocolFactory {

    private final List<EpgSourceProtocol> protocols;

    public EpgSourceProtocolFactory(List<EpgSourceProtocol> protocols) {
        this.protocols = protocols;
    }

    /**
     * @return the protocol of the source's type, or null when none serves it
     */
    public EpgSourceProtocol getProtocol(EpgSource epgSource) {
        // The match is exact and case-sensitive. If two beans report the same type, the first one
        // in the injected list wins.
        return protocols.stream().filter(p -> p.getType().equals(epgSource.getEpgSourceType())).findFirst().orElse(null);
    }

    public List<String> getProtocolTypes() {
        // The order follows the injected bean list; duplicate types are kept.
        return protocols.stream().map(EpgSourceProtocol::getType).collect(Collectors.toList());
    }
}
