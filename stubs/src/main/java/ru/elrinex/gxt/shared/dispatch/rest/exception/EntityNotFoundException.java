// Stand-in for the maker's GXT library (shared with the GWT client): no entity of this class with this id.
package ru.elrinex.gxt.shared.dispatch.rest.exception;

public class EntityNotFoundException extends RuntimeException {

    public EntityNotFoundException(Class<?> entityClass, Object id) {
        super(entityClass.getName() + " with id " + id + " not found");
    }
}
