/*
 * Serves report data under both the admin and the provider report paths, delegating the work to
 * ReportService, ChannelViewStatsService and AccountAuditService. Each provider-sensitive endpoint
 * resolves the current provider per request. Statistics calls pass it, possibly null, to the
 * service, provider account reports go through checkProviderMatches, and top channels choose a
 * provider-scoped or unscoped query. Right-holder account reports are gated by the
 * ReportProperties getAll flag rather than by provider. File exports take the report bytes built
 * by ReportService and wrap them in toResponse as a downloadable attachment.
 */
package ru.elrinex.middleware.api.provider.controller;

import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.exception.ProviderApiRequestForbiddenException;
import ru.elrinex.middleware.api.provider.mapper.ChannelsViewStatDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.ChannelsViewStatDto;
import ru.elrinex.middleware.api.providerapi.resource.ReportResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.api.tvipapi.dto.report.ReportDto;
import ru.elrinex.middleware.api.tvipapi.result.report.ReportExportType;
import ru.elrinex.middleware.configuration.ReportProperties;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.report.DownloadClientItem;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;
import ru.elrinex.middleware.services.audit.AccountAuditService;
import ru.elrinex.middleware.services.report.ReportService;
import ru.elrinex.middleware.services.viewstat.ChannelViewStatsService;
import ru.elrinex.middleware.util.DateProvider;

