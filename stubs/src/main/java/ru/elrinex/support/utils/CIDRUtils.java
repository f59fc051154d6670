// Stand-in for the maker's support library: IPv4/IPv6 network in CIDR notation ("10.0.0.0/8", "2001:db8::/32").
package ru.elrinex.support.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CIDRUtils {
    private final byte[] network;
    private final int prefixLength;

    /** A bare address is a network of that one address. */
    public CIDRUtils(String cidr) throws UnknownHostException {
        int slash = cidr.indexOf('/');
        this.network = InetAddress.getByName((slash < 0 ? cidr : cidr.substring(0, slash)).trim()).getAddress();
        try {
            this.prefixLength = slash < 0 ? network.length * 8 : Integer.parseInt(cidr.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            throw new UnknownHostException("Bad prefix length in " + cidr);
        }
        if (prefixLength < 0 || prefixLength > network.length * 8) {
            throw new UnknownHostException("Bad prefix length in " + cidr);
        }
    }

    public boolean isInRange(InetAddress address) {
        byte[] bytes = address.getAddress();
        if (bytes.length != network.length) {
            return false;
        }
        for (int bit = 0; bit < prefixLength; bit += 8) {
            int mask = prefixLength - bit >= 8 ? 0xFF : (0xFF << (8 - (prefixLength - bit))) & 0xFF;
            if (((bytes[bit / 8] ^ network[bit / 8]) & mask) != 0) {
                return false;
            }
        }
        return true;
    }
}
