/*
 * Base for Spring beans that turn an entity into its Integer id through BaseRepository.getId and
 * turn an id back into an entity through findOne. Subclasses only choose the repository.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import ru.elrinex.middleware.repository.BaseRepository;

/**
 * An entity travels in the provider API as its id; the id is looked up in the repository on the
 * way back (null for null or an unknown id).
 */
public abstract class IdConverter<E> {
    private final BaseRepository<E, Integer> repository;

    protected IdConverter(BaseRepository<E, Integer> repository) {
        this.repository = repository;
    }

    public Integer toId(E entity) {
        // A null entity gives a null id without calling the repository.
        return entity == null ? null : repository.getId(entity);
    }

    public E fromId(Integer id) {
        return repository.findOne(id);
    }
}
