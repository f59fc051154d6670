/*
 * JAX-RS contract for account reports under /admin/rest/report. Four methods are mapped as
 * endpoints: two list downloadable items for a right holder or a provider, one answers a Boolean,
 * and one POST triggers a refresh. The two static helpers build ready-made Excel export URLs from
 * the same constants as plain strings, so changing a constant changes both the mapped paths and
 * the generated links.
 */
package ru.elrinex.middleware.api.admin.resource.report;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.model.report.DownloadClientItem;

@Path(ReportResource.PATH)
public interface ReportResource {

    String PATH = "/admin/rest/report";
    String PATH_ACCOUNT_RIGHT_HOLDER_DATE = "/account/right-holder/date";
    String PATH_ACCOUNT_RIGHT_HOLDER = "/account/right-holder";
    String PATH_ACCOUNT_PROVIDER = "/account/provider";
    String PATH_ACCOUNT_PROVIDER_ENABLE = "/account/provider/enable";
    String PATH_ACCOUNT_PROVIDER_DATE = "/account/provider/date";
    String PATH_REFRESH = "/dwh/account/audit/refresh";
    /**
     * Query parameter names shared by the mapped methods and the URL builders; renaming one
     * changes both the request binding and the generated links.
     */
    String FIRST_DAY_OF_MONTH = "firstDayOfMonth";
    String RIGHT_HOLDER_ID = "rightHolderId";
    String PROVIDER_ID = "providerId";
    String EXPORT_TYPE = "exportType";
    /**
     * Value put into the exportType query parameter by both URL builders.
     */
    String EXPORT_TYPE_EXCEL = "xlsx";

    /**
     * The right holder id comes from the rightHolderId query parameter; a request without it binds
     * null.
     */
    @GET
    @Path(PATH_ACCOUNT_RIGHT_HOLDER_DATE)
    List<DownloadClientItem> dateAccountByRightHolder(@QueryParam(RIGHT_HOLDER_ID) Integer rightHolderId);

    @GET
    @Path(PATH_ACCOUNT_PROVIDER_DATE)
    List<DownloadClientItem> dateAccountByProvider(@QueryParam(PROVIDER_ID) Integer providerId);

    /**
     * Bound to the provider enable path despite the method name.
     */
    @GET
    @Path(PATH_ACCOUNT_PROVIDER_ENABLE)
    Boolean enableAccountByRightHolder();

    @POST
    @Path(PATH_REFRESH)
    void refreshReport();

    /**
     * Get path for account by right holder report
     *
     * @param rightHolderId - right holder id
     * @param firstDayOfMonth - first day of month
     *
     * @return path
     */
    static String getAccountByRightHolderReportUrl(int rightHolderId, String firstDayOfMonth) {
        // With rightHolderId 7 and firstDayOfMonth f this yields
        // /admin/rest/report/account/right-holder?rightHolderId=7&firstDayOfMonth=f&exportType=xlsx;
        // firstDayOfMonth is concatenated as given, with no encoding.
        return PATH + PATH_ACCOUNT_RIGHT_HOLDER
                + "?" + RIGHT_HOLDER_ID + "=" + rightHolderId
                + "&" + FIRST_DAY_OF_MONTH + "=" + firstDayOfMonth
                + "&" + EXPORT_TYPE + "=" + EXPORT_TYPE_EXCEL;
    }

    /**
     * Get path for account by provider report
     *
     * @param providerId      - provider id
     * @param firstDayOfMonth - first day of month
     * @return path
     */
    static String getAccountByProviderReportUrl(int providerId, String firstDayOfMonth) {
        // Same layout as the right holder URL: with providerId 3 and firstDayOfMonth f it yields
        // /admin/rest/report/account/provider?providerId=3&firstDayOfMonth=f&exportType=xlsx.
        return PATH + PATH_ACCOUNT_PROVIDER
                + "?" + PROVIDER_ID + "=" + providerId
                + "&" + FIRST_DAY_OF_MONTH + "=" + firstDayOfMonth
                + "&" + EXPORT_TYPE + "=" + EXPORT_TYPE_EXCEL;

    }

}
