/*
 * valueOf is case-sensitive, so "Multicast" throws IllegalArgumentException.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * How the device receives TV streams; the constant name is the provisioning XML value.
 */
public enum TvStreamType {
    multicast, udpxy
}
