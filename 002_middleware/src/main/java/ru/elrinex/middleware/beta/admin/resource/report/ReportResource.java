/*
 * Defines the REST contract for account reports grouped by right holder or by provider. Two
 * endpoints list downloadable items for a given id, and a third returns a Boolean flag. Static
 * helpers build the Excel export URLs from the same path and query-name constants that the
 * annotations use, so renaming a constant changes both the endpoint and the generated links.
 */
package ru.elrinex.middleware.beta.admin.resource.report;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.model.report.DownloadClientItem;

@Path(ReportResource.PATH)
public interface ReportResource {
  String PATH = "/admin/beta/rest/report";
  String PATH_ACCOUNT_RIGHT_HOLDER_DATE = "/account/right-holder/date";
  String PATH_ACCOUNT_RIGHT_HOLDER = "/account/right-holder";
  String PATH_ACCOUNT_PROVIDER = "/account/provider";
  String PATH_ACCOUNT_PROVIDER_ENABLE = "/account/provider/enable";
  String PATH_ACCOUNT_PROVIDER_DATE = "/account/provider/date";

  String FIRST_DAY_OF_MONTH = "firstDayOfMonth";
  String RIGHT_HOLDER_ID = "rightHolderId";
  String PROVIDER_ID = "providerId";
  String EXPORT_TYPE = "exportType";
  String EXPORT_TYPE_EXCEL = "xlsx";

  /**
   * Joins the parts by plain string concatenation with no URL encoding, so firstDayOfMonth must
   * already be URL-safe. For example, id 5 and a date X give
   * /admin/beta/rest/report/account/right-holder?rightHolderId=5&firstDayOfMonth=X&exportType=xlsx.
   */
  static String getAccountByRightHolderReportUrl(int rightHolderId, String firstDayOfMonth) {
    return ReportResource.PATH + ReportResource.PATH_ACCOUNT_RIGHT_HOLDER +
        "?" + ReportResource.RIGHT_HOLDER_ID + "=" + rightHolderId +
        "&" + ReportResource.FIRST_DAY_OF_MONTH + "=" + firstDayOfMonth +
        "&" + ReportResource.EXPORT_TYPE + "=" + ReportResource.EXPORT_TYPE_EXCEL;
  }

  /**
   * Builds the URL the same way under the provider path with the providerId parameter. For
   * example, id 7 gives .../account/provider?providerId=7&firstDayOfMonth=X&exportType=xlsx.
   */
  static String getAccountByProviderReportUrl(int providerId, String firstDayOfMonth) {
    return ReportResource.PATH + ReportResource.PATH_ACCOUNT_PROVIDER +
        "?" + ReportResource.PROVIDER_ID + "=" + providerId +
        "&" + ReportResource.FIRST_DAY_OF_MONTH + "=" + firstDayOfMonth +
        "&" + ReportResource.EXPORT_TYPE + "=" + ReportResource.EXPORT_TYPE_EXCEL;
  }

  @GET
  @Path(PATH_ACCOUNT_RIGHT_HOLDER_DATE)
  List<DownloadClientItem> dateAccountByRightHolder(@QueryParam(RIGHT_HOLDER_ID) Integer rightHolderId);

  @GET
  @Path(PATH_ACCOUNT_PROVIDER_DATE)
  List<DownloadClientItem> dateAccountByProvider(@QueryParam(PROVIDER_ID) Integer providerId);

  /**
   * Served at the provider enable path and takes no parameters.
   */
  @GET
  @Path(PATH_ACCOUNT_PROVIDER_ENABLE)
  Boolean enableAccountByRightHolder();
}
