/*
 * Channel payload with names, display number, logo URL, enabled flag and time-shift depth. None of
 * its fields is validated as required.
 */
package ru.elrinex.middleware.api.providerapi.dto;

public class ChannelDto {
    public Integer id;
    public String name;
    
    public String text_name;
    
    public String display_number;
    
    public String logo_url;
    
    public Boolean enabled;

    public Integer time_shift_depth;
}
