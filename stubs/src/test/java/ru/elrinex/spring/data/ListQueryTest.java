package ru.elrinex.spring.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import ru.elrinex.spring.data.domain.OLPageRequest;
import ru.elrinex.spring.data.jpa.repository.BasicRepository;
import ru.elrinex.spring.data.web.SortParser;

/** The admin/provider list path: filter strings, sort strings and offset/limit paging against JPA. */
@DataJpaTest
class ListQueryTest {

    @SpringBootConfiguration
    @EntityScan(basePackageClasses = ListQueryTest.class)
    @EnableJpaRepositories(basePackageClasses = ListQueryTest.class, considerNestedRepositories = true)
    static class Config {
    }

    @Entity
    public static class Tag {
        @Id
        @GeneratedValue
        Integer id;
        String name;
    }

    @Entity
    public static class Item {
        @Id
        @GeneratedValue
        Integer id;
        String name;
        int number;
        @ManyToOne
        Tag owner;
        @ManyToMany
        Set<Tag> tags;
    }

    interface ItemRepository extends BasicRepository<Item, Integer> {
    }

    @Autowired
    ItemRepository repository;
    @Autowired
    EntityManager em;
    Tag red;
    Tag blue;

    @BeforeEach
    void setUp() {
        red = tag("red");
        blue = tag("blue");
        item("Alpha", 1, red, red, blue);
        item("Beta", 2, red, red);
        item("alphabet", 3, null, blue);
        item("Gamma", 4, blue);
    }

    @Test
    void filtersOfEachOperator() {
        assertEquals(List.of("Alpha", "Beta"), names("owner.id;=;" + red.id));
        assertEquals(List.of("alphabet"), names("owner.id;=;null"));
        assertEquals(List.of("Alpha", "alphabet"), names("name;like;%ALPHA%"));
        assertEquals(List.of("Alpha", "alphabet"), names("number;in;1,3"));
        assertEquals(List.of("alphabet"), names("number;like;%3%"));
        assertEquals(List.of("Beta", "Gamma"), names("number;!=;1", "number;!=;3"));
        assertEquals(List.of("alphabet", "Gamma"), names("number;>;2"));
        assertEquals(List.of("Alpha", "Beta"), names("tags.name;=;red"));
        assertEquals(List.of("Alpha", "alphabet"), names("tags.id;in;" + blue.id));
        assertEquals(2, repository.count(spec("tags.id;in;" + red.id + "," + blue.id, "number;<=;2")));
    }

    @Test
    void pagesByOffsetAndLimitWithSort() {
        Sort byNumberDesc = SortParser.parse(List.of("number;DESC"));
        Page<Item> page = repository.findAll(spec("name;like;%a%"), new OLPageRequest(1, 2, byNumberDesc));
        assertEquals(List.of("alphabet", "Beta"), page.map(i -> i.name).getContent());
        assertEquals(4, page.getTotalElements());
        assertEquals(List.of("alphabet", "Beta", "Alpha"),
                repository.findAll(spec(), new OLPageRequest(1, -1, byNumberDesc)).map(i -> i.name).getContent());
        assertEquals(4, repository.findAll(spec(), new OLPageRequest(0, 0, null)).getNumberOfElements());
    }

    @Test
    void parsesSortStrings() {
        assertEquals(Sort.by(Sort.Order.desc("name"), Sort.Order.desc("number"), Sort.Order.asc("id"),
                        Sort.Order.asc("owner.name"), Sort.Order.desc("tags")),
                SortParser.parse(List.of("name;DESC", "-number", "id", "owner.name asc", "tags,desc")));
        assertEquals(Sort.unsorted(), SortParser.parse(null));
    }

    private List<String> names(String... filters) {
        return repository.findAll(spec(filters), Sort.by("number")).stream().map(i -> i.name).collect(Collectors.toList());
    }

    private Specification<Item> spec(String... filters) {
        Specification<Item> result = Specification.where(null);
        for (String filter : filters) {
            result = result.and(new KeyOpValueSpecification<>(new KeyOpValueCriteria(filter)));
        }
        return result;
    }

    private Tag tag(String name) {
        Tag tag = new Tag();
        tag.name = name;
        em.persist(tag);
        return tag;
    }

    private void item(String name, int number, Tag owner, Tag... tags) {
        Item item = new Item();
        item.name = name;
        item.number = number;
        item.owner = owner;
        item.tags = Set.of(tags);
        repository.save(item);
    }
}
