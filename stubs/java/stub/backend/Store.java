/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Generic in-memory table store: table name → rows, each row column → string value; plus counters.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
    private final Map<String, Integer> counters = new HashMap<String, Integer>();

    /** All rows of a table (live list; created empty when unknown). */
    public synchronized List<Map<String, String>> all(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) tables.put(table, rows = new ArrayList<Map<String, String>>());
        return rows;
    }

    /** Rows whose columns equal the values (ignoring case), given as column, value, column, value...; a blank value matches no row. */
    public synchronized List<Map<String, String>> where(String table, String... colValues) {
        return match(table, false, colValues);
    }

    /** Like where, but a null or empty value matches every row (request filters left blank). */
    public synchronized List<Map<String, String>> filter(String table, String... colValues) {
        return match(table, true, colValues);
    }

    /** First row of where(...), or null. */
    public synchronized Map<String, String> one(String table, String... colValues) {
        List<Map<String, String>> rows = where(table, colValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<Map<String, String>> match(String table, boolean blankMatches, String... cv) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : all(table)) if (matches(row, blankMatches, cv)) out.add(row);
        return out;
    }

    /** True when the row's columns equal the values (ignoring case); a blank value matches anything with blankMatches, else nothing. */
    static boolean matches(Map<String, String> row, boolean blankMatches, String... cv) {
        for (int i = 0; i + 1 < cv.length; i += 2) {
            String want = cv[i + 1];
            boolean blank = want == null || want.trim().isEmpty();
            if (blank && blankMatches) continue;
            if (blank || !eq(row.get(cv[i]), want)) return false;
        }
        return true;
    }

    static boolean eq(String a, String b) {
        return (a == null ? "" : a.trim()).equalsIgnoreCase(b == null ? "" : b.trim());
    }

    /** Inserts a row given as column, value, column, value... and returns it. */
    public synchronized Map<String, String> add(String table, String... colValues) {
        return add(table, row(colValues));
    }

    public synchronized Map<String, String> add(String table, Map<String, String> row) {
        all(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, Map<String, String> row) {
        return all(table).remove(row);
    }

    /** Seed helper: columns and rows as "a|b|c" texts. */
    synchronized void seed(String table, String columns, String... rows) {
        String[] cols = columns.split("\\|", -1);
        for (String r : rows) {
            String[] v = r.split("\\|", -1);
            if (v.length > cols.length) throw new IllegalArgumentException(table + ": more values than columns in " + r);
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], i < v.length ? v[i] : "");
            all(table).add(row);
        }
    }

    /** Value of a column of the first row where idCol = id; "" when absent (e.g. a department's name). */
    public synchronized String val(String table, String idCol, String id, String col) {
        Map<String, String> row = one(table, idCol, id);
        String v = row == null ? null : row.get(col);
        return v == null ? "" : v;
    }

    /** Next value of a counter (starting after its seeded value). */
    public synchronized int next(String counter) {
        int n = peek(counter);
        counters.put(counter, n);
        return n;
    }

    /** The value next(counter) will give, without taking it. */
    public synchronized int peek(String counter) {
        Integer n = counters.get(counter);
        return (n == null ? 0 : n) + 1;
    }

    synchronized void counter(String counter, int last) {
        counters.put(counter, last);
    }

    synchronized void clear() {
        tables.clear();
        counters.clear();
    }

    static String guid() {
        return UUID.randomUUID().toString();
    }

    public static Map<String, String> row(String... colValues) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < colValues.length; i += 2) row.put(colValues[i], colValues[i + 1] == null ? "" : colValues[i + 1]);
        return row;
    }
}
