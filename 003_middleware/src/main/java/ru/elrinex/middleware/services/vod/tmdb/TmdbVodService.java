/*
 * Imports video-on-demand content and people from TMDB by IMDb id. A lookup calls the find
 * endpoint and takes the first movie match, or failing that the first TV show. It then fetches the
 * full details and credits and maps them to VodContent through VodEntityFactory, and
 * TmdbImageConfiguration turns the poster path into the import result's image path. Credits become
 * VodContentPersonLink entries on the content. People and roles are reused from the repositories
 * when stored and otherwise built from TMDB data, and duplicate links are filtered against the
 * content's current link list. The only repository save is for a missing Actor role.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.admin.dto.VodContentImportResult;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;
import ru.elrinex.middleware.repository.vod.PersonRepository;
import ru.elrinex.middleware.repository.vod.PersonRoleRepository;
import ru.elrinex.middleware.repository.vod.VodContentPersonLinkRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.middleware.services.vod.VodService;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbCastMember;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbCredits;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbCrewMember;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbFindResult;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbMovie;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbPerson;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbTvShow;

@Service
public class TmdbVodService implements VodService, TmbdParams {
    private static final Logger logger = LogManager.getLogger();

    private final VodEntityFactory vodEntityFactory;

    private final HttpClientExecutor tmdbHttpClientExecutor;
    private final PersonRepository personRepository;
    private final PersonRoleRepository personRoleRepository;
    private final VodContentRepository vodContentRepository;
    private final VodContentPersonLinkRepository vodContentPersonLinkRepository;

    /**
     * Used only by createResult, to turn TMDB's poster path into the image path of the import
     * result.
     */
    private TmdbImageConfiguration tmdbImageConfiguration;

    /**
     * Role name used for every cast entry; crew entries take their role name from the TMDB job
     * string.
     */
    private static final String ACTOR_ROLE = "Actor";

    @Autowired
    public TmdbVodService(
            VodEntityFactory vodEntityFactory,
            HttpClientExecutor tmdbHttpClientExecutor,
            PersonRepository personRepository,
            PersonRoleRepository personRoleRepository,
            VodContentRepository vodContentRepository,
            VodContentPersonLinkRepository vodContentPersonLinkRepository,
            TmdbImageConfiguration tmdbImageConfiguration) {
        this.vodEntityFactory = vodEntityFactory;
        this.tmdbHttpClientExecutor = tmdbHttpClientExecutor;
        this.personRepository = personRepository;
        this.personRoleRepository = personRoleRepository;
        this.vodContentRepository = vodContentRepository;
        this.vodContentPersonLinkRepository = vodContentPersonLinkRepository;
        this.tmdbImageConfiguration = tmdbImageConfiguration;
    }

    /**
     * Returns null when find yields nothing or no person matches. Only the first match's id is
     * used, and a second request fetches that person, so the mapped fields come from the person
     * endpoint.
     */
    @Override
    public Person getPersonByImdbId(String imdbId) {
        TmdbFindResult response = tmdbHttpClientExecutor.findTmdbEntityByImdbId(imdbId);
        if (response == null || response.getPersonResults().isEmpty()) {
            return null;
        }

        TmdbPerson tmdbPerson = response.getPersonResults().get(0);
        return getPersonByTmdbId(tmdbPerson.getId());
    }

    private Person getPersonByTmdbId(Integer tmdbId) {
        TmdbPerson tmdbPerson = tmdbHttpClientExecutor.getTmdbPerson(tmdbId);
        return vodEntityFactory.createPerson(tmdbPerson);
    }

    @Override
    public VodContentImportResult getVodContentImportResult(Integer vodContentId, String imdbId) {
        TmdbFindResult response = tmdbHttpClientExecutor.findTmdbEntityByImdbId(imdbId);
        if (response == null) {
            return null;
        }
        // createResult always returns an object, so a movie match wins even if its content is
        // null. TV results are tried only when the movie list is empty: one movie and one show
        // both found means only the movie is imported.
        VodContentImportResult result = response.getMovieResults().stream().findFirst()
                .map(tmdbMovie -> createResult(getVodContentForMovie(tmdbMovie, vodContentId), tmdbMovie.getPosterPath()))
                .orElse(null);
        // no movie found: fall back to TV shows
        if (result == null) {
            result = response.getTvResults().stream().findFirst()
                    .map(tmdbTvShow -> createResult(getVodContentForTvShow(tmdbTvShow, vodContentId, imdbId), tmdbTvShow.getPosterPath()))
                    .orElse(null);
        }
        return result;
    }

    private VodContent getVodContentForMovie(TmdbMovie movie, Integer existingVodContentId) {
        TmdbMovie moviesResponse = tmdbHttpClientExecutor.getTmdbMovie(movie.getId());
        VodContent vodContent = vodEntityFactory.createVodContent(moviesResponse);
        if (vodContent == null) {
            return null;
        }

        // The caller's id is kept only if a stored row has it, so the import updates that row. For
        // example, id 42 with no row in the repository leaves the id unset and the content new.
        if (existingVodContentId != null
                && vodContentRepository.findOne(existingVodContentId) != null) {
            vodContent.setId(existingVodContentId);
        }

        // Credits are requested with the TMDB id from the detailed response, not with the id of
        // the find match.
        TmdbCredits credits = tmdbHttpClientExecutor.getTmdbMovieCredits(vodContent.getTmdbId());
        setVodContentCredits(vodContent, credits);
        return vodContent;
    }

    /**
     * Same steps as for a movie, using the TV show and show credits requests. TMDB's show carries no
     * IMDb id, so the content takes the one the show was found by.
     */
    private VodContent getVodContentForTvShow(TmdbTvShow show, Integer existingVodContentId, String imdbId) {
        TmdbTvShow showResponse = tmdbHttpClientExecutor.getTmdbTvShow(show.getId());
        VodContent vodContent = vodEntityFactory.createVodContent(showResponse);
        if (vodContent == null) {
            return null;
        }
        vodContent.setImdbId(imdbId);

        if (existingVodContentId != null
                && vodContentRepository.findOne(existingVodContentId) != null) {
            vodContent.setId(existingVodContentId);
        }

        TmdbCredits credits = tmdbHttpClientExecutor.getTmdbShowCredits(vodContent.getTmdbId());
        setVodContentCredits(vodContent, credits);
        return vodContent;
    }

    private VodContentImportResult createResult(VodContent vodContent, String posterPath) {
        VodContentImportResult result = new VodContentImportResult();
        result.setVodContent(vodContent);
        result.setImagePath(tmdbImageConfiguration.getPosterPath(posterPath));
        return result;
    }

    private void setVodContentCredits(VodContent vodContent, TmdbCredits credits) {
        if (credits == null) {
            return;
        }

        // Looked up once per call and saved if absent, so that cast links point to a stored role
        // with an id, which findVodContentPersonLinkInExistingVodContent requires.
        PersonRole actorPersonRole = personRoleRepository.findByName(ACTOR_ROLE);
        if (actorPersonRole == null) {
            actorPersonRole = personRoleRepository.save(new PersonRole(ACTOR_ROLE));
        }

        for (TmdbCastMember tmdbMoviePerson : credits.getCast()) {
            Integer moviePersonTmdbId = tmdbMoviePerson.getId();

            // A TMDB person already linked to this content in any role is skipped, so someone
            // listed twice in the cast gets one actor link. An unknown person costs one person
            // request to TMDB.
            if (existsPersonInList(vodContent, moviePersonTmdbId)) {
                continue;
            }

            Person person = personRepository.findByTmdbId(moviePersonTmdbId);
            if (person == null) {
                person = getPersonByTmdbId(moviePersonTmdbId);
            }
            addVodContentPersonLink(vodContent, person, actorPersonRole);
        }

        for (TmdbCrewMember tmdbMovieCrewMember : credits.getCrew()) {
            Integer crewMemberTmdbId = tmdbMovieCrewMember.getId();
            // Person stays null for anyone already linked, as actor or through an earlier crew
            // entry, so that entry adds no link.
            Person person = null;

            if (!existsPersonInList(vodContent, crewMemberTmdbId)) {
                person = personRepository.findByTmdbId(crewMemberTmdbId);
                if (person == null) {
                    person = getPersonByTmdbId(crewMemberTmdbId);
                }
            }

            String job = tmdbMovieCrewMember.getJob();
            PersonRole personRole = null;
            // A role is resolved only for a job name that no link on this content has yet. For
            // example, with two crew entries whose job is "Producer", only the first gets a link.
            // An unknown job gets a new PersonRole that is not saved here.
            if (person != null && !existsPersonRoleInList(vodContent, job)) {
                personRole = personRoleRepository.findByName(job);
                if (personRole == null) {
                    personRole = new PersonRole(job);
                }
            }
            addVodContentPersonLink(vodContent, person, personRole);
        }
    }

    /**
     * Returns a stored link only when content, person and role all have ids; otherwise it returns
     * null, and the caller builds a new link.
     */
    private VodContentPersonLink findVodContentPersonLinkInExistingVodContent(VodContent vodContent, Person person, PersonRole personRole) {
        Integer vodContentId = vodContent.getId();
        if (vodContentId == null
                || person == null || person.getId() == null
                || personRole == null || personRole.getId() == null) {
            return null;
        }

        return vodContentPersonLinkRepository.findOneByVodContent_IdAndPerson_IdAndRole_Id(vodContentId, person.getId(), personRole.getId());
    }


    private boolean existsPersonInList(VodContent vodContent, Integer personTmdbId) {
        return vodContent.getPersonLinks().stream()
                .anyMatch(personLink -> personLink.getPerson() != null && personTmdbId.equals(personLink.getPerson().getTmdbId()));
    }

    private boolean existsPersonRoleInList(VodContent vodContent, String personRoleName) {
        return vodContent.getPersonLinks().stream()
                .anyMatch(personLink -> personLink.getRole() != null && personRoleName.equals(personLink.getRole().getName()));
    }

    /**
     * A link matches when both its person and its role compare equal under equalsByIdAndImdbId and
     * equalsByIdAndName.
     */
    private boolean existsVodContentInPersonLink(VodContent vodContent, Person person, PersonRole personRole) {
        return vodContent.getPersonLinks().stream()
                .anyMatch(personLink -> person.equalsByIdAndImdbId(personLink.getPerson())
                        && personRole.equalsByIdAndName(personLink.getRole()));
    }

    /**
     * Skips null inputs and links already on the content. It then reuses a stored link so that the
     * existing row is kept, or builds a new one. Appending to the content's list makes the link
     * visible to later existence checks in the same import.
     */
    private void addVodContentPersonLink(VodContent vodContent, Person person, PersonRole personRole) {
        if (person == null || personRole == null) {
            return;
        }

        if (existsVodContentInPersonLink(vodContent, person, personRole)) {
            return;
        }

        VodContentPersonLink vodContentPersonLink = findVodContentPersonLinkInExistingVodContent(vodContent, person, personRole);
        if (vodContentPersonLink == null) {
            vodContentPersonLink = vodEntityFactory.createVodContentPersonLink(person, personRole, vodContent);
        }
        vodContent.getPersonLinks().add(vodContentPersonLink);
    }
}
