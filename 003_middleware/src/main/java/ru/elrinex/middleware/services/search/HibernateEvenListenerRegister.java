/*
 * At startup, hooks one Spring-managed listener bean into Hibernate's event system so it is called
 * after each entity insert, update and delete. The JPA entity manager factory is unwrapped to
 * Hibernate's session factory, and its service registry supplies the event listener registry. The
 * same listener instance is then appended to the POST_INSERT, POST_UPDATE and POST_DELETE groups,
 * so one object sees all three kinds of change.
 */
package ru.elrinex.middleware.services.search;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManagerFactory;

import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HibernateEvenListenerRegister {

    private final HibernatePostEventListener hibernatePostEventListener;
    private final EntityManagerFactory entityManagerFactory;

    @Autowired
    public HibernateEvenListenerRegister(HibernatePostEventListener hibernatePostEventListener,
                                         EntityManagerFactory entityManagerFactory) {
        this.hibernatePostEventListener = hibernatePostEventListener;
        this.entityManagerFactory = entityManagerFactory;
    }

    /**
     * Runs once, after constructor injection has supplied both the listener and the factory.
     * Appending, rather than setting, keeps any listeners Hibernate already holds for these event
     * types.
     */
    @PostConstruct
    public void registerListeners() {

        // Unwrap works only when the JPA provider behind the factory is Hibernate; otherwise it
        // throws and bean creation fails.
        final SessionFactoryImplementor sessionFactory = entityManagerFactory.unwrap(SessionFactoryImplementor.class);

        sessionFactory.getServiceRegistry()
                .getService(EventListenerRegistry.class)
                .appendListeners(EventType.POST_INSERT, new PostInsertEventListener[]{hibernatePostEventListener});

        sessionFactory.getServiceRegistry()
                .getService(EventListenerRegistry.class)
                .appendListeners(EventType.POST_UPDATE, new PostUpdateEventListener[]{hibernatePostEventListener});

        sessionFactory.getServiceRegistry()
                .getService(EventListenerRegistry.class)
                .appendListeners(EventType.POST_DELETE, new PostDeleteEventListener[]{hibernatePostEventListener});
    }
}
