/*
 * Determines the client address of an HTTP request. The X-Real-IP header replaces the socket peer
 * address only when that header is present and the peer appears, as an exact string, in the
 * configured trusted-proxy list. lookupRemoteInetAddress turns the chosen string into an
 * InetAddress and returns null when resolution fails.
 */
package ru.elrinex.middleware.services.device;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.NetworkConfigurationProperties;

@Component
public class RemoteAddressResolver {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Header a reverse proxy sets to the client address it received the connection from.
     */
    public final String X_REAL_IP_HEADER_NAME = "X-Real-IP";

    //~ Instance fields ////////////////////////////////////////////////////////////////////////////

    private final NetworkConfigurationProperties networkConfigurationProperties;

    //~ Constructors ///////////////////////////////////////////////////////////////////////////////

    public RemoteAddressResolver(NetworkConfigurationProperties networkConfigurationProperties) {
        this.networkConfigurationProperties = networkConfigurationProperties;
    }

    //~ Methods ////////////////////////////////////////////////////////////////////////////////////

    /**
     * Resolves the remote address of the request to {@link InetAddress}.
     * Returns null if the address cannot be resolved.
     * @param httpServletRequest
     */
    public InetAddress lookupRemoteInetAddress(HttpServletRequest httpServletRequest){
        InetAddress inetAddress = null;
        String remoteAddress = lookupRemoteAddress(httpServletRequest);
        try {
            // getByName accepts a literal IP without a lookup, but a host name triggers name
            // resolution, which can block.
            inetAddress = InetAddress.getByName(remoteAddress);
        } catch (UnknownHostException e) {
            // The failure is logged and swallowed, so callers must handle a null result.
            logger.error("Error remote address: {}, {}", remoteAddress, e.getMessage());
        }
        return inetAddress;
    }

    public String lookupRemoteAddress(HttpServletRequest httpServletRequest) {
        String remoteAddress = httpServletRequest.getRemoteAddr();
        String actualRemoteAddress = httpServletRequest.getHeader(X_REAL_IP_HEADER_NAME);
        if (actualRemoteAddress != null) {
            List<String> trustedProxies = networkConfigurationProperties.getTrustedProxies();
            // The match compares the peer address string against the configured list, so an
            // address written in a different textual form does not match.
            if (trustedProxies.contains(remoteAddress)) {
                return actualRemoteAddress;
            }
        }
        return remoteAddress;
    }
}
