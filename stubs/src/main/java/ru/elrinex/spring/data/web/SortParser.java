// Stand-in for the maker's spring-data library: the "sort" query strings of the list requests turned into a Sort.
package ru.elrinex.spring.data.web;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Sort;

/**
 * Each string is one order: "field" or "+field" (ascending), "-field" (descending), or the field followed by
 * ASC/DESC after ';', ',' or a space, e.g. "name;DESC", "name,desc", "provider.name asc".
 */
public final class SortParser {

    private SortParser() {
    }

    public static Sort parse(List<String> sorters) {
        List<Sort.Order> orders = new ArrayList<>();
        if (sorters != null) {
            for (String sorter : sorters) {
                String[] parts = sorter == null ? new String[0] : sorter.trim().split("\\s*[;,\\s]\\s*");
                if (parts.length == 0 || parts[0].isEmpty()) {
                    continue;
                }
                String property = parts[0];
                Sort.Direction direction = Sort.Direction.ASC;
                if (property.startsWith("-") || property.startsWith("+")) {
                    direction = property.startsWith("-") ? Sort.Direction.DESC : Sort.Direction.ASC;
                    property = property.substring(1);
                } else if (parts.length > 1) {
                    direction = Sort.Direction.fromString(parts[1]);
                }
                orders.add(new Sort.Order(direction, property));
            }
        }
        return Sort.by(orders);
    }
}
