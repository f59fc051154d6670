/*
 * Immutable, serializable wrapper around a single tag id. Equality and hash follow id alone, so a
 * null id equals only another null id and hashes to 0.
 */
package ru.elrinex.middleware.dto.cached;

import java.io.Serializable;
import java.util.Objects;

/**
 * Cache reference to a channel tag of a tariff. Equal by id.
 */
public class ChannelTagCachedDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Integer id;

    public ChannelTagCachedDto(Integer id) {
        this.id = id;
    }

    public Integer getId() { return id; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ChannelTagCachedDto && Objects.equals(id, ((ChannelTagCachedDto) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
