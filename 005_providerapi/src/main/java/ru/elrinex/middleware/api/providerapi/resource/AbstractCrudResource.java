/*
 * Generic JAX-RS contract that gives each resource interface get, save and delete under its own
 * class-level path. It also defines the query-parameter names that the list methods bind. get and
 * delete match only "/{id}" with an all-digit id. save POSTs the entity body to the resource root
 * and returns an entity of the same type.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.io.Serializable;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.middleware.api.providerapi.dto.EntityDto;

public interface AbstractCrudResource<ENTITY, ID extends Serializable> {
    
    String ID = "id";
    /**
     * Expands to "{id:\\d+}": a template variable id restricted to digits. So "/accounts/12"
     * reaches get or delete, while "/accounts/abc" does not match.
     */
    String ID_PARAM = "{" + ID + ":\\d+}";
    
    String OFFSET_PARAM = "start";
    String LIMIT_PARAM = "limit";
    String SORT_PARAM = "sort";
    String QUICK_SEARCH_PARAM = "quick_search";
    String INCLUDE_PARAM = "include";
    
    String ACCOUNT_PARAM = "account";
    String ACCOUNT_IDS_PARAM = "account_ids";
    /**
     * Unlike the plain names above, this value and several below are dotted paths rather than
     * single words.
     */
    String ACCOUNT_PROVIDER_PARAM = "account.provider.id";
    
    String CHANNEL_PARAM = "channel";
    String CHANNEL_ID_JPA_PARAM = "channelTags.channels.id";
    
    String DEVICE_UNIQUE_ID_PARAM = "unique_id";
    String DEVICE_PARAM = "device";
    String DEVICE_IDS_PARAM = "device_ids";
    String DEVICE_PROVIDER_PARAM = "device.provider.id";
    String DEVICE_TYPE_PARAM = "device_type";
    
    String ENABLED_PARAM = "enabled";
    
    String PROVIDER_PARAM = "provider";
    
    String CHANNEL_TARIF_ID_PARAM = "tags.tarifs.id";
    String TARIF_PARAM = "tarif";
    String TARIFF_PROVIDER_PARAM = "tarif.provider.id";
    String TARIF_TAG_PARAM = "tarif_tag";
    
    @GET
    @Path("/" + ID_PARAM)
    ENTITY get(@PathParam(ID) ID id);
    
    @POST
    @Path("/")
    ENTITY save(ENTITY entity);
    
    /**
     * Answers with an EntityDto that wraps an id of the same type as the one requested.
     */
    @DELETE
    @Path("/" + ID_PARAM)
    EntityDto<ID> delete(@PathParam(ID) ID id);
}
