/*
 * Subscription payload tied to an account; the account id is required.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class AccountSubscriptionDto extends AbstractSubscriptionDto {
    public Integer id;
    @NotNull
    public Integer account;
}
