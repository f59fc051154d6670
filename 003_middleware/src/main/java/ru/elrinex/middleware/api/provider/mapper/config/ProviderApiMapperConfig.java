/*
 * Shared MapStruct configuration. Mappers that point to it through their config attribute are
 * generated as Spring beans, and they can hand field conversions to any helper class listed in
 * uses without naming those helpers themselves.
 */
package ru.elrinex.middleware.api.provider.mapper.config;

import org.mapstruct.MapperConfig;

import ru.elrinex.middleware.api.provider.mapper.command.CommandTypeCustomMapper;
import ru.elrinex.middleware.api.provider.mapper.util.AccountIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.ChannelIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.provider.mapper.util.DeviceIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.DeviceTypeIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.ProviderIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.TarifIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.TarifTagIdConverter;
import ru.elrinex.middleware.api.tvipapi.mapper.TvCustomMapper;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

/**
 * Because componentModel is spring, the generated implementations are injectable beans. MapStruct
 * chooses a helper from uses by matching the source and target types. If two listed helpers offer
 * the same type pair, that mapping becomes ambiguous.
 */
@MapperConfig (componentModel = "spring",
               uses = { AccountIdConverter.class,
                        DeviceIdConverter.class,
                        DeviceTypeIdConverter.class,
                        ProviderIdConverter.class,
                        TarifTagIdConverter.class,
                        TarifIdConverter.class,
                        DateMapper.class,
                        ChannelIdConverter.class,
                        ImageCustomMapper.class,
                        CommandTypeCustomMapper.class,
                        TvCustomMapper.class })
public interface ProviderApiMapperConfig {
}
