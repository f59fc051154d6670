/*
 * Public-field holder; position is a separate number from the order of the ids inside channels.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.util.List;

/**
 * A favourite group of the channel list with the ids of its channels in their order.
 */
public class FavoriteGroupDto {
    public Integer id;
    public String title;
    public Integer position;
    public List<Integer> channels;
}
