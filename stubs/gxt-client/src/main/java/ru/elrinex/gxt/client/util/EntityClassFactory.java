// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.inject.Singleton;

/**
 * Creates new entities by class (GWT has no reflection). The client registers a supplier for every class a grid or an
 * action creates, once at start-up, e.g. {@code factory.register(Channel.class, Channel::new)}.
 */
@Singleton
public class EntityClassFactory {

    private final Map<Class<?>, Supplier<?>> suppliers = new HashMap<Class<?>, Supplier<?>>();

    public <X> EntityClassFactory register(Class<X> entityClass, Supplier<? extends X> supplier) {
        suppliers.put(entityClass, supplier);
        return this;
    }

    public boolean isRegistered(Class<?> entityClass) {
        return suppliers.containsKey(entityClass);
    }

    @SuppressWarnings("unchecked")
    public <X> X create(Class<X> entityClass) {
        Supplier<?> supplier = suppliers.get(entityClass);
        if (supplier == null) {
            throw new IllegalArgumentException("No supplier registered in EntityClassFactory for " + entityClass.getName());
        }
        return (X) supplier.get();
    }
}
