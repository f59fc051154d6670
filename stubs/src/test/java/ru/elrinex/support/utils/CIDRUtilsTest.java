package ru.elrinex.support.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.junit.jupiter.api.Test;

class CIDRUtilsTest {

    @Test
    void matchesIpv4AndIpv6Networks() throws UnknownHostException {
        assertEquals("true false true false", inRange("192.168.1.32/27", "192.168.1.63", "192.168.1.64", "192.168.1.32", "192.168.0.40"));
        assertEquals("true false", inRange("10.0.0.0/8", "10.255.1.2", "11.0.0.1"));
        assertEquals("true false", inRange("172.16.5.4", "172.16.5.4", "172.16.5.5"));
        assertEquals("true true", inRange("0.0.0.0/0", "1.2.3.4", "255.255.255.255"));
        assertEquals("true false false", inRange("2001:db8::/33", "2001:db8:7fff::1", "2001:db8:8000::1", "32.1.13.184"));
        assertEquals("false", inRange("10.0.0.0/8", "::1"));
    }

    @Test
    void rejectsBadPrefix() {
        assertThrows(UnknownHostException.class, () -> new CIDRUtils("10.0.0.0/33"));
        assertThrows(UnknownHostException.class, () -> new CIDRUtils("10.0.0.0/x"));
    }

    private static String inRange(String cidr, String... addresses) throws UnknownHostException {
        CIDRUtils network = new CIDRUtils(cidr);
        StringBuilder result = new StringBuilder();
        for (String address : addresses) {
            result.append(result.length() > 0 ? " " : "").append(network.isInRange(InetAddress.getByName(address)));
        }
        return result.toString();
    }
}
