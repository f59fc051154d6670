/*
 * Immutable snapshot of a Command's id, post time and ttl, taken once in the constructor. Later
 * edits to the Command's fields do not reach it. The Date references are stored as Command returns
 * them and are not cloned here.
 */
package ru.elrinex.middleware.dto.cached;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import ru.elrinex.middleware.model.command.Command;

/**
 * Queue reference to a stored command: its id and the times that decide when it may be delivered.
 * Equal by id.
 */
public class CommandCachedDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Integer id;
    private final Date postTime;
    private final Date ttl;

    /**
     * A null command throws NullPointerException. Null times are stored as null.
     */
    public CommandCachedDto(Command command) {
        this.id = command.getId();
        this.postTime = command.getPostTime();
        this.ttl = command.getTtl();
    }

    public Integer getId() { return id; }

    public Date getPostTime() { return postTime; }

    public Date getTtl() { return ttl; }

    @Override
    public boolean equals(Object o) {
        // Two entries with the same id but different times are equal, so a set keeps only the one
        // added first.
        return this == o || o instanceof CommandCachedDto && Objects.equals(id, ((CommandCachedDto) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "CommandCachedDto{id=" + id + ", postTime=" + postTime + ", ttl=" + ttl + '}';
    }
}
