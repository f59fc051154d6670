/*
 * Declares the maintenance endpoint paths as constants, which AdminSpecialController inherits and
 * uses unqualified by implementing this interface.
 */
package ru.elrinex.middleware.api.general;

public interface AdminSpecialResource {
    String REEXPORT_PATH = "/reexport";
    String REEXPORT_QUERY_PATH = "/reexport/query";
    String ELASTIC_CLEANUP = "/elastic/cleanup";
    String DWH_ACCOUNT_AUDIT_COMPUTE_CLEAN = "/dwh/account/audit/compute/clean";
    String DWH_ACCOUNT_AUDIT_COMPUTE_COMPUTE = "/dwh/account/audit/compute/compute";
    String DWH_ACCOUNT_TARIFF_COMPUTE = "/dwh/account/tariff/compute";
}
