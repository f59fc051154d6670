/*
 * Spring Data repository for VodContentCategory, with lookups by logo image id and by the highest
 * position.
 */
package ru.elrinex.middleware.repository.vod;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.VodContentCategory;
import ru.elrinex.middleware.repository.BaseRepository;

public interface VodContentCategoryRepository extends BaseRepository<VodContentCategory, Integer> {

    VodContentCategory findByLogo_Id(Integer imageId);

    @Query("select max(vcc.position) from VodContentCategory vcc")
    Integer getMaxOrderPosition();

    /**
     * Returns Tag entities rather than ids: the distinct tags found on any content in the given
     * category.
     */
    @Query("select distinct tag from VodContentCategory category join category.content content join content.tags tag where category.id = ?1 ")
    List<Tag> findTagIdsExistsInCategory(Integer categoryId);

}
