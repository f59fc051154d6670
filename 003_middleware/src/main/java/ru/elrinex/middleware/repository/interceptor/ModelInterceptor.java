/*
 * For each save, dirty flush and delete that Hibernate reports, checks the entity against
 * VodContent and Account. It forwards the entity to the static instance of the matching
 * interceptor, skipping it while that instance is still null. Every method returns false because
 * the state arrays are never modified, which tells Hibernate to keep them as they are.
 */
package ru.elrinex.middleware.repository.interceptor;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.vod.VodContent;

/**
 * Hibernate interceptor of the session factory (hibernate.session_factory.interceptor) that hands
 * entity changes to the BasicModelInterceptor of the entity's type. It changes no state.
 */
public class ModelInterceptor extends EmptyInterceptor {

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        // Read once per call, so the null check and the call below use the same instance.
        VodContentInterceptor interceptor = VodContentInterceptor.getInterceptor();
        if (entity instanceof VodContent && interceptor != null) {
            interceptor.onInsert((VodContent) entity);
        }
        // The null guard means entities saved before the Spring bean is initialized produce no
        // Account callback.
        if (entity instanceof Account && AccountInterceptor.getInterceptor() != null) {
            AccountInterceptor.getInterceptor().onInsert((Account) entity);
        }
        // False signals that state was not modified.
        return false;
    }

    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
                                String[] propertyNames, Type[] types) {
        VodContentInterceptor interceptor = VodContentInterceptor.getInterceptor();
        if (entity instanceof VodContent && interceptor != null) {
            // The state arrays and propertyNames are passed unchanged, so the callee can compare
            // properties by index.
            interceptor.onFlushDirty((VodContent) entity, currentState, previousState, propertyNames);
        }
        if (entity instanceof Account && AccountInterceptor.getInterceptor() != null) {
            AccountInterceptor.getInterceptor().onFlushDirty((Account) entity, currentState, previousState, propertyNames);
        }
        return false;
    }

    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        VodContentInterceptor interceptor = VodContentInterceptor.getInterceptor();
        if (entity instanceof VodContent && interceptor != null) {
            interceptor.onDelete((VodContent) entity);
        }
        if (entity instanceof Account && AccountInterceptor.getInterceptor() != null) {
            AccountInterceptor.getInterceptor().onDelete((Account) entity);
        }
    }
}
