package ru.elrinex.middleware.api.tvipapi.result;

public class UnregisterResult {
}
