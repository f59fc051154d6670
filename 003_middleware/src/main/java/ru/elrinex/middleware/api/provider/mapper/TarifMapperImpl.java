/*
 * Spring component that maps Tarif to TarifDto and back. The tariff tag and provider pass through
 * ID converters, so the DTO carries their identifiers in place of the related objects. Name, id
 * and enabled are copied directly, with name sent as tarif_name. On the way in, enabled is the
 * only field guarded against null. The from and updateFromDto methods apply the same field steps
 * to a new or an existing Tarif.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.ProviderIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.TarifTagIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.TarifDto;
import ru.elrinex.middleware.model.Tarif;

@Component
public class TarifMapperImpl implements TarifMapper {

    @Autowired
    private ProviderIdConverter providerIdConverter;
    @Autowired
    private TarifTagIdConverter tarifTagIdConverter;

    @Override
    public TarifDto to(Tarif tarif) {
        if ( tarif == null ) {
            return null;
        }

        TarifDto tarifDto = new TarifDto();

        // The tag is reduced to an id through tarifTagIdConverter, and fromId rebuilds it on the
        // way back.
        tarifDto.tarif_tag = tarifTagIdConverter.toId( tarif.getTag() );
        tarifDto.tarif_name = tarif.getName();
        tarifDto.id = tarif.getId();
        tarifDto.provider = providerIdConverter.toId( tarif.getProvider() );
        tarifDto.enabled = tarif.getEnabled();

        return tarifDto;
    }

    @Override
    public Tarif from(TarifDto tarifDto) {
        if ( tarifDto == null ) {
            return null;
        }

        Tarif tarif = new Tarif();

        tarif.setName( tarifDto.tarif_name );
        tarif.setTag( tarifTagIdConverter.fromId( tarifDto.tarif_tag ) );
        tarif.setId( tarifDto.id );
        tarif.setProvider( providerIdConverter.fromId( tarifDto.provider ) );
        // enabled is set only when the DTO has it, so a missing value keeps the Tarif's current or
        // default enabled state.
        if ( tarifDto.enabled != null ) {
            tarif.setEnabled( tarifDto.enabled );
        }

        return tarif;
    }

    @Override
    public void updateFromDto(TarifDto tarifDto, Tarif tarif) {
        if ( tarifDto == null ) {
            return;
        }

        tarif.setName( tarifDto.tarif_name );
        tarif.setTag( tarifTagIdConverter.fromId( tarifDto.tarif_tag ) );
        tarif.setId( tarifDto.id );
        tarif.setProvider( providerIdConverter.fromId( tarifDto.provider ) );
        // Only enabled survives a partial DTO: when it is null, the existing flag on the tarif is
        // kept.
        if ( tarifDto.enabled != null ) {
            tarif.setEnabled( tarifDto.enabled );
        }
    }
}
