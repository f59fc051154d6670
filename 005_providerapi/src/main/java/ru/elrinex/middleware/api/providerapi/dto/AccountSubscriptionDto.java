/*
 * Links an account to a tarif. account is required, and tarif_dto and account_dto can carry the
 * nested objects.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class AccountSubscriptionDto extends AbstractSubscriptionDto {
    public Integer id;
    @NotNull
    public Integer account;
    public TarifDto tarif_dto;
    public AccountDto account_dto;
}
