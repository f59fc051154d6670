/*
 * Converts VOD domain objects into API DTOs by copying fields into public DTO fields, delegating
 * image paths to the image mapper and tag ids, category ids and children to the VOD custom mapper.
 * Detailed content mapping fans out to the item and person-link list methods, and group mapping
 * recurses into child groups. Every public method returns null for null input, and every list
 * method keeps size and order, turning a null element into a null entry. Private helpers walk
 * nested getters and yield null as soon as any link is missing, so a missing association leaves
 * the target field unset instead of throwing.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.vod.TagDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodCategoryDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentItemDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentPersonLinkDto;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentCategory;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.model.vod.VodContentItem;
import ru.elrinex.middleware.model.vod.VodContentItemType;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

@Component
public class VodMapperImpl implements VodMapper {
    /**
     * Resolves image ids to logo and poster paths.
     */
    @Autowired
    private ImageCustomMapper imageCustomMapper;
    /**
     * Supplies tag ids, category ids and the children list for detailed content.
     */
    @Autowired
    private VodCustomMapper vodCustomMapper;

    /**
     * Tags come from the custom mapper keyed by the category id, not from fields of the category
     * itself.
     */
    @Override
    public VodCategoryDto mapVodCategory(VodContentCategory vodContentCategory) {
        if ( vodContentCategory == null ) {
            return null;
        }

        VodCategoryDto vodCategoryDto = new VodCategoryDto();

        try {
            // The logo is looked up only when the category has a logo with a non-null id;
            // otherwise logo keeps its initial value.
            Integer id = vodContentCategoryLogoId( vodContentCategory );
            if ( id != null ) {
                vodCategoryDto.logo = imageCustomMapper.getContentCategoryLogo( id );
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        vodCategoryDto.tags = vodCustomMapper.tagIdsForVodCategory(vodContentCategory.getId() );
        vodCategoryDto.id = vodContentCategory.getId();
        vodCategoryDto.name = vodContentCategory.getName();

        return vodCategoryDto;
    }

    /**
     * Original and display titles, view mode, duration, year and description are copied directly;
     * children, categories and tag ids go through the custom mapper, and team and items through
     * this class's list methods.
     */
    @Override
    public VodContentDetailDto mapVodContentDetailed(VodContent vodContent) {
        if ( vodContent == null ) {
            return null;
        }

        VodContentDetailDto vodContentDetailDto = new VodContentDetailDto();

        vodContentDetailDto.original_title = vodContent.getOriginalName();
        // Children come from the content's groups via the custom mapper, not from
        // mapVodContentGroupList.
        vodContentDetailDto.children = vodCustomMapper.childForVodContentGroupList(vodContent.getGroups() );
        vodContentDetailDto.view_mode = vodContent.getViewMode();
        // age_group_id is assigned only when the age group and its id exist, so content without an
        // age group leaves the field at its initial value.
        Integer id = vodContentAgeGroupId( vodContent );
        if ( id != null ) {
            vodContentDetailDto.age_group_id = id;
        }
        // The category id is passed on even when null (no category, or a category without an id);
        // the custom mapper decides what that yields.
        Integer id1 = vodContentCategoryId( vodContent );
        vodContentDetailDto.categories = vodCustomMapper.categoryIdsForVodContent( id1 );
        vodContentDetailDto.tags_id = vodCustomMapper.vodTagIdsFromTags(vodContent.getTags() );
        vodContentDetailDto.team = mapVodPersonLinkList( vodContent.getPersonLinks() );
        vodContentDetailDto.title = vodContent.getName();
        // The poster path is resolved only for an image with a non-null id.
        Integer id2 = vodContentImageId( vodContent );
        if ( id2 != null ) {
            vodContentDetailDto.poster_path = imageCustomMapper.getPosterImage( id2 );
        }
        vodContentDetailDto.duration_min = vodContent.getDuration();
        vodContentDetailDto.id = vodContent.getId();
        vodContentDetailDto.year = vodContent.getYear();
        vodContentDetailDto.description = vodContent.getDescription();
        vodContentDetailDto.items = mapVodContentItemList( vodContent.getItems() );

        return vodContentDetailDto;
    }

    /**
     * A null list gives null, not an empty list; an empty list gives an empty one, and two
     * contents give two DTOs in the same order.
     */
    @Override
    public List<VodContentDetailDto> mapVodContentDetailedList(List<VodContent> vodContent) {
        if ( vodContent == null ) {
            return null;
        }

        List<VodContentDetailDto> list = new ArrayList<VodContentDetailDto>( vodContent.size() );
        for ( VodContent vodContent1 : vodContent ) {
            list.add( mapVodContentDetailed( vodContent1 ) );
        }

        return list;
    }

    /**
     * Caption becomes title; type_id is set only when the item type and its id are present.
     */
    @Override
    public VodContentItemDto mapVodContentItem(VodContentItem vodContentItem) {
        if ( vodContentItem == null ) {
            return null;
        }

        VodContentItemDto vodContentItemDto = new VodContentItemDto();

        vodContentItemDto.title = vodContentItem.getCaption();
        Integer id = vodContentItemItemTypeId( vodContentItem );
        if ( id != null ) {
            vodContentItemDto.type_id = id;
        }
        vodContentItemDto.id = vodContentItem.getId();
        vodContentItemDto.url = vodContentItem.getUrl();

        return vodContentItemDto;
    }

    /**
     * Maps each item in order, e.g. three items give three DTOs; null input yields null.
     */
    @Override
    public List<VodContentItemDto> mapVodContentItemList(List<VodContentItem> vodContentItem) {
        if ( vodContentItem == null ) {
            return null;
        }

        List<VodContentItemDto> list = new ArrayList<VodContentItemDto>( vodContentItem.size() );
        for ( VodContentItem vodContentItem1 : vodContentItem ) {
            list.add( mapVodContentItem( vodContentItem1 ) );
        }

        return list;
    }

    /**
     * Child groups are mapped through mapVodContentGroupList, so the whole subtree is converted
     * before this group's poster, description and items are filled in.
     */
    @Override
    public VodContentGroupDto mapVodContentGroup(VodContentGroup vodContentGroup) {
        if ( vodContentGroup == null ) {
            return null;
        }

        VodContentGroupDto vodContentGroupDto = new VodContentGroupDto();

        vodContentGroupDto.title = vodContentGroup.getCaption();
        vodContentGroupDto.children = mapVodContentGroupList( vodContentGroup.getChildGroups() );
        // poster_path stays unset when the group has no poster or the poster id is null.
        Integer id = vodContentGroupPosterId( vodContentGroup );
        if ( id != null ) {
            vodContentGroupDto.poster_path = imageCustomMapper.getPosterImage( id );
        }
        vodContentGroupDto.id = vodContentGroup.getId();
        vodContentGroupDto.description = vodContentGroup.getDescription();
        vodContentGroupDto.remark = vodContentGroup.getRemark();
        // Items use the same item mapping as detailed content.
        vodContentGroupDto.items = mapVodContentItemList( vodContentGroup.getItems() );

        return vodContentGroupDto;
    }

    /**
     * Called recursively from mapVodContentGroup; null children give a null children field, an
     * empty list an empty one.
     */
    @Override
    public List<VodContentGroupDto> mapVodContentGroupList(List<VodContentGroup> vodContentGroup) {
        if ( vodContentGroup == null ) {
            return null;
        }

        List<VodContentGroupDto> list = new ArrayList<VodContentGroupDto>( vodContentGroup.size() );
        for ( VodContentGroup vodContentGroup1 : vodContentGroup ) {
            list.add( mapVodContentGroup( vodContentGroup1 ) );
        }

        return list;
    }

    /**
     * Flattens the link into the person's full name and id and the role's name; each target is
     * assigned only when its source chain is complete, so a link without a role leaves title unset
     * but still fills fullname and person_id.
     */
    @Override
    public VodContentPersonLinkDto mapVodPersonLink(VodContentPersonLink vodContentPersonLink) {
        if ( vodContentPersonLink == null ) {
            return null;
        }

        VodContentPersonLinkDto vodContentPersonLinkDto = new VodContentPersonLinkDto();

        String fullname = vodContentPersonLinkPersonFullname( vodContentPersonLink );
        if ( fullname != null ) {
            vodContentPersonLinkDto.fullname = fullname;
        }
        // The role name becomes the DTO title.
        String name = vodContentPersonLinkRoleName( vodContentPersonLink );
        if ( name != null ) {
            vodContentPersonLinkDto.title = name;
        }
        Integer id = vodContentPersonLinkPersonId( vodContentPersonLink );
        if ( id != null ) {
            vodContentPersonLinkDto.person_id = id;
        }

        return vodContentPersonLinkDto;
    }

    /**
     * One DTO per link in order; null elements become null entries.
     */
    @Override
    public List<VodContentPersonLinkDto> mapVodPersonLinkList(List<VodContentPersonLink> vodContentPersonLink) {
        if ( vodContentPersonLink == null ) {
            return null;
        }

        List<VodContentPersonLinkDto> list = new ArrayList<VodContentPersonLinkDto>( vodContentPersonLink.size() );
        for ( VodContentPersonLink vodContentPersonLink1 : vodContentPersonLink ) {
            list.add( mapVodPersonLink( vodContentPersonLink1 ) );
        }

        return list;
    }

    @Override
    public TagDto mapVodTag(Tag vodTag) {
        if ( vodTag == null ) {
            return null;
        }

        TagDto tagDto = new TagDto();

        tagDto.title = vodTag.getName();
        tagDto.id = vodTag.getId();

        return tagDto;
    }

    /**
     * Returns null when the category, its logo or the logo id is missing; the helpers below follow
     * the same pattern for their own getter chains.
     */
    private Integer vodContentCategoryLogoId(VodContentCategory vodContentCategory) {
        if ( vodContentCategory == null ) {
            return null;
        }
        Image logo = vodContentCategory.getLogo();
        if ( logo == null ) {
            return null;
        }
        Integer id = logo.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Age group id or null, used to guard age_group_id.
     */
    private Integer vodContentAgeGroupId(VodContent vodContent) {
        if ( vodContent == null ) {
            return null;
        }
        AgeGroup ageGroup = vodContent.getAgeGroup();
        if ( ageGroup == null ) {
            return null;
        }
        Integer id = ageGroup.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Category id or null; callers pass the result on even when null.
     */
    private Integer vodContentCategoryId(VodContent vodContent) {
        if ( vodContent == null ) {
            return null;
        }
        VodContentCategory category = vodContent.getCategory();
        if ( category == null ) {
            return null;
        }
        Integer id = category.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Content image id, or null to skip the poster lookup.
     */
    private Integer vodContentImageId(VodContent vodContent) {
        if ( vodContent == null ) {
            return null;
        }
        Image image = vodContent.getImage();
        if ( image == null ) {
            return null;
        }
        Integer id = image.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Item type id, or null to leave type_id unset.
     */
    private Integer vodContentItemItemTypeId(VodContentItem vodContentItem) {
        if ( vodContentItem == null ) {
            return null;
        }
        VodContentItemType itemType = vodContentItem.getItemType();
        if ( itemType == null ) {
            return null;
        }
        Integer id = itemType.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Group poster id, or null to skip the poster lookup.
     */
    private Integer vodContentGroupPosterId(VodContentGroup vodContentGroup) {
        if ( vodContentGroup == null ) {
            return null;
        }
        Image poster = vodContentGroup.getPoster();
        if ( poster == null ) {
            return null;
        }
        Integer id = poster.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Person's full name, or null if the link has no person or the name is null.
     */
    private String vodContentPersonLinkPersonFullname(VodContentPersonLink vodContentPersonLink) {
        if ( vodContentPersonLink == null ) {
            return null;
        }
        Person person = vodContentPersonLink.getPerson();
        if ( person == null ) {
            return null;
        }
        String fullname = person.getFullname();
        if ( fullname == null ) {
            return null;
        }
        return fullname;
    }

    /**
     * Role name, or null when the role or its name is missing.
     */
    private String vodContentPersonLinkRoleName(VodContentPersonLink vodContentPersonLink) {
        if ( vodContentPersonLink == null ) {
            return null;
        }
        PersonRole role = vodContentPersonLink.getRole();
        if ( role == null ) {
            return null;
        }
        String name = role.getName();
        if ( name == null ) {
            return null;
        }
        return name;
    }

    /**
     * Reads the person again, separately from the full-name helper, and returns its id or null.
     */
    private Integer vodContentPersonLinkPersonId(VodContentPersonLink vodContentPersonLink) {
        if ( vodContentPersonLink == null ) {
            return null;
        }
        Person person = vodContentPersonLink.getPerson();
        if ( person == null ) {
            return null;
        }
        Integer id = person.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }
}
