package ru.elrinex.middleware.api.tvipapi.dto.vod;

import java.util.ArrayList;
import java.util.List;

public class VodContentGroupDto {
    public Integer id;                                    /* int32 - Идентификатор группы */
    public String title;                                  /* string - Название группы */
    public String description;
    public String remark;
    public String poster_path;
    /**
     * Has no default, so it stays null until set, while children starts empty.
     */
    public List<VodContentItemDto> items;                 /* array - Список эпизодов */
    /**
     * Groups nest to any depth through this list.
     */
    public List<VodContentGroupDto> children = new ArrayList<>();  /* object - Список вложенных групп */
}
