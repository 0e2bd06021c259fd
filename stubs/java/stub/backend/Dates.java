/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Dates: the store keeps "yyyy-MM-dd HH:mm:ss"; the app sends d-MMM-yyyy (with or without a time)
 * and reads dd-MMM-yyyy for display and MM/dd/yyyy hh:mm:ss a where it parses a date-time.
 */
package stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;

final class Dates {
    private Dates() { }

    static final DateTimeFormatter STORE = f("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = f("dd-MMM-yyyy");
    static final DateTimeFormatter DAY_TIME = f("dd-MMM-yyyy hh:mm a");
    static final DateTimeFormatter US = f("MM/dd/yyyy hh:mm:ss a");
    static final DateTimeFormatter SORT = f("yyyy-MM-dd");
    private static final DateTimeFormatter[] IN = {
            f("d-MMM-yyyy h:mm[:ss] a"), f("d-MMM-yyyy H:mm[:ss]"), f("d-MMM-yyyy"), f("yyyy-MM-dd HH:mm[:ss]"),
            f("yyyy-MM-dd"), f("M/d/yyyy h:mm[:ss] a"), f("M/d/yyyy"), f("d-M-yyyy H:mm[:ss]"), f("d-M-yyyy")};
    private static final DateTimeFormatter[] TIME_IN = {f("h:mm[:ss] a"), f("K:mm[:ss] a"), f("H:mm[:ss]")};

    private static DateTimeFormatter f(String p) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p).toFormatter(Locale.ENGLISH);
    }

    /** Any date or date-time text the app sends or the store holds; null when empty or unreadable. */
    static LocalDateTime parse(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim().replaceAll("\\s+", " ");
        for (DateTimeFormatter f : IN) {
            try {
                TemporalAccessor t = f.parseBest(s, LocalDateTime::from, LocalDate::from);
                return t instanceof LocalDateTime ? (LocalDateTime) t : ((LocalDate) t).atStartOfDay();
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        return null;
    }

    static LocalTime time(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        for (DateTimeFormatter f : TIME_IN) {
            try {
                return LocalTime.parse(s.trim().replaceAll("\\s+", " "), f);
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        LocalDateTime dt = parse(s);
        return dt == null ? null : dt.toLocalTime();
    }

    /** Text as sent by the app → store form ("" when unreadable). */
    static String store(String s) {
        LocalDateTime d = parse(s);
        return d == null ? "" : d.format(STORE);
    }

    /** Date text + time text (e.g. "5-Mar-2024" + "2:30 PM") → store form. */
    static String store(String date, String time) {
        LocalDateTime d = parse(date);
        if (d == null) return "";
        LocalTime t = time(time);
        return (t == null ? d : d.toLocalDate().atTime(t)).format(STORE);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(STORE);
    }

    /** Today + days at the given hour, store form (seed data). */
    static String day(int days, int hour) {
        return LocalDate.now().plusDays(days).atTime(hour, 0).format(STORE);
    }

    /** Like day(-back), but never before the first of this month (seed rows that must fall in this month's default filters). */
    static String thisMonth(int back, int hour) {
        LocalDate d = LocalDate.now().minusDays(back);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        return (d.isBefore(first) ? first : d).atTime(hour, 0).format(STORE);
    }

    static String out(String stored, DateTimeFormatter fmt) {
        LocalDateTime d = parse(stored);
        return d == null ? "" : d.format(fmt);
    }

    static String day(String stored) { return out(stored, DAY); }

    static String dayTime(String stored) { return out(stored, DAY_TIME); }

    static String us(String stored) { return out(stored, US); }

    static String sortable(String stored) { return out(stored, SORT); }

    /** True when the stored date's day lies within from..to (each "" = open). */
    static boolean within(String stored, String from, String to) {
        LocalDateTime d = parse(stored);
        LocalDateTime a = parse(from);
        LocalDateTime b = parse(to);
        if (a == null && b == null) return true;
        if (d == null) return false;
        LocalDate x = d.toLocalDate();
        return (a == null || !x.isBefore(a.toLocalDate())) && (b == null || !x.isAfter(b.toLocalDate()));
    }
}
