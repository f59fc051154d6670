/*
 * Interface with one merge operation between two Device objects; it carries no MapStruct
 * annotations.
 */
package ru.elrinex.middleware.api.admin.mapper;

import ru.elrinex.middleware.model.Device;

public interface DeviceMapper {

    /**
     * Copies the stored device's fields onto the newly posted one and returns it.
     */
    Device attachTo(Device existing, Device newly);
}
