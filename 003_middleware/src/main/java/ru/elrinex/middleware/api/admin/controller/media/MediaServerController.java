package ru.elrinex.middleware.api.admin.controller.media;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.repository.media.MediaServerRepository;

@RestController
@RequestMapping(MediaServerResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class MediaServerController extends AbstractCrudController<MediaServer, Integer, MediaServerRepository>
        implements MediaServerResource {

    @Autowired
    public MediaServerController(MediaServerRepository repository) {
        super(repository);
    }

    /**
     * The page is returned as a subclass that binds its type to MediaServer, so each server in it
     * is written with its "@class", as the client needs to read the abstract type.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    @RequestMapping(value = "", method = RequestMethod.GET)
    public PagingListResponse<MediaServer> list(@RequestParam(name = "offset", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sorters,
            @RequestParam(name = "filter", required = false) List<String> filters) {
        PagingListResponse<MediaServer> found = super.list(offset, limit, sorters, filters);
        PagingListResponse<MediaServer> page = new PagingListResponse<MediaServer>() {
        };
        page.setOffset(found.getOffset());
        page.setTotalLength(found.getTotalLength());
        page.setData(found.getData());
        return page;
    }
}