@RestController
@RequestMapping(path = {"/admin/rest/report", "/api/provider/report"})
public class ReportController implements ReportResource,
        ru.elrinex.middleware.api.admin.resource.report.ReportResource {

    private final ReportService reportService;
    private final ChannelViewStatsService channelViewStatsService;
    private final ChannelsViewStatDtoMapper channelsViewStatDtoMapper;
    private final ReportProperties reportProperties;
    private final DateProvider dateProvider;
    private final AccountAuditService accountAuditService;

    @Autowired
    public ReportController(ReportService reportService,
                            ChannelViewStatsService channelViewStatsService,
                            ChannelsViewStatDtoMapper channelsViewStatDtoMapper,
                            ReportProperties reportProperties,
                            DateProvider dateProvider,
                            AccountAuditService accountAuditService) {
        this.reportService = reportService;
        this.channelViewStatsService = channelViewStatsService;
        this.channelsViewStatDtoMapper = channelsViewStatDtoMapper;
        this.reportProperties = reportProperties;
        this.dateProvider = dateProvider;
        this.accountAuditService = accountAuditService;
    }

    @GetMapping("/channel")
    @Override
    public ListResponse<?> channelViewStatistics(
            @RequestParam(value = "channelIds", required = false) Set<Long> channelIds,
            @RequestParam("dateStart") String dateStart,
            @RequestParam("dateEnd") String dateEnd
            ) {
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();
        // Both dateStart and dateEnd must follow this minute-precision pattern. DateProvider does
        // the conversion to LocalDateTime.
        final String pattern = "yyyy-MM-dd HH:mm";

        LocalDateTime start = dateProvider.toLocalDateTime(dateStart, pattern);
        LocalDateTime end = dateProvider.toLocalDateTime(dateEnd, pattern);

        final ListResponse<Map<String, Object>> response = new ListResponse<>();
        // The resolved provider is passed even when null, and the service decides how that scopes
        // the result. A null channelIds means the parameter was omitted.
        List<Map<String, Object>> result = reportService.getChannelViewStatisticsPerProvider(authenticatedProvider, channelIds, start, end);
        response.setData(result);
        return response;
    }

    @GetMapping("/device/type")
    @Override
    public ListResponse<?> deviceTypeStatistics() {
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();

        final ListResponse<Map<String, Object>> response = new ListResponse<>();
        // Scoping works the same way as for channel statistics: the possibly null provider goes
        // straight to the service.
        List<Map<String, Object>> result = reportService.getDeviceTypeStatisticsPerProvider(authenticatedProvider);
        response.setData(result);
        return response;
    }

    @GetMapping("/account/right-holder/date")
    @ResponseBody
    @Override
    public List<DownloadClientItem> dateAccountByRightHolder(
            @RequestParam("rightHolderId") Integer rightHolderId
    ) {
        // When the flag is off this endpoint returns an empty list, while accountByRightHolder
        // throws instead. Neither right-holder endpoint compares the id with the caller's
        // provider.
        if (!reportProperties.getAll()) {
            return Collections.emptyList();
        }
        return reportService.getDateAccountByRightHolder(rightHolderId);
    }

    @GetMapping("/account/provider/date")
    @ResponseBody
    @Override
    public List<DownloadClientItem> dateAccountByProvider(
            @RequestParam("providerId") Integer providerId
    ) {
        // The provider check runs before the service call, so a mismatched id never reaches the
        // report query.
        checkProviderMatches(providerId);
        return reportService.getDateAccountByProvider(providerId);
    }

    // Refuses only when a provider is resolved and its id differs from the one requested. Caller 5
    // asking for 6 is forbidden, and caller 5 asking for 5 passes. With no provider resolved, any
    // id passes. Objects.equals compares the Integer values rather than references.
    private static void checkProviderMatches(Integer providerId) {
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();
        if (authenticatedProvider != null
                && !Objects.equals(authenticatedProvider.getId(), providerId)) {
            throw new ProviderApiRequestForbiddenException(
                    "Report is not allowed for another provider");
        }
    }

    @GetMapping("/account/provider/enable")
    @ResponseBody
    @Override
    public Boolean enableAccountByRightHolder() {
        // Returns the same flag that gates the right-holder endpoints, so a client can tell
        // whether they are available.
        return reportProperties.getAll();
    }

    // Builds the download response. The content type comes from the export type, and the file name
    // is the report name, a dot, then the export type's toString. The length is the byte count of
    // the data, which is wrapped as is. A report named R holding 2048 bytes yields an attachment
    // named R followed by the type suffix, with Content-Length 2048.
    private static ResponseEntity<ByteArrayResource> toResponse(
            ReportDto reportDto,
            ReportExportType exportType
    ) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set(HttpHeaders.CONTENT_TYPE, exportType.getContentType());
        httpHeaders.set(
                HttpHeaders.CONTENT_DISPOSITION,
                "attachment;filename=" + reportDto.getName() + "." + exportType.toString()
        );

        return ResponseEntity
                .ok()
                .headers(httpHeaders)
                .contentLength(reportDto.getData().length)
                .body(new ByteArrayResource(reportDto.getData()));
    }

    @GetMapping("/account/right-holder")
    @ResponseBody
    public ResponseEntity<ByteArrayResource> accountByRightHolder(
            @RequestParam("rightHolderId") Integer rightHolderId,
            @RequestParam("firstDayOfMonth") String firstDayOfMonth,
            @RequestParam("exportType") ReportExportType exportType
    ) {
        // Here a disabled flag ends in UnsupportedOperationException, where the date listing
        // returns an empty result.
        if (!reportProperties.getAll()) {
            throw new UnsupportedOperationException();
        }

        ReportDto reportDto = reportService.getAccountByRightHolder(rightHolderId, firstDayOfMonth);

        return toResponse(reportDto, exportType);
    }

    @GetMapping("/account/provider")
    @ResponseBody
    public ResponseEntity<ByteArrayResource> accountByProvider(
            @RequestParam("providerId") Integer providerId,
            @RequestParam("firstDayOfMonth") String firstDayOfMonth,
            @RequestParam("exportType") ReportExportType exportType
    ) {
        // Applies the same provider check as dateAccountByProvider, before the report is
        // generated.
        checkProviderMatches(providerId);
        ReportDto reportDto = reportService.getAccountByProvider(providerId, firstDayOfMonth);

        return toResponse(reportDto, exportType);
    }

    @ApiOperation("Top popular channels")
    @GetMapping("/channel/{size}")
    @Override
    public List<ChannelsViewStatDto> getTopPopularChannels(@PathVariable("size") Integer topSize) {
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();

        // With a provider, the top list is restricted to that provider's id; otherwise the
        // unscoped overload is used. In both cases topSize is passed on as given.
        if (authenticatedProvider != null) {
            return channelsViewStatDtoMapper.to(channelViewStatsService.topPopularChannels(
                    topSize, authenticatedProvider.getId()
            ));
        } else {
            return channelsViewStatDtoMapper.to(channelViewStatsService.topPopularChannels(topSize));
        }
    }

    @PostMapping("/dwh/account/audit/refresh")
    @Override
    public void refreshReport() {
        // Delegates entirely to accountAuditService.validateFromBegin and returns no body.
        accountAuditService.validateFromBegin();
    }

}
