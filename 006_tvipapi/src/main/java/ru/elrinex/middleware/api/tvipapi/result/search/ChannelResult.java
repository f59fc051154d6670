/*
 * Collects channel search output in two hash sets, one of matched terms and one of result UIDs.
 * Adding a duplicate changes nothing, and insertion order is not kept.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import java.util.HashSet;
import java.util.Set;

/**
 * Контейнет для хранения результатов поиска каналов
 */
public class ChannelResult {

    /**
     * Найденный термин
     */
    private Set<String> findedTerms = new HashSet<>();

    /**
     * UID результатов
     */
    private Set<String> uids = new HashSet<>();

    /**
     * Both getters return the live sets, so a caller's changes alter this object.
     */
    public Set<String> getFindedTerms() {
        return findedTerms;
    }

    public void addTerm(String term) {
        this.findedTerms.add(term);
    }

    public Set<String> getUids() {
        return uids;
    }

    public void addUID(String uid) {
        this.uids.add(uid);
    }
}
