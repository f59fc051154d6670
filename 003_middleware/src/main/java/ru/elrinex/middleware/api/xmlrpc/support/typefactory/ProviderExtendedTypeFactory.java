/*
 * Inherits the struct handling of DeviceExtendedTypeFactory unchanged and adds no serializers of
 * its own.
 */
package ru.elrinex.middleware.api.xmlrpc.support.typefactory;

import org.apache.xmlrpc.common.XmlRpcController;

/**
 * The provider API writes the same types as the device API.
 */
public class ProviderExtendedTypeFactory extends DeviceExtendedTypeFactory {

    public ProviderExtendedTypeFactory(XmlRpcController pController) {
        super(pController);
    }
}
