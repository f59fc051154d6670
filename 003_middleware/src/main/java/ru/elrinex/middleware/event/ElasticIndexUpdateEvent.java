package ru.elrinex.middleware.event;

/**
 * Событие обновления индекса Elastic.
 */
public interface ElasticIndexUpdateEvent {

    /**
     * Same signature as ApplicationEvent.getSource, so ApplicationEvent subclasses implement it
     * with no extra code.
     */
    Object getSource();
}
