package ru.elrinex.middleware.services.viewstat;

import java.util.List;

import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;

/**
 * Сервис хранения статистики по просмотру каналов клиентами.
 */
public interface ChannelViewStatsService {

    /**
     * Увеличивает количество клиентов который на текущий момент смотрят канал
     * @param channelId идентификатор канала
     */
    void incrementChannelViewers(Integer channelId);

    /**
     * Уменьшает количество клиентов который на текущий момент смотрят канал
     * @param channelId идентификатор канала
     */
    void decrementChannelViewers(Integer channelId);

    /**
     * Производит расчет самых популярных каналов.
     * @param topSize количество каналов в топе
     * @return самые популярные каналов в режиме реального времени
     */
    List<ChannelsViewStat> topPopularChannels(int topSize);

    /**
     * Самые популярные каналы среди устройств провайдера (открытые сессии просмотра).
     * @param topSize количество каналов в топе
     * @param providerId идентификатор провайдера
     */
    List<ChannelsViewStat> topPopularChannels(int topSize, Integer providerId);
}
