/*
 * Binds the report.* settings: two template names as strings, which are null when unset, and the
 * all flag, which is false unless configured.
 */
package ru.elrinex.middleware.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Report templates of the monthly account reports; all enables the reports by rights holder.
 */
@ConfigurationProperties(prefix = "report")
public class ReportProperties {
    private String accountByProvider;
    private String accountByRightHolder;
    private Boolean all = false;

    public String getAccountByProvider() { return accountByProvider; }
    public void setAccountByProvider(String accountByProvider) { this.accountByProvider = accountByProvider; }
    public String getAccountByRightHolder() { return accountByRightHolder; }
    public void setAccountByRightHolder(String accountByRightHolder) { this.accountByRightHolder = accountByRightHolder; }
    public Boolean getAll() { return all; }
    /**
     * The flag is a Boolean wrapper, so an explicit null can be set, and getAll then returns null
     * rather than false.
     */
    public void setAll(Boolean all) { this.all = all; }
}
