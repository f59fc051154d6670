/*
 * Binds the cas-sender.* settings through Spring Boot configuration properties. Both values are
 * plain ints with no initialiser, so an unset value is 0.
 */
package ru.elrinex.middleware;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * CAS command queue: commands older than commandLifeTime hours are dropped; rowLockTimeOut is the
 * query timeout in seconds of the row lock taken while a command is sent.
 */
@ConfigurationProperties(prefix = "cas-sender")
public class CasSenderProperties {
    /**
     * Filled from cas-sender.command-life-time through relaxed binding.
     */
    private int commandLifeTime;
    private int rowLockTimeOut;

    public int getCommandLifeTime() { return commandLifeTime; }
    public void setCommandLifeTime(int commandLifeTime) { this.commandLifeTime = commandLifeTime; }
    public int getRowLockTimeOut() { return rowLockTimeOut; }
    public void setRowLockTimeOut(int rowLockTimeOut) { this.rowLockTimeOut = rowLockTimeOut; }
}
