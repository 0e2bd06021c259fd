/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Tiny JSON writer, and a reader for the one JSON value the app posts (ItemArray, an array of strings).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {
    private Json() { }

    static String write(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("\"\""); // the app would show a JSON null as the text "null"
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                str(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object v : (Collection<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, v);
            }
            sb.append(']');
        } else {
            str(sb, o.toString()); // every value goes out as a string
        }
    }

    private static void str(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }

    /** Reads a JSON array of strings (e.g. ["StkTransferLnId :L1","ItemId :I1"]); other values are kept as text. */
    static List<String> strings(String s) {
        List<String> out = new ArrayList<String>();
        if (s == null) return out;
        int i = s.indexOf('[');
        if (i < 0) return out;
        i++;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == ']') break;
            if (c == '"') {
                StringBuilder v = new StringBuilder();
                i++;
                while (i < s.length() && s.charAt(i) != '"') {
                    char d = s.charAt(i++);
                    if (d == '\\' && i < s.length()) {
                        char e = s.charAt(i++);
                        if (e == 'n') v.append('\n');
                        else if (e == 't') v.append('\t');
                        else if (e == 'r') v.append('\r');
                        else if (e == 'b') v.append('\b');
                        else if (e == 'f') v.append('\f');
                        else if (e == 'u' && i + 4 <= s.length()) { v.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                        else v.append(e);
                    } else {
                        v.append(d);
                    }
                }
                out.add(v.toString());
                i++;
            } else if (c != ',' && !Character.isWhitespace(c)) {
                int j = i;
                while (j < s.length() && s.charAt(j) != ',' && s.charAt(j) != ']') j++;
                out.add(s.substring(i, j).trim());
                i = j;
                continue;
            } else {
                i++;
            }
        }
        return out;
    }
}
