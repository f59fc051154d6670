/*
 * Spring bean that converts Channel entities to and from their Integer ids through
 * ChannelRepository, as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.repository.ChannelRepository;

@Component
public class ChannelIdConverter extends IdConverter<Channel> {

    public ChannelIdConverter(ChannelRepository repository) {
        super(repository);
    }
}
