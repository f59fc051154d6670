// Stand-in for the maker's spring library: Date to Unix timestamp (seconds) mapper bean.
package ru.elrinex.spring.mapper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateTimestampMapper {

    public Integer asTimestamp(Date date) {
        return date == null ? null : (int) (date.getTime() / 1000);
    }
}
