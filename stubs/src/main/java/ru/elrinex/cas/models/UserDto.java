// Stand-in for the maker's CAS library: a subscriber (device) and the content it may open, as the CAS server reads it.
package ru.elrinex.cas.models;

import java.util.ArrayList;
import java.util.List;

public class UserDto {
    public String id;
    public String token;
    public boolean enabled;
    public List<AccessInfoDto> accessInfoList = new ArrayList<>();
}
