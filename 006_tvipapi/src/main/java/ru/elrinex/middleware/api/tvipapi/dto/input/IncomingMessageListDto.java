/*
 * Holds incoming messages; the list starts empty, not null, unless replaced.
 */
package ru.elrinex.middleware.api.tvipapi.dto.input;

import java.util.ArrayList;
import java.util.List;

public class IncomingMessageListDto {
    public List<IncomingMessageDto> messages = new ArrayList<>();
}
