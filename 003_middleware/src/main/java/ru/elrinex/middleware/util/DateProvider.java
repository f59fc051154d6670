/*
 * Supplies dates and times to the rest of the code, computing wall-clock values in zoneId, which
 * is the system default unless a zone is passed in. Most getters funnel into
 * getLocalDateTimeWithInterval: it truncates a local date-time to a unit, shifts it by a signed
 * amount and converts it back to a Date in the same zone. The start-of-day helpers first drop the
 * time part. Separate helpers parse and format strings; format(Date, String) and both
 * toOffsetDateTime methods work in UTC rather than zoneId.
 */
package ru.elrinex.middleware.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class DateProvider {
    private static final Logger logger = LogManager.getLogger();

    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    private ZoneId zoneId = ZoneId.systemDefault();

    public DateProvider() {
        // The default zone is read once when the bean is created; later changes to the JVM default
        // do not affect this instance.
        zoneId = ZoneId.systemDefault();
    }

    public DateProvider(ZoneId zoneId) {
        this.zoneId = zoneId;
    }

    public Date getEpgDate(String dateString) throws ParseException {
        // SimpleDateFormat uses the JVM default time zone, not zoneId, so the result is midnight
        // of that date in the default zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
    }

    /**
     * A null baseTime means now; both paths truncate to the minute, so a time of 10:15:42.500
     * becomes 10:15:00.000.
     */
    public Date getShortEpgDatetime(Long baseTime) {

        if (baseTime == null) {
            return getDatetimeNowWithInterval(0, ChronoUnit.MINUTES);
        }

        return getDatetimeWithInterval(new Date(baseTime), 0, ChronoUnit.MINUTES);
    }

    public int getYear(String date) {
        return LocalDate.parse(date).getYear();
    }

    public Date getNowTimeForTimeslot(int timeslot){
        // Steps back two seconds per timeslot: timeslot 30 gives a time 60 seconds ago. The
        // product timeslot * 2 is int arithmetic, and only the multiplication by 1000L is done in
        // long.
        return new Date(System.currentTimeMillis() - (timeslot * 2 * 1000L));
    }

    public int getSecondsForToday(){
        return getSecondsOnDate(getNow());
    }

    public int getSecondsOnDate(final Date date){
        // Epoch seconds modulo 86400 count seconds since UTC midnight, not zoneId midnight; 01:30
        // UTC gives 5400.
        return (int)(getSeconds(date) % SECONDS_PER_DAY);
    }

    public long getNowSeconds() {
        return getNow().getTime() / 1000L;
    }

    public long getSeconds(final Date date) {
        return date.getTime() / 1000L;
    }

    public Date getNow() {
        // Truncation to SECONDS leaves the milliseconds at zero.
        return getDatetimeNowWithInterval(0, ChronoUnit.SECONDS);
    }

    public Date getNowPlusMinute() {
        return getDatetimeNowWithInterval(1, ChronoUnit.MINUTES);
    }

    public Date getDatetimePlusMinute(Date date) {
        return getDatetimeWithInterval(date, 1, ChronoUnit.MINUTES);
    }

    public Date getStartOfDayYesterday() {
        return getStartOfDayNowWithInterval(-1, ChronoUnit.DAYS);
    }

    public Date getStartOfDayToday() {
        return getStartOfDayNowWithInterval(0, ChronoUnit.DAYS);
    }

    public Date getStartOfDayTomorrow() {
        return getStartOfDayNowWithInterval(1, ChronoUnit.DAYS);
    }

    public Date getStartOfDayPlusWeek() {
        return getStartOfDayNowWithInterval(7, ChronoUnit.DAYS);
    }

    public Date getMonthStartOfDayWithInterval(Integer months) {
        // A month is counted as 30 days, so months = 2 yields local midnight 60 days from today; a
        // null months fails on unboxing.
        return getStartOfDayNowWithInterval(months * 30, ChronoUnit.DAYS);
    }

    public Date getMonthStartOfDayWithInterval(Date date, Integer months) {
        return getStartOfDayWithInterval(date, months * 30, ChronoUnit.DAYS);
    }

    public Date getStartOfDayWithInterval(Date date, Integer interval, ChronoUnit ChronoUnit) {
        // toLocalDate().atStartOfDay() gives midnight of the date as seen in zoneId, before any
        // shift is applied.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(date.toInstant(), zoneId)
                .toLocalDate().atStartOfDay();

        return getLocalDateTimeWithInterval(localDateTime, interval, ChronoUnit);
    }

    public Date getStartOfDayNowWithInterval(Integer interval, ChronoUnit ChronoUnit) {
        LocalDateTime localDateTime = LocalDateTime.now(zoneId)
                .toLocalDate().atStartOfDay();

        return getLocalDateTimeWithInterval(localDateTime, interval, ChronoUnit);
    }

    public Date getStartOfDay(Date date) {
        return getStartOfDayWithInterval(date, 0, ChronoUnit.DAYS);
    }

    public Date getEndOfDay(Date date) {
        // The end of day is the next day's local midnight, an exclusive bound shared with the
        // following day's start.
        return getStartOfDayWithInterval(date, 1, ChronoUnit.DAYS);
    }

    public Date getDatetimeWithInterval(Date date, Integer interval, ChronoUnit ChronoUnit) {

        LocalDateTime localDateTime = LocalDateTime.ofInstant(date.toInstant(), zoneId);

        return getLocalDateTimeWithInterval(localDateTime, interval, ChronoUnit);
    }

    public Date getDatetimeNowWithInterval(Integer interval, ChronoUnit ChronoUnit) {
        LocalDateTime localDateTime = LocalDateTime.now(zoneId);

        return getLocalDateTimeWithInterval(localDateTime, interval, ChronoUnit);
    }

    public OffsetDateTime toOffsetDateTime(String value, String pattern) {
        // The pattern must yield a complete date or LocalDate.parse throws DateTimeParseException;
        // the result is midnight UTC.
        return OffsetDateTime.of(
                LocalDate.parse(
                    value,
                    DateTimeFormatter.ofPattern(pattern)
                ).atStartOfDay(),
                ZoneOffset.UTC
        );
    }

    public OffsetDateTime toOffsetDateTime(Date date) {
        return date.toInstant().atOffset(ZoneOffset.UTC);
    }

    public LocalDateTime toLocalDateTime(String value, String pattern) {
        return LocalDateTime.parse(value, DateTimeFormatter.ofPattern(pattern));
    }

    public LocalDate toLocalDate(String value, String pattern) {
        return LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern));
    }

    public String format(TemporalAccessor temporal, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(temporal);
    }

    public String format(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(pattern);
        // Formatting is fixed to UTC regardless of zoneId, so its output can differ from the zone
        // used by the getters.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    private Date getLocalDateTimeWithInterval(LocalDateTime localDateTime, Integer interval, ChronoUnit chronoUnit) {

        // truncatedTo accepts only units up to DAYS that divide a day evenly; larger units such as
        // MONTHS throw UnsupportedTemporalTypeException.
        LocalDateTime roundedLocalDateTime = localDateTime
                .truncatedTo(chronoUnit);

        // Only DAYS, HOURS, MINUTES and SECONDS are shifted; any other unit leaves the value just
        // truncated. A zero interval skips both branches, and a null interval fails on unboxing.
        if (interval > 0) {
            switch (chronoUnit) {
                case DAYS:
                    roundedLocalDateTime = roundedLocalDateTime.plusDays(Math.abs(interval));
                    break;
                case HOURS:
                    roundedLocalDateTime = roundedLocalDateTime.plusHours(Math.abs(interval));
                    break;
                case MINUTES:
                    roundedLocalDateTime = roundedLocalDateTime.plusMinutes(Math.abs(interval));
                    break;
                case SECONDS:
                    roundedLocalDateTime = roundedLocalDateTime.plusSeconds(Math.abs(interval));
                    break;
            }
        } else if (interval < 0) {
            switch (chronoUnit) {
                case DAYS:
                    roundedLocalDateTime = roundedLocalDateTime.minusDays(Math.abs(interval));
                    break;
                case HOURS:
                    roundedLocalDateTime = roundedLocalDateTime.minusHours(Math.abs(interval));
                    break;
                case MINUTES:
                    roundedLocalDateTime = roundedLocalDateTime.minusMinutes(Math.abs(interval));
                    break;
                case SECONDS:
                    roundedLocalDateTime = roundedLocalDateTime.minusSeconds(Math.abs(interval));
                    break;
            }
        }

        // In a daylight-saving gap, atZone moves the local time forward; in an overlap it keeps
        // the earlier offset.
        return Date.from(
                roundedLocalDateTime
                        .atZone(zoneId)
                        .toInstant()
        );
    }
}
