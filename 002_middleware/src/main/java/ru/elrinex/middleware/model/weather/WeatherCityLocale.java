/*
 * A persisted locale row that belongs to one WeatherCity. It holds only a sequence id and the
 * reference to its city, and that reference is left out of JSON.
 */
package ru.elrinex.middleware.model.weather;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

/**
 * A locale entry of a WeatherCity.
 */
@Entity
public class WeatherCityLocale {

    /**
     * With allocationSize 1, each insert takes its own value from weather_city_locale_id_seq, so
     * no block of ids is reserved ahead.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "weather_city_locale_id_seq")
    @SequenceGenerator(name = "weather_city_locale_id_seq", sequenceName = "weather_city_locale_id_seq", allocationSize = 1)
    private Integer id;

    // WeatherCity already lists these rows.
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

    public WeatherCity getWeatherCity() {
        return weatherCity;
    }

    public void setWeatherCity(WeatherCity weatherCity) {
        this.weatherCity = weatherCity;
    }
}
