package ru.elrinex.middleware.services.media;

import java.util.Date;

import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.services.media.validator.ValidationResult;
import ru.elrinex.middleware.services.provider.ProviderMatch;

/**
 * Интерфейс фасада для выполнения некоторых действий с медиа ресурсами
 */
public interface MediaFacade {
    /**
     * Валидация медиа
     *
     * @param media медиа-ресурс
     * @return результат валидации.
     */
    ValidationResult validate(Media media);

    /**
     * Sets the time-shift depth from the cached channel with the same id. The DTO is changed in
     * place and returned.
     */
    ChannelDto filterWithMedia(ChannelDto channelDto);

    /**
     * Sets the live, time-shift and preview URLs for the device, each with a streaming token when
     * both provider and channel require one. The DTO is changed in place and returned.
     */
    ru.elrinex.middleware.api.tvipapi.dto.ChannelDto filterWithMedia(ru.elrinex.middleware.api.tvipapi.dto.ChannelDto channelDto, Device device, ProviderMatch providerMatch);

    /**
     * Получение URL Live с учётом медиа-серверов
     *
     * @param cachedChannel канал из кэша с информацией об использовании медиа
     * @param device        устройство, на которое будет воспроизводиться ресурс
     * @param providerMatch провайдер, обслуживающий устройство
     * @return адрес Live для воспризведения
     */
    String getLiveUrl(ChannelCachedDto cachedChannel, Device device, ProviderMatch providerMatch);

    /**
     * Uses the channel's own URL when it is set. Otherwise it uses the first preferred media type
     * that has a matching media. Returns null for a null channel or when nothing matches.
     */
    String getLiveUrl(Channel channel);

    /**
     * Получение самой ранней даты для канала
     *
     * @param channel канал
     * @return самая ранняя дата для канала
     */
    Date getEarlyDateForChannel(Channel channel);
}
