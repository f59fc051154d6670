/*
 * Pairs an Account with a PIN string in one object. The no-argument constructor and setters let a
 * bean-based mapper such as Jackson fill it from JSON.
 */
package ru.elrinex.middleware.api.admin.dto;

import ru.elrinex.middleware.model.Account;

/**
 * An account to save together with its new PIN.
 */
public class AccountDto {
    private Account account;
    private String pin;

    public AccountDto() {
    }

    public AccountDto(Account account, String pin) {
        this.account = account;
        this.pin = pin;
    }

    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
}
