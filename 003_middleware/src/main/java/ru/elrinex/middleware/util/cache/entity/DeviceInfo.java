/*
 * Records one remote device with the time it first connected, the time it was last seen online and
 * whether it is connected over WebSocket. The class is Serializable, so an instance can be written
 * out whole, and that succeeds only if the held device is serializable too.
 */
package ru.elrinex.middleware.util.cache.entity;

import java.io.Serializable;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.services.device.RemoteDevice;

public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LogManager.getLogger();

    private RemoteDevice device;
    private Date firstConnect;
    private Date lastOnline;
    private boolean wsConnected;

    /**
     * Used for a fresh connection: first-connect and last-online are both stamped with the current
     * time.
     */
    public DeviceInfo(RemoteDevice device, boolean wsConnected) {
        this(device, new Date(), new Date(), wsConnected);
    }

    public DeviceInfo(RemoteDevice device, Date firstConnect, Date lastOnline, boolean wsConnected) {
        this.device = device;
        this.firstConnect = firstConnect;
        this.lastOnline = lastOnline;
        this.wsConnected = wsConnected;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public void setDevice(RemoteDevice device) {
        this.device = device;
    }

    public Date getFirstConnect() {
        return firstConnect;
    }

    public void setFirstConnect(Date firstConnect) {
        this.firstConnect = firstConnect;
    }

    public Date getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(Date lastOnline) {
        this.lastOnline = lastOnline;
    }

    /**
     * Only read access exists for this flag, so it is fixed at construction, while the dates and
     * the device can be changed through setters.
     */
    public boolean wsConnected() {
        return wsConnected;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "device=" + device +
                ", firstConnect=" + firstConnect +
                ", lastOnline=" + lastOnline +
                ", wsConnected=" + wsConnected +
                '}';
    }
}
