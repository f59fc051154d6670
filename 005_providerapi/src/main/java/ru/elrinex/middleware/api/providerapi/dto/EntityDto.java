/*
 * Wrapper that carries only an id; the CRUD delete call returns it.
 */
package ru.elrinex.middleware.api.providerapi.dto;

public class EntityDto<ID> {
    public ID id;
}
