package ru.elrinex.middleware.api.tvipapi.dto.vod;

import java.util.List;

/**
 * Category entry; content details refer to it through category_id.
 */
public class VodCategoryDto {
    public Integer id;                       /* int32 - Идентификатор категории */
    public String name;                      /* string - Название категории */
    public String logo;
    public List<Integer> tags;
}
