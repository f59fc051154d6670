/*
 * Issues and checks time-limited streaming tokens in the form md5Hex(contentName + secret key + IP
 * + hex timestamp) + ":" + hex timestamp. generateToken binds a token to the device's stored IP.
 * isTokenValid rebuilds the hash from the caller's IP and content name, so a token passes only for
 * the same content and address within the configured lifetime.
 */
package ru.elrinex.middleware.services.cas;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.ApplicationConfigProperties;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Device;

@Component
public class StreamingAuthService {

    private static final Logger logger = LogManager.getLogger();

    private final ApplicationConfigProperties properties;
    private final ConfigurationService configurationService;

    private final String delimiter = ":";

    public StreamingAuthService(ApplicationConfigProperties properties, ConfigurationService configurationService) {
        this.properties = properties;
        this.configurationService = configurationService;
    }

    public boolean isTokenValid(String token, String clientIpAddress, String contentName) {
        // Exactly two parts are needed; any other count falls through to false.
        String[] parts = token.split(delimiter);
        if(parts.length == 2){

            String startTime = parts[1];
            long startTimestamp = Long.valueOf(startTime, 16);

            long currentTimestamp =  System.currentTimeMillis();
            // The lifetime is in seconds and the comparison is in milliseconds. With a lifetime of
            // 60, a token stamped 60001 ms ago is rejected.
            if((currentTimestamp - startTimestamp) > (configurationService.getMaxFlussonicLifeTime() * 1000)) {
                return false;
            }

            String secretPart = getSecretPart(contentName, clientIpAddress, startTime);
            boolean isValid = DigestUtils.md5Hex(secretPart).equals(parts[0]);
            if(isValid){
                logger.debug("Flussonic auth: {} considered as valid for {}.", contentName, clientIpAddress);
                return true;
            }
        }
        logger.warn("Flussonic auth: token for {} access considered as valid for {}.", contentName, clientIpAddress);
        return false;
    }

    public String generateToken(String contentName, Device device) {
        return createToken(contentName, device.getIpaddr());
    }

    private String createToken(String contentName, String ipAddress) {
        // Current epoch milliseconds in lowercase hex. The same string is both hashed and
        // appended, so validation can check the token's age and rebuild the hash from it.
        String hexToken = Long.toString(System.currentTimeMillis(), 16);
        String secretPart = getSecretPart(contentName, ipAddress, hexToken);
        String token = DigestUtils.md5Hex(secretPart) + delimiter + hexToken;

        logger.debug("Flussonic auth: token on {} issued for {}", contentName, ipAddress);

        return token;
    }

    private String getSecretPart(String contentName, String ipAddress, String startTime) {
        return contentName +
                properties.getFlussonicAppSecretKey() +
                ipAddress +
                startTime;
    }
}
