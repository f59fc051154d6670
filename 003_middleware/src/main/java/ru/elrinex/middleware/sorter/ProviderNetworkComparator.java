/*
 * Sorts Apache Commons Net SubnetUtils by address count ascending, then by network address, so a
 * pass over a sorted list meets the narrowest matching network first.
 */
package ru.elrinex.middleware.sorter;

import java.util.Comparator;

import org.apache.commons.net.util.SubnetUtils;

/**
 * Orders provider networks from the narrowest to the widest, so the most specific network that
 * holds an address comes first; networks of one size are ordered by their address.
 */
public class ProviderNetworkComparator implements Comparator<SubnetUtils> {

    @Override
    public int compare(SubnetUtils first, SubnetUtils second) {
        // Example: a /24 with 256 addresses sorts before a /16 with 65536.
        int bySize = Long.compare(first.getInfo().getAddressCountLong(), second.getInfo().getAddressCountLong());
        if (bySize != 0) {
            return bySize;
        }
        return Integer.compareUnsigned(first.getInfo().asInteger(first.getInfo().getNetworkAddress()),
                second.getInfo().asInteger(second.getInfo().getNetworkAddress()));
    }
}
