/*
 * Spring component that implements the device subscription mapping by copying each field directly
 * and delegating the fields that need converting to injected helpers. Start and stop dates pass
 * through DateMapper as strings. Tariff and device pass through their ID converters, so the DTO
 * holds identifiers where the entity holds related objects. The from and updateFromDto methods
 * share one field sequence; only the target object differs.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.provider.mapper.util.DeviceIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.TarifIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.DeviceSubscriptionDto;
import ru.elrinex.middleware.model.DeviceSubscription;

@Component
public class DeviceSubscriptionDtoMapperImpl implements DeviceSubscriptionDtoMapper {

    /**
     * These helpers are field-injected, so they are only set once Spring has built the bean; a
     * plain new instance would hit NullPointerException on the first converted field.
     */
    @Autowired
    private DeviceIdConverter deviceIdConverter;
    @Autowired
    private TarifIdConverter tarifIdConverter;
    @Autowired
    private DateMapper dateMapper;

    @Override
    public DeviceSubscriptionDto to(DeviceSubscription deviceSubscription) {
        // A null entity gives a null DTO rather than an empty one.
        if ( deviceSubscription == null ) {
            return null;
        }

        DeviceSubscriptionDto deviceSubscriptionDto = new DeviceSubscriptionDto();

        // Dates go through dateMapper in both directions, so the text format in the DTO is
        // whatever that helper writes and accepts.
        deviceSubscriptionDto.start = dateMapper.convertToString( deviceSubscription.getStart() );
        deviceSubscriptionDto.stop = dateMapper.convertToString( deviceSubscription.getStop() );
        deviceSubscriptionDto.tarif = tarifIdConverter.toId( deviceSubscription.getTarif() );
        // The id is the only field copied without a helper.
        deviceSubscriptionDto.id = deviceSubscription.getId();
        deviceSubscriptionDto.device = deviceIdConverter.toId( deviceSubscription.getDevice() );

        return deviceSubscriptionDto;
    }

    @Override
    public DeviceSubscription from(DeviceSubscriptionDto deviceSubscriptionDto) {
        if ( deviceSubscriptionDto == null ) {
            return null;
        }

        DeviceSubscription deviceSubscription = new DeviceSubscription();

        // The same five assignments appear in updateFromDto; a field added here also needs adding
        // there.
        deviceSubscription.setStart( dateMapper.convertToDate( deviceSubscriptionDto.start ) );
        deviceSubscription.setStop( dateMapper.convertToDate( deviceSubscriptionDto.stop ) );
        deviceSubscription.setTarif( tarifIdConverter.fromId( deviceSubscriptionDto.tarif ) );
        deviceSubscription.setId( deviceSubscriptionDto.id );
        deviceSubscription.setDevice( deviceIdConverter.fromId( deviceSubscriptionDto.device ) );

        return deviceSubscription;
    }

    @Override
    public void updateFromDto(DeviceSubscriptionDto deviceSubscriptionDto, DeviceSubscription deviceSubscription) {
        // A null DTO leaves the target entity unchanged. Otherwise each field is overwritten with
        // the converted DTO value, with no skipping of null values, so this replaces fields rather
        // than merging them.
        if ( deviceSubscriptionDto == null ) {
            return;
        }

        deviceSubscription.setStart( dateMapper.convertToDate( deviceSubscriptionDto.start ) );
        deviceSubscription.setStop( dateMapper.convertToDate( deviceSubscriptionDto.stop ) );
        deviceSubscription.setTarif( tarifIdConverter.fromId( deviceSubscriptionDto.tarif ) );
        // The entity's id is overwritten too, so a DTO carrying another id re-points the target.
        deviceSubscription.setId( deviceSubscriptionDto.id );
        deviceSubscription.setDevice( deviceIdConverter.fromId( deviceSubscriptionDto.device ) );
    }
}
