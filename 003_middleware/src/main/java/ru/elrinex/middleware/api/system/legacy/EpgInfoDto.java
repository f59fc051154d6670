/*
 * Pairs an EPG version number with the XML-RPC EPG events it lists.
 */
package ru.elrinex.middleware.api.system.legacy;

import java.util.List;

import lombok.Data;

import ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto;

@Data
public class EpgInfoDto {
    private Integer version;
    private List<EpgEventDto> items;
}
