package ru.elrinex.middleware.api.provider.controller;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.ChannelDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.api.providerapi.dto.EntityDto;
import ru.elrinex.middleware.api.providerapi.resource.ChannelResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Channel controller for the provider API. Only listing is supported, and every write operation is
 * rejected.
 */
@RestController
@RequestMapping("/api/provider/channels")
public class ChannelDtoController
        extends AbstractDtoCrudController<Channel, Integer, ChannelDto, ChannelDtoMapper, ChannelRepository>
        implements ChannelResource {

    @Autowired
    public ChannelDtoController(ChannelDtoMapper mapper, ChannelRepository repository) {
        super(mapper, repository);
    }

    @ApiOperation(
            value = "List of channels"
    )
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    public ListResponse<ChannelDto> list(@RequestParam(value = "start", required = false) Long offset,
                                         @RequestParam(value = "limit", required = false) Integer limit,
                                         @RequestParam(value = "sort", required = false) List<String> sort,
                                         @RequestParam(value = "tarif", required = false) String tarif,
                                         @RequestParam(value = "quick_search", required = false) String quick_search,
                                         @ApiIgnore @RequestParam(value = "include", required = false) List<String> include) {
        Map<String, Object> extraParameters = new HashMap<>();

        putQueryParameter("quick_search", quick_search, extraParameters);
        // The tarif filter reaches channels through their tags (tags.tarifs.id) rather than a
        // direct link. The value is passed on as a String.
        putQueryParameter("tags.tarifs.id", tarif, extraParameters);
        putQueryParameter("include", include, extraParameters);

        ListResponse<ChannelDto> response = findInRepository(extraParameters, offset, limit, sort);

        // every channel should now contain the full image path in its root DTO
        List<ChannelDto> channels = response.getData();
        // The root URL is only fetched when there is data, so a null or empty page is returned
        // unchanged.
        if ((channels!=null) && !channels.isEmpty()) {
            String rootUrl = getRootUrl();
            // Replaces the page data with channel DTOs whose image paths include rootUrl.
            response.setData(RootUrlFilterConverter.filterChannelDtosWithRootUrl(channels, rootUrl));
        }

        return response;
    }

    @Override
    @ApiIgnore
    public ChannelDto save(ChannelDto entityDto) {
        throw new UnsupportedOperationException("Channel must be created/updated using Admin UI.");
    }

    @Override
    @ApiIgnore
    public ChannelDto update(Integer id, JsonNode json) {
        throw new UnsupportedOperationException("Channel must be updated using Admin UI.");
    }

    @Override
    @ApiIgnore
    public EntityDto<Integer> delete(Integer id) {
        throw new UnsupportedOperationException("Channel must be deleted using Admin UI.");
    }
}
