// Stand-in for the maker's CAS library: access to one content id, with optional start and end (epoch milliseconds).
package ru.elrinex.cas.models;

public class AccessInfoDto {
    public String contentId;
    public Long startDate;
    public Long endDate;
}
