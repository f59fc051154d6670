package ru.elrinex.middleware.api.providerapi.dto;

/**
 * A message to a device; type, title, text and delay come from NewCommandDto.
 */
public class MessageCommandDto extends CommandDto {
}
