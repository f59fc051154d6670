/*
 * Exposes device subscriptions to providers and ties every list, read and write to the owners of
 * the referenced device and tariff. The list method and both checkAuthorisationPermits hooks first
 * resolve the current provider, and when none is resolved they apply no restriction. With a
 * provider, device subscriptions must be enabled for it. Then validateDevice and validateTariff
 * load the referenced device and tariff from their own repositories and pass the owner's id to the
 * inherited checkProviderAllowed. Listing also narrows the query to the caller's devices when no
 * device is given, and drops rows whose tariff belongs to another provider.
 */
package ru.elrinex.middleware.api.provider.controller;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.exception.ProviderApiNotFoundException;
import ru.elrinex.middleware.api.provider.exception.ProviderApiRequestForbiddenException;
import ru.elrinex.middleware.api.provider.mapper.DeviceSubscriptionDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.DeviceSubscriptionDto;
import ru.elrinex.middleware.api.providerapi.resource.DeviceSubscriptionResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.DeviceSubscriptionRepository;
import ru.elrinex.middleware.repository.TarifRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/device_subscriptions")
public class DeviceSubscriptionDtoController
        extends AbstractDtoCrudController<DeviceSubscription, Integer,
        DeviceSubscriptionDto, DeviceSubscriptionDtoMapper, DeviceSubscriptionRepository>
        implements DeviceSubscriptionResource {
    private static Logger logger = LogManager.getLogger();

    /**
     * These two repositories are used only to load referenced devices and tariffs for ownership
     * checks. The subscriptions themselves go through the inherited repository.
     */
    private final DeviceRepository deviceRepository;
    private final TarifRepository tarifRepository;

    @Autowired
    public DeviceSubscriptionDtoController(DeviceSubscriptionDtoMapper mapper,
                                           DeviceSubscriptionRepository repository,
                                           DeviceRepository deviceRepository,
                                           TarifRepository tarifRepository) {
        super(mapper, repository);
        this.deviceRepository = deviceRepository;
        this.tarifRepository = tarifRepository;
        // Maps the nested API name tarif_dto.tarif_name to the entity path tarif.name.
        fieldNameReplacement.put("tarif_dto.tarif_name", "tarif.name");
    }

    @ApiOperation("List of device subscriptions")
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    @Override
    public ListResponse<DeviceSubscriptionDto> list(
            @RequestParam(name = "start", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sort,
            @RequestParam(name = "device", required = false) Integer device,
            @RequestParam(name = "tarif", required = false) Integer tarif,
            @RequestParam(name = "quick_search", required = false) String quickSearch,
            @ApiIgnore @RequestParam(name = "include", required = false) List<String> include) {
        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("device", device, extraParameters);
        putQueryParameter("tarif", tarif, extraParameters);
        putQueryParameter("quick_search", quickSearch, extraParameters);
        putQueryParameter("include", include, extraParameters);
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();

        if (authenticatedProvider != null) {
            // A provider without the device-subscription permission is refused before any query
            // runs.
            if (!authenticatedProvider.isAllowDeviceSubscription()) {
                throw new ProviderApiRequestForbiddenException("You provider is not allowed" +
                        " to use device subscriptions");
            }
            // An explicit device filter is accepted only after validateDevice checks its owner.
            // Without one, the device.provider.id key is added so the query covers only devices
            // whose provider id is the caller's.
            if (device != null) {
                validateDevice(device);
            } else {
                putQueryParameter("device.provider.id", authenticatedProvider.getId(),
                        extraParameters);
            }
            // The tariff filter is validated as well but adds no extra key. A tariff with no
            // provider passes validation.
            if (tarif != null) {
                validateTariff(tarif);
            }
        }
        final ListResponse<DeviceSubscriptionDto> response = findInRepository(extraParameters,
                offset, limit, sort);
        if (authenticatedProvider != null) {
            // Filters the fetched rows. A subscription is kept when it has no tariff DTO, its
            // tariff has no provider, or the tariff's provider equals the caller's id. For caller
            // 7, rows with tariff provider null or 7 stay, and a row with tariff provider 3 is
            // removed.
            response.setData(response.getData().stream()
                    .filter(deviceSubscriptionDto ->
                            deviceSubscriptionDto.tarif_dto == null ||
                                    deviceSubscriptionDto.tarif_dto.provider == null ||
                                    deviceSubscriptionDto.tarif_dto.provider.equals(
                                            authenticatedProvider.getId())
                    )
                    .collect(Collectors.toList()));
        }
        return response;
    }

    @Override
    protected void checkAuthorisationPermitsForEntity(DeviceSubscription deviceSubscription) {
        // Guards a stored subscription with the same permission test as the list. Both referenced
        // ids are then checked against the owners currently stored for that device and tariff.
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();
        if (authenticatedProvider != null) {
            if (!authenticatedProvider.isAllowDeviceSubscription()) {
                logger.warn("Device subscriptions for {} are disabled.", authenticatedProvider);
                throw new ProviderApiRequestForbiddenException("Your provider is not allowed" +
                        " to use device subscriptions");
            }
            validateDevice(deviceSubscription.getDevice().getId());
            validateTariff(deviceSubscription.getTarif().getId());
        }
    }

    @Override
    protected void checkAuthorisationPermitsForEntityDto(DeviceSubscriptionDto entityDto) {
        // Applies the same guard to incoming DTOs, using the raw device and tarif ids from the
        // request. Each id is looked up and checked against the stored device or tariff it names.
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();
        if (authenticatedProvider != null) {
            if (!authenticatedProvider.isAllowDeviceSubscription()) {
                logger.warn("Device subscriptions for {} are disabled.", authenticatedProvider);
                throw new ProviderApiRequestForbiddenException("Your provider is not allowed" +
                        " to use device subscriptions");
            }
            validateDevice(entityDto.device);
            validateTariff(entityDto.tarif);
        }
    }

    private void validateDevice(Integer deviceId) {
        // An unknown id fails with ProviderApiNotFoundException, not with a forbidden error.
        Optional<Device> device = deviceRepository.findById(deviceId);
        if (!device.isPresent()) {
            logger.error("Entity with not found, ID: {}, class: {}.", deviceId,
                    Device.class.getName());
            throw new ProviderApiNotFoundException("Entity with not found, ID: " + deviceId +
                    " class: " + Device.class.getName());
        }
        final Provider provider = device.get().getProvider();
        // A device with no provider is always refused. validateTariff, by contrast, lets tariffs
        // without a provider through.
        if (provider == null) {
            throw new ProviderApiRequestForbiddenException(
                    "Device is not allowed to use because of authorization limitations.");
        }
        checkProviderAllowed(provider.getId());
    }

    private void validateTariff(Integer tarifId) {
        Optional<Tarif> tarif = tarifRepository.findById(tarifId);
        if (!tarif.isPresent()) {
            logger.error("Entity with not found, ID: {}, class: {}.", tarifId,
                    Tarif.class.getName());
            throw new ProviderApiNotFoundException("Entity with not found, ID: " + tarifId +
                    " class: " + Tarif.class.getName());
        }
        final Provider provider = tarif.get().getProvider();
        // A tariff without a provider is accepted without calling checkProviderAllowed.
        if (provider != null) {
            checkProviderAllowed(provider.getId());
        }
    }
}
