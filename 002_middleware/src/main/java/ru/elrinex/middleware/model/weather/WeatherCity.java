/*
 * JPA entity for a city that weather data is kept for, linked to one Provider and flagged as
 * default or not, with a default locale string. It is the inverse side of two one-to-many links:
 * its locale rows and its per-provider city ids each point back to it through their own
 * weatherCity field. Because both lists use mappedBy, the database link is saved from the child
 * entity, so a child must have its weatherCity set; adding it to a list here is not enough.
 */
package ru.elrinex.middleware.model.weather;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;

import ru.elrinex.middleware.model.Provider;

@Entity
public class WeatherCity {

    /**
     * With allocationSize 1, each new id is taken straight from the database sequence, so that
     * sequence must step by 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "weather_city_id_seq")
    @SequenceGenerator(name = "weather_city_id_seq", sequenceName = "weather_city_id_seq", allocationSize = 1)
    private Integer id;

    @ManyToOne
    @JoinColumn
    protected Provider provider;

    /**
     * New instances start as not default, but the setter still accepts null.
     */
    private Boolean cityDefault = false;

    private String cityLocaleDefault;

    /**
     * Starts as an empty list, so a new, unsaved city returns an empty list rather than null until
     * a setter replaces it.
     */
    @OneToMany(mappedBy = "weatherCity")
    private List<WeatherCityLocale> weatherCityLocales = new ArrayList<WeatherCityLocale>();

    @OneToMany(mappedBy = "weatherCity")
    private List<WeatherProviderCity> weatherProviderCity = new ArrayList<WeatherProviderCity>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Boolean getCityDefault() {
        return cityDefault;
    }

    public void setCityDefault(Boolean cityDefault) {
        this.cityDefault = cityDefault;
    }

    public String getCityLocaleDefault() {
        return cityLocaleDefault;
    }

    public void setCityLocaleDefault(String cityLocaleDefault) {
        this.cityLocaleDefault = cityLocaleDefault;
    }

    public List<WeatherCityLocale> getWeatherCityLocales() {
        return weatherCityLocales;
    }

    public void setWeatherCityLocales(List<WeatherCityLocale> weatherCityLocales) {
        this.weatherCityLocales = weatherCityLocales;
    }

    public List<WeatherProviderCity> getWeatherProviderCity() {
        return weatherProviderCity;
    }

    public void setWeatherProviderCity(List<WeatherProviderCity> weatherProviderCity) {
        this.weatherProviderCity = weatherProviderCity;
    }

    public interface FullView {
    }

}
