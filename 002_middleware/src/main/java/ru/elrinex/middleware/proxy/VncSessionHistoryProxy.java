/*
 * Builds VncSessionHistory records with a fluent builder that fills one held instance and returns
 * it from build. The record is returned only if a device, an admin, a start date and a port are
 * present; otherwise build returns null. The with-methods can be called in any order, since each
 * one only sets a single field.
 */
package ru.elrinex.middleware.proxy;

import java.util.Date;

import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.VncSessionHistory;

public class VncSessionHistoryProxy {
    
    public static Builder newBuilder() {
        return (new VncSessionHistoryProxy()).new Builder();
    }
    
    public class Builder {
        
        /**
         * This one record is filled by every with-method and returned as is, so the builder and
         * its caller share the same object.
         */
        private VncSessionHistory vncSessionHistory;
                
        private Builder() {
            vncSessionHistory = new VncSessionHistory();
        }
        
        public Builder withId (Integer id) {
            vncSessionHistory.setId(id);
            return this;
        }
        
        public Builder withDevice (Device device) {
            vncSessionHistory.setDevice(device);
            return this;
        }
        
        public Builder withAdmin (Admin admin) {
            vncSessionHistory.setAdmin(admin);
            return this;
        }
        
        public Builder withStart (Date start) {
            vncSessionHistory.setStart(start);
            return this;
        }
        
        public Builder withStop (Date stop) {
            vncSessionHistory.setStop(stop);
            return this;
        }
        
        public Builder withPort (Integer port) {
            vncSessionHistory.setPort(port);
            return this;
        }
        
        public Builder withBytesFromDevice (Long bytesFromDevice) {
            vncSessionHistory.setBytesFromDevice(bytesFromDevice);
            return this;
        }
        
        public Builder withBytesToDevice (Long bytesToDevice) {
            vncSessionHistory.setBytesToDevice(bytesToDevice);
            return this;
        }
        
        /**
         * Takes a primitive boolean, so this value can never be null, and validate does not check
         * it.
         */
        public Builder withOpened (boolean opened) {
            vncSessionHistory.setOpened(opened);
            return this;
        }
        
        /**
         * The stop date and both byte counters are not required, so a record with no stop time and
         * no traffic figures still passes.
         */
        private boolean validate() {
            return vncSessionHistory.getDevice() != null
                    && vncSessionHistory.getAdmin()!= null
                    && vncSessionHistory.getStart() != null
                    && vncSessionHistory.getPort() != null;                    
        }
        
        /**
         * Returns null rather than throwing when a required field is missing, so callers must
         * check the result.
         */
        public VncSessionHistory build () {
            if (validate()) {
                return vncSessionHistory;
            } else {
                return null;
            }
        }                
    }    
}
