/*
 * The per-type contract through which IndexService turns entities into search documents, taking
 * the first provider whose isSupported accepts an entity.
 */
package ru.elrinex.middleware.services.search.export.provider;

import java.util.Collection;
import java.util.List;

import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;

/**
 * Turns entities of one kind into the documents of the search index.
 */
public interface EntityExportProvider {

    /**
     * Index hash of the common index (the one without a suffix).
     */
    String COMMON_INDEX_HASH = "#";

    /**
     * The other methods cast the entity to their type without checking, so they must only get what
     * this accepts.
     */
    boolean isSupported(Object entity);

    /**
     * The documents of the entity, each with the index suffixes it belongs to.
     */
    List<SearchContent> process(Object entity);

    /**
     * The documents of the entity for a re-export of the given indexes (tariffs hashes, "#" for the common index).
     */
    List<SearchContent> process(Object entity, Collection<String> indexHashes);

    /**
     * The document of the entity as far as needed to delete it, with the index suffixes it may be in.
     */
    ElasticDocument getDocument(Object entity);
}
