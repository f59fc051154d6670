// Stand-in for the maker's spring-data library: the base repository, Spring Data 2 plus the 1.x-style calls its callers use.
package ru.elrinex.spring.data.jpa.repository;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Id;

import org.hibernate.proxy.HibernateProxy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.util.ReflectionUtils;

@NoRepositoryBean
public interface BasicRepository<T, ID extends Serializable> extends JpaRepository<T, ID>, JpaSpecificationExecutor<T> {

    /** Returns null when there is no entity with this id. */
    default T findOne(ID id) {
        // A null id gives null in this stub, unlike the findOne of Spring Data 1.x repositories,
        // which throws IllegalArgumentException for a null id.
        return id == null ? null : findById(id).orElse(null);
    }

    /** The value of the entity's @Id (or @EmbeddedId) field; null for an entity not yet saved. */
    @SuppressWarnings("unchecked")
    default ID getId(T entity) {
        if (entity instanceof HibernateProxy) {
            return (ID) ((HibernateProxy) entity).getHibernateLazyInitializer().getIdentifier();
        }
        for (Class<?> type = entity.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(EmbeddedId.class)) {
                    ReflectionUtils.makeAccessible(field);
                    return (ID) ReflectionUtils.getField(field, entity);
                }
            }
        }
        throw new IllegalArgumentException("No @Id field in " + entity.getClass());
    }

    default void delete(ID id) {
        deleteById(id);
    }

    default void delete(Iterable<? extends T> entities) {
        deleteAll(entities);
    }

    default <S extends T> List<S> save(Iterable<S> entities) {
        return saveAll(entities);
    }
}
