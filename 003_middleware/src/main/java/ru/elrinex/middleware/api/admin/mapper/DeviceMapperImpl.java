/*
 * Merges a stored device into a freshly received one by copying the stored device's persistent and
 * runtime properties onto the new object and returning it. Properties not set here keep the values
 * the new object already had. The two list properties, subscriptions and tags, are handled so that
 * an existing list on the target is refilled in place instead of replaced.
 */
package ru.elrinex.middleware.api.admin.mapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.DeviceTag;

@Component
public class DeviceMapperImpl implements DeviceMapper {

    @Override
    public Device attachTo(Device existing, Device newly) {
        // With no stored device there is nothing to merge; the target is returned as null and left
        // unmodified.
        if ( existing == null ) {
            return null;
        }

        // Identity, network and firmware properties are overwritten unconditionally, including
        // with null when the stored device has none.
        newly.setId( existing.getId() );
        newly.setIpaddr( existing.getIpaddr() );
        newly.setMacAddress( existing.getMacAddress() );
        newly.setUniqueId( existing.getUniqueId() );
        newly.setLastOnline( existing.getLastOnline() );
        newly.setLastFwVer( existing.getLastFwVer() );
        newly.setFirstOnline( existing.getFirstOnline() );
        newly.setUseNat( existing.getUseNat() );
        newly.setOperationSystem( existing.getOperationSystem() );
        newly.setUdpxyAddr( existing.getUdpxyAddr() );
        newly.setDeviceType( existing.getDeviceType() );
        newly.setAuthkey( existing.getAuthkey() );
        newly.setProvider( existing.getProvider() );
        newly.setRemoteCustomField( existing.getRemoteCustomField() );
        // When the target already holds a list it is cleared and refilled, so the same list
        // instance stays attached to the target; a stored null list instead drops the target's
        // list entirely.
        if ( newly.getDeviceSubscriptions() != null ) {
            List<DeviceSubscription> list = existing.getDeviceSubscriptions();
            if ( list != null ) {
                newly.getDeviceSubscriptions().clear();
                newly.getDeviceSubscriptions().addAll( list );
            }
            else {
                newly.setDeviceSubscriptions( null );
            }
        }
        else {
            // Without a target list, a new ArrayList copy is attached; if the stored list is also
            // null the target's list stays null.
            List<DeviceSubscription> list = existing.getDeviceSubscriptions();
            if ( list != null ) {
                newly.setDeviceSubscriptions( new ArrayList<DeviceSubscription>( list ) );
            }

        }
        newly.setLanguage( existing.getLanguage() );
        if ( newly.getDeviceTags() != null ) {
            List<DeviceTag> list1 = existing.getDeviceTags();
            if ( list1 != null ) {
                newly.getDeviceTags().clear();
                newly.getDeviceTags().addAll( list1 );
            }
            else {
                newly.setDeviceTags( null );
            }
        }
        else {
            List<DeviceTag> list1 = existing.getDeviceTags();
            if ( list1 != null ) {
                newly.setDeviceTags( new ArrayList<DeviceTag>( list1 ) );
            }

        }
        newly.setWsConnected( existing.getWsConnected() );
        newly.setProvisioningScheme( existing.getProvisioningScheme() );
        // Authorities are passed to the setter as returned by the stored device, with no list copy
        // made here.
        newly.setAuthorities( existing.getAuthorities() );
        return newly;
    }
}
