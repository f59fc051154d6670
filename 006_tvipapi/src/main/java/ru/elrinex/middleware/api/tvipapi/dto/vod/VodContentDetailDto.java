package ru.elrinex.middleware.api.tvipapi.dto.vod;

import java.util.ArrayList;
import java.util.List;

/**
 * Full view of one film or series, adding details to the id, title and poster of the short view.
 */
public class VodContentDetailDto extends VodContentDto {
    public String original_title;                                           /* string - Название фильма или сериала на языке оригинала */
    public Integer year;                                                    /* int32 - Год выхода фильма или первого эпизода сериала */
    public String description;                                              /* string - Описание фильма или сериала */
    public Integer duration_min;                                            /* int32 - Средняя длительность одного эпизода в минутах */
    public Integer age_group_id;                                            /* int32 - Идентификатор возрастной категории из поля id раздела age_group_list */
    public Integer category_id;                                             /* int32 - Идентификатор категории из поля id раздела category_list */
    public List<Integer> categories;
    /**
     * Unlike the lists below, this one has no default and stays null until set.
     */
    public List<Integer> tags_id;                                           /* array - Идентификаторы тегов из поля id раздела tag_list */
    /**
     * Episodes, team and nested groups start as empty lists, so content with none of them still
     * has a list, not null.
     */
    public List<VodContentItemDto> items = new ArrayList<>();               /* array - Список эпизодов */
    public List<VodContentPersonLinkDto> team = new ArrayList<>();          /* array - Список тех, кто работал над фильмом или сериалом */
    /**
     * Nested groups can hold further groups of their own through their children list.
     */
    public List<VodContentGroupDto> children = new ArrayList<>();           /* object - Список вложенных групп */
}
