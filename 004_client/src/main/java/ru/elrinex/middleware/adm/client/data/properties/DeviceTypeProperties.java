/*
 * Binds a device type's text and its quick-bind flag. The label provider reads the same deviceType
 * path, so combos show that text.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.DeviceType;

/**
 * Property access for device types keyed by Integer ids.
 */
public interface DeviceTypeProperties extends ImprovedPropertyAccess<DeviceType, Integer> {
    ValueProvider<DeviceType, String> deviceType();

    /**
     * The path points at the string property, because the method name deviceTypeLabel matches no
     * property.
     */
    @Editor.Path("deviceType")
    LabelProvider<DeviceType> deviceTypeLabel();

    ValueProvider<DeviceType, Boolean> allowQuickDeviceBind();
}
