/*
 * Copies an account's identity and state into public fields, whose snake_case names become the
 * struct member names sent to the device.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.model.Account;

public class AccountInfoDto implements XmlRpcStruct {

    public Integer id;
    public String login;
    public String fullname;
    public String contract_info;
    public Boolean enabled;

    public AccountInfoDto(Account account) {
        this.id = account.getId();
        this.login = account.getLogin();
        this.fullname = account.getFullname();
        this.contract_info = account.getContractInfo();
        // Any null value copied here is left out of the struct by XmlRpcStructSerializer.
        this.enabled = account.isEnabled();
    }
}
