package ru.elrinex.middleware.repository.elasticsearch;

/**
 * Marks a repository whose entities are exported to the search index.
 */
public interface ExportableRepository<T> {
}
