/*
 * Exposes maintenance GET endpoints that rebuild search indexes, drop unused ones, and recompute
 * account audit and tariff data, using the paths declared in AdminSpecialResource. Each handler
 * calls its services directly and responds only after they return, so a long rebuild keeps the
 * HTTP request open until it finishes.
 */
package ru.elrinex.middleware.api.general;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.services.audit.AccountAuditService;
import ru.elrinex.middleware.services.report.ReportService;
import ru.elrinex.middleware.services.search.elastic.IndexService;

@RestController
public class AdminSpecialController implements AdminSpecialResource {
    private static final Logger logger = LogManager.getLogger();

    private final IndexService indexService;
    private final AccountAuditService accountAuditService;
    private final ReportService reportService;

    @Autowired
    public AdminSpecialController(IndexService indexService,
                                  AccountAuditService accountAuditService,
                                  ReportService reportService) {
        this.indexService = indexService;
        this.accountAuditService = accountAuditService;
        this.reportService = reportService;
    }

    @GetMapping(value = REEXPORT_PATH)
    public TvipApiBasicResponse<String> reexport() {
        logger.info("ReExport data to ElasticSearch has been started at {}.", new Date());
        // Elapsed time uses integer division by 1000, so a 1999 ms run is logged and reported as 1
        // second; the response text carries the bare number with no unit.
        long startTime = System.currentTimeMillis();
        indexService.rebuildIndexes();
        long endTime = System.currentTimeMillis();
        logger.info("ReExport data to ElasticSearch has been completed at {} and taken {} seconds.",
                new Date(), (endTime - startTime) / 1000);
        return new TvipApiSuccessResponse<>("RE_EXPORT", "Reexport taken " + ((endTime - startTime) / 1000));
    }

    @GetMapping(value = REEXPORT_QUERY_PATH)
    public TvipApiBasicResponse<String> reExportQuery() {
        logger.info("ReExport query to ElasticSearch has been started at {}.", new Date());
        long startTime = System.currentTimeMillis();
        // Same timing pattern as reexport, but only the query index is rebuilt.
        indexService.rebuildQueryIndex();
        long endTime = System.currentTimeMillis();
        logger.info("ReExport query to ElasticSearch has been completed at {} and taken {} seconds.",
                new Date(), (endTime - startTime) / 1000);
        return new TvipApiSuccessResponse<>("RE_EXPORT_QUERY", "Reexport taken " + ((endTime - startTime) / 1000));
    }


    @GetMapping(value = ELASTIC_CLEANUP)
    public TvipApiBasicResponse<String> dropUnusedIndex() {
        indexService.dropUnusedIndex();
        // The success response carries null as its payload.
        return new TvipApiSuccessResponse<>("DROP_UNUSED_INDEX", null);
    }


    @GetMapping(value = DWH_ACCOUNT_AUDIT_COMPUTE_CLEAN)
    public ResponseEntity<String> initDwhAccountAudit() {
        // "SUCCESS" is returned only if the delete returns normally; an exception from the service
        // propagates instead of this response.
        accountAuditService.deleteAllComputedEvent();
        return new ResponseEntity<>("SUCCESS", HttpStatus.OK);
    }

    @GetMapping(value = DWH_ACCOUNT_AUDIT_COMPUTE_COMPUTE)
    public ResponseEntity<String> computeDwhAccountAudit() {
        // In both audit-computing handlers, init runs before insertCalculatedFromBegin.
        accountAuditService.init();
        accountAuditService.insertCalculatedFromBegin();
        return new ResponseEntity<>("SUCCESS", HttpStatus.OK);
    }

    @GetMapping(value = DWH_ACCOUNT_TARIFF_COMPUTE)
    public ResponseEntity<String> computeDwhAccountTariff() {
        // Repeats the full audit computation before the tariff insert, so calling this endpoint
        // alone recomputes both, with the audit step first.
        accountAuditService.init();
        accountAuditService.insertCalculatedFromBegin();
        reportService.insertDwhAccountTariffFromBegin();
        return new ResponseEntity<>("SUCCESS", HttpStatus.OK);
    }
}
