/*
 * Distinguishes the two content kinds, CHANNEL and VOD.
 */
package ru.elrinex.middleware.util;

public enum DigitalContentType {

    CHANNEL, VOD

}
