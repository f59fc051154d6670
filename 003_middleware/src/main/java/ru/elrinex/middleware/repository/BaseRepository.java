/*
 * Common base for the repositories. NoRepositoryBean stops Spring Data from creating a bean for
 * this interface. exists is an alias that delegates to existsById.
 */
package ru.elrinex.middleware.repository;

import java.io.Serializable;

import org.springframework.data.repository.NoRepositoryBean;

import ru.elrinex.spring.data.jpa.repository.BasicRepository;

@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable> extends BasicRepository<T, ID> {

    default boolean exists(ID id) {
        return existsById(id);
    }
}
