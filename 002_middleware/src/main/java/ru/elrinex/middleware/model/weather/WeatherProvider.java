package ru.elrinex.middleware.model.weather;

/**
 * Weather data providers; stored by name in WeatherProviderCity. No provider is known yet.
 */
public enum WeatherProvider {
}
