/*
 * Maps TMDB response objects onto the application's VOD entities, with DateProvider as the only
 * collaborator. It performs no lookups or saves, and it does not check its arguments. A person
 * takes its TMDB id and name, and an empty IMDb id is turned into null. A movie fills IMDb id,
 * titles, overview, runtime and a year taken from its release date. A TV show has no IMDb id or
 * duration mapped and takes its year from the first air date. All content comes out enabled. Links
 * get their person, role and content set but are not added to the content's list; TmdbVodService
 * does that.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbMovie;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbPerson;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbTvShow;
import ru.elrinex.middleware.util.DateProvider;

@Component
public class VodEntityFactory {
    private static final Logger logger = LogManager.getLogger();
    private final DateProvider dateProvider;

    @Autowired
    public VodEntityFactory(DateProvider dateProvider) {
        this.dateProvider = dateProvider;
    }

    public Person createPerson(TmdbPerson tmdbPerson) {
        Person person = new Person();
        String imdbId = tmdbPerson.getImdbId();
        // An empty string becomes null, so an absent IMDb id is stored the same way whether TMDB
        // sends null or "".
        person.setImdbId(StringUtils.isEmpty(imdbId) ? null : imdbId);
        person.setTmdbId(tmdbPerson.getId());
        person.setFullname(tmdbPerson.getName());
        return person;
    }

    public VodContent createVodContent(TmdbMovie tmdbMoviesResponse) {
        VodContent vodContent = new VodContent();
        vodContent.setImdbId(tmdbMoviesResponse.getImdbId());
        vodContent.setName(tmdbMoviesResponse.getTitle());
        vodContent.setOriginalName(tmdbMoviesResponse.getOriginalTitle());
        vodContent.setDescription(tmdbMoviesResponse.getOverview());
        vodContent.setYear(dateProvider.getYear(tmdbMoviesResponse.getReleaseDate()));
        vodContent.setTmdbId(tmdbMoviesResponse.getId());
        vodContent.setDuration(tmdbMoviesResponse.getRuntime());
        vodContent.setEnabled(true);
        return vodContent;
    }

    public VodContent createVodContent(TmdbTvShow tmdbTvShow) {
        VodContent vodContent = new VodContent();
        vodContent.setName(tmdbTvShow.getTitle());
        vodContent.setOriginalName(tmdbTvShow.getOriginalTitle());
        vodContent.setDescription(tmdbTvShow.getOverview());
        vodContent.setYear(dateProvider.getYear(tmdbTvShow.getFirstAirDate()));
        vodContent.setTmdbId(tmdbTvShow.getId());
        vodContent.setEnabled(true);
        return vodContent;
    }

    public VodContentPersonLink createVodContentPersonLink(Person person, PersonRole personRole, VodContent vodContent) {
        VodContentPersonLink personLink = new VodContentPersonLink();
        personLink.setPerson(person);
        personLink.setRole(personRole);
        personLink.setVodContent(vodContent);
        return personLink;
    }
}
