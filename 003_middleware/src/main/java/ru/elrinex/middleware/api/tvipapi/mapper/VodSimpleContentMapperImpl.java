/*
 * Produces the short VOD content view of title, poster path, view mode and id, resolving the
 * poster through the image mapper. A null content or list yields null, and the list method maps
 * each element in order.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDto;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

@Component
public class VodSimpleContentMapperImpl implements VodSimpleContentMapper {
    @Autowired
    private ImageCustomMapper imageCustomMapper;

    /**
     * poster_path is set only when the content has an image with a non-null id; otherwise it keeps
     * its initial value.
     */
    @Override
    public VodContentDto mapVodContent(VodContent vodContent) {
        if ( vodContent == null ) {
            return null;
        }

        VodContentDto vodContentDto = new VodContentDto();

        vodContentDto.title = vodContent.getName();
        Integer id = vodContentImageId( vodContent );
        if ( id != null ) {
            vodContentDto.poster_path = imageCustomMapper.getPosterImage( id );
        }
        vodContentDto.view_mode = vodContent.getViewMode();
        vodContentDto.id = vodContent.getId();

        return vodContentDto;
    }

    /**
     * Two contents give two DTOs in the same order; null elements become null entries.
     */
    @Override
    public List<VodContentDto> mapVodContentList(List<VodContent> vodContent) {
        if ( vodContent == null ) {
            return null;
        }

        List<VodContentDto> list = new ArrayList<VodContentDto>( vodContent.size() );
        for ( VodContent vodContent1 : vodContent ) {
            list.add( mapVodContent( vodContent1 ) );
        }

        return list;
    }

    /**
     * Returns null as soon as the content, its image or the image id is missing.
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
}
