/*
 * JPA entity that maps one WeatherCity to the city id a given WeatherProvider uses for it. Both
 * the provider and its id are required columns, and the row holds the foreign key for
 * WeatherCity's weatherProviderCity list.
 */
package ru.elrinex.middleware.model.weather;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

@Entity
public class WeatherProviderCity {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "weather_provider_city_id_seq")
    @SequenceGenerator(name = "weather_provider_city_id_seq", sequenceName = "weather_provider_city_id_seq", allocationSize = 1)
    private Integer id;

    /**
     * Stored as the constant's name, so renaming a WeatherProvider constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private WeatherProvider weatherProvider;

    @Column(nullable = false)
    private Integer weatherProviderCityId;

    /**
     * Left out of JSON because WeatherCity lists these rows again, so serializing the link in both
     * directions would recurse without end.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn
    private WeatherCity weatherCity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public WeatherProvider getWeatherProvider() {
        return weatherProvider;
    }

    public void setWeatherProvider(WeatherProvider weatherProvider) {
        this.weatherProvider = weatherProvider;
    }

    public Integer getWeatherProviderCityId() {
        return weatherProviderCityId;
    }

    public void setWeatherProviderCityId(Integer weatherProviderCityId) {
        this.weatherProviderCityId = weatherProviderCityId;
    }

    public WeatherCity getWeatherCity() {
        return weatherCity;
    }

    public void setWeatherCity(WeatherCity weatherCity) {
        this.weatherCity = weatherCity;
    }

    public interface FullView {
    }

}
