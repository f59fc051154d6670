/*
 * Exposes stored configuration items over REST, but only those whose name matches a ConfigEnum
 * constant marked visible. list trims the inherited page to visible items, and getAllowed returns
 * that set as DTOs. saveAllowed updates the values of visible items that already exist, then
 * returns the list again. Bulk save and every delete endpoint log an error and throw
 * UnsupportedOperationException, so items can't be saved in bulk or removed through this
 * controller.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.ConfigItemDto;
import ru.elrinex.middleware.api.admin.mapper.ConfigItemMapper;
import ru.elrinex.middleware.api.admin.resource.ConfigItemResource;
import ru.elrinex.middleware.configuration.ConfigEnum;
import ru.elrinex.middleware.model.ConfigItem;
import ru.elrinex.middleware.repository.ConfigItemRepository;

@RestController
@RequestMapping("/admin/rest/config")
@JsonViewCrudInfo(detailedClass = ConfigItem.FullView.class)
public class ConfigItemController extends AbstractCrudController<ConfigItem, Integer, ConfigItemRepository>
        implements ConfigItemResource {

    private static final Logger logger = LogManager.getLogger();

    private final ConfigItemMapper configItemMapper;

    @Autowired
    public ConfigItemController(ConfigItemRepository configItemRepository, ConfigItemMapper configItemMapper) {
        super(configItemRepository);
        this.configItemMapper = configItemMapper;
    }

    @RequestMapping(path = ALL_ALLOWED, method = RequestMethod.GET)
    public List<ConfigItemDto> getAllowed() {
        // With no paging, sort or filter parameters, the inherited list is asked for every item,
        // and the overridden list below then cuts it down to the visible ones.
        return configItemMapper.map(list(null, null, null, null).getData());
    }

    /**
     * Stores the values of the visible settings among the given ones; the others are left as they are.
     */
    @RequestMapping(path = ALL_ALLOWED, method = RequestMethod.POST)
    public List<ConfigItemDto> saveAllowed(@RequestBody List<ConfigItemDto> configItems) {
        // Unknown names, hidden settings and names with no stored row are skipped without any
        // report, and no new row is ever created. Each item is saved on its own, so an exception
        // part-way through leaves the earlier values stored.
        for (ConfigItemDto configItemDto : configItems) {
            ConfigEnum configEnum = ConfigEnum.valueOfName(configItemDto.getName());
            ConfigItem configItem = repository.findByName(configItemDto.getName());
            if (configEnum != null && configEnum.isVisible() && configItem != null) {
                configItem.setValue(configItemDto.getValue());
                repository.save(configItem);
            }
        }
        return getAllowed();
    }

    @Override
    public PagingListResponse<ConfigItem> list(@RequestParam(name = "offset", required = false) Long offset,
                                               @RequestParam(name = "limit", required = false) Integer limit,
                                               @RequestParam(name = "sort", required = false) List<String> sorters,
                                               @RequestParam(name = "filter", required = false) List<String> filters
    ) {
        PagingListResponse<ConfigItem> response = super.list(offset, limit, sorters, filters);
        // This filter runs after the inherited paging. A page can therefore hold fewer items than
        // the limit, and the total length from the inherited list is not recomputed here.
        response.setData(response.getData().stream().filter(configItem -> {
            for (ConfigEnum configEnum : ConfigEnum.values()) {
                // The stored name is upper-cased and compared with each constant's name, so only
                // the case of the stored name is ignored. A name that matches no constant makes
                // the item hidden.
                if (configEnum.name().equals(configItem.getName().toUpperCase())) {
                    return configEnum.isVisible();
                }
            }
            return false;
        }).collect(Collectors.toList()));
        return response;
    }


    @Override
    public List<ConfigItem> saveAll(@RequestBody List<ConfigItem> entities) {
        // Bulk save is refused, but single saves through the inherited save stay available.
        final String errorMessage = "SaveAll operation unsupported for this entity";
        logger.error(errorMessage);
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    @RequestMapping(path = "/{id}", method = RequestMethod.DELETE)
    public void delete(@PathVariable("id") Integer id) {
        final String errorMessage = "Delete operation unsupported for this entity";
        logger.error(errorMessage);
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    @RequestMapping(path = "", method = RequestMethod.DELETE)
    public void delete(@RequestBody List<Integer> entityIds) {
        final String errorMessage = "Delete operation unsupported for this entity";
        logger.error(errorMessage);
        throw new UnsupportedOperationException(errorMessage);
    }
}
