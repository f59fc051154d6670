/*
 * Builds the operator and tv_protocols parts of the provisioning schema from a device and its
 * provider domain. createOperator names the operator after the device's provider.
 * createTvProtocols returns a list holding one JSON_API protocol whose server is the provider
 * domain, with the configured HTTP prefix added unless the domain already has a scheme. The only
 * state is the injected config properties, so calls can come in any order.
 */
package ru.elrinex.middleware.services.provisioning.schema;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.ApplicationConfigProperties;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.services.provisioning.schema.elements.Operator;
import ru.elrinex.middleware.services.provisioning.schema.elements.TvProtocol;
import ru.elrinex.middleware.services.provisioning.schema.elements.TvProtocols;
import ru.elrinex.middleware.services.provisioning.schema.enums.TvProtocolType;

@Component
public class ProvisionSchemaFactory {
    private static Pattern URL_PATTERN = Pattern.compile("^https?:\\/{2}");

    private ApplicationConfigProperties applicationConfigProperties;

    @Autowired
    public ProvisionSchemaFactory(final ApplicationConfigProperties applicationConfigProperties) {
        this.applicationConfigProperties = applicationConfigProperties;
    }

    public Operator createOperator(final Device device) {
        final Operator operator = new Operator();
        final Provider provider = device.getProvider();
        // A device with no provider gets an empty name rather than null, so the required name
        // attribute still has a value.
        operator.name = (provider != null) ? provider.getProviderName() : "";

        return operator;
    }

    public TvProtocols createTvProtocols(final ProviderDomain providerDomain) {
        final TvProtocols tvProtocols = new TvProtocols();

        // Only JSON_API is added, which matches the "jsonapi" default that TvProtocols declares.
        tvProtocols.tvProtocols.add(createTvProtocol(TvProtocolType.JSON_API, providerDomain));

        return tvProtocols;
    }

    private TvProtocol createTvProtocol(final TvProtocolType protocolType, final ProviderDomain providerDomain) {
        final TvProtocol protocol = new TvProtocol();

        // Any other protocol type falls through and returns a TvProtocol whose fields, type
        // included, are all null.
        switch (protocolType) {
            case JSON_API:
                protocol.server = getProviderDomain(providerDomain);
                protocol.type = protocolType.getValue();
                break;
        }

        return protocol;
    }

    private String getProviderDomain(final ProviderDomain providerDomain) {
        if (providerDomain != null) {
            final String domain = providerDomain.getDomain();
            final Matcher m = URL_PATTERN.matcher(domain);
            if (m.find()) {
                return providerDomain.getDomain();
            }

            return applicationConfigProperties.getHttpProtocolPrefix() + providerDomain.getDomain();
        }

        // With no provider domain, the server attribute is an empty string.
        return "";
    }
}
