package ru.elrinex.middleware.repository.elasticsearch;

import java.util.stream.Stream;

/**
 * Marks a repository whose entities are exported to the search index.
 */
public interface ExportableRepository<T> {

    /**
     * All entities, read one after the other for a re-export of the index; needs a transaction.
     */
    Stream<T> streamAllBy();
}
