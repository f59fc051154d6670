/*
 * Carries a name, contract text, an enabled flag and a device limit and count, written by Jackson
 * under the public field names.
 */
package ru.elrinex.middleware.api.tvipapi.result;

public class UserInfoResult {
    public String fullname;
    public String contract_info;
    public boolean enabled;
    /**
     * The limit is an Integer and may be null, while the count is an int that defaults to 0.
     */
    public Integer device_limit;
    public int device_count;

    public UserInfoResult() {
    }

    public UserInfoResult(String fullname, String contractInfo, boolean enabled, Integer deviceLimit, int deviceCount) {
        this.fullname = fullname;
        this.contract_info = contractInfo;
        this.enabled = enabled;
        this.device_limit = deviceLimit;
        this.device_count = deviceCount;
    }
}
