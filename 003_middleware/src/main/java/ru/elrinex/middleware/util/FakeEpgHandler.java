/*
 * Fills the gaps in one day's EPG with placeholder events. reestablishEpgContinuity sorts the
 * events by start and measures the gaps before the first event, between neighbours and after the
 * last one against the day bounds from DateProvider. Each gap of at least 600 seconds is handed to
 * createFakeEpgEvent, which cuts long gaps on hour boundaries. Placeholders carry only start and
 * end, and they are appended after the real events, so the list is no longer sorted afterwards.
 */
package ru.elrinex.middleware.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.result.EpgResult;
import ru.elrinex.spring.mapper.DateTimestampMapper;

@Component
public class FakeEpgHandler {

    private final Integer HOUR_IN_SECONDS = 3600;
    private final Integer MIN_DURATION_OF_EMPTY_EVENT = 600;

    private DateProvider dateProvider;
    private DateTimestampMapper dateTimestampMapper;

    @Autowired
    public FakeEpgHandler(
        DateProvider dateProvider,
        DateTimestampMapper dateTimestampMapper
    ) {
        this.dateProvider = dateProvider;
        this.dateTimestampMapper = dateTimestampMapper;
    }

    public void reestablishEpgContinuity(
            EpgResult epgResult
    ) {
        Date date = epgResult.date;
        List<EpgEventDto> events = epgResult.events;
        // Sorts epgResult.events in place; a null start fails on unboxing inside comparingInt.
        events.sort(Comparator.comparingInt(x -> x.start));

        // Both bounds come from DateProvider's zone, and the end is the next local midnight.
        Integer startOfDay = dateTimestampMapper.asTimestamp(dateProvider.getStartOfDay(date));
        Integer endOfDay = dateTimestampMapper.asTimestamp(dateProvider.getEndOfDay(date));

        List<EpgEventDto> additionalEpgEvents = new ArrayList<>();

        if (events.isEmpty()) {

            additionalEpgEvents.addAll(
                    createFakeEpgEvent(startOfDay, endOfDay)
            );
        } else {
            EpgEventDto firstEpgEvent = events.get(0);
            if (
                    firstEpgEvent.start - startOfDay >= MIN_DURATION_OF_EMPTY_EVENT
            ) {
                additionalEpgEvents.addAll(
                        createFakeEpgEvent(startOfDay, firstEpgEvent.start)
                );
            }

            // Only neighbours in start order are compared; overlapping events give a negative gap
            // and get no filler.
            for (int i = 0; i < events.size() - 1; i++) {
                Integer endOfCurrentEvent = events.get(i).end;
                Integer startOfNextEvent = events.get(i + 1).start;

                if (
                        startOfNextEvent - endOfCurrentEvent >= MIN_DURATION_OF_EMPTY_EVENT
                ) {
                    additionalEpgEvents.addAll(
                            createFakeEpgEvent(endOfCurrentEvent, startOfNextEvent)
                    );
                }
            }

            EpgEventDto lastEpgEvent = events.get(events.size() - 1);
            if (
                    endOfDay - lastEpgEvent.end >= MIN_DURATION_OF_EMPTY_EVENT
            ) {
                additionalEpgEvents.addAll(
                        createFakeEpgEvent(lastEpgEvent.end, endOfDay)
                );
            }
        }

        // Fillers are collected separately and added only after the scan, so the list is not
        // changed while it is being indexed.
        epgResult.events.addAll(additionalEpgEvents);
    }

    private List<EpgEventDto> createFakeEpgEvent(
            Integer startTime,
            Integer endTime
    ) {
        List<EpgEventDto> epgEventDtos = new ArrayList<>();

        int duration = endTime - startTime;

        // A gap of 600 to 3600 seconds becomes one filler spanning the whole gap.
        if (duration <= HOUR_IN_SECONDS) {
            addFakeEvent(epgEventDtos, startTime, endTime);
        } else {
            // This is the first hour boundary strictly after startTime in epoch seconds, so hours
            // align to UTC. For a gap from 3000 to 12000 the pieces are 3000–3600, 3600–7200,
            // 7200–10800 and 10800–12000. End pieces shorter than 600 seconds are dropped, leaving
            // small uncovered spans.
            int startOfCurrentHour = startTime - (startTime % HOUR_IN_SECONDS) + HOUR_IN_SECONDS;

            if ((startOfCurrentHour - startTime) >= MIN_DURATION_OF_EMPTY_EVENT) {
                addFakeEvent(epgEventDtos, startTime, startOfCurrentHour);
            }

            while (startOfCurrentHour + HOUR_IN_SECONDS <= endTime) {
                addFakeEvent(epgEventDtos, startOfCurrentHour, startOfCurrentHour + HOUR_IN_SECONDS);
                startOfCurrentHour += HOUR_IN_SECONDS;
            }

            if ((endTime - startOfCurrentHour) >= MIN_DURATION_OF_EMPTY_EVENT) {
                addFakeEvent(epgEventDtos, startOfCurrentHour, endTime);
            }
        }

        return epgEventDtos;
    }

    private void addFakeEvent(
            List<EpgEventDto> events,
            Integer startTime,
            Integer endTime
    ) {
        EpgEventDto firstEpgEvent = new EpgEventDto();
        firstEpgEvent.start = startTime;
        firstEpgEvent.end = endTime;

        events.add(firstEpgEvent);
    }

}
