/*
 * Parses and writes records of four text fields separated by semicolons, with several records
 * joined by the #$# marker. Records compare and hash by all four fields, so parseAll returns a set
 * with duplicates removed.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServerEntry {
    private String name = "";
    private String kind = "";
    private String path = "";
    private String data = "";

    public ServerEntry(String message) {
        // The limit of 4 keeps any later semicolons inside data: "a;b;c;d;e" gives name a, kind b,
        // path c and data "d;e". A message with fewer than three semicolons throws
        // IllegalArgumentException.
        String[] parts = message.split(";", 4);
        if (parts.length > 3) {
            name = parts[0];
            kind = parts[1];
            path = parts[2];
            data = parts[3];
        } else throw new IllegalArgumentException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServerEntry entry = (ServerEntry) o;

        if (!name.equals(entry.name)) return false;
        if (!kind.equals(entry.kind)) return false;
        if (!path.equals(entry.path)) return false;
        return data.equals(entry.data);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + kind.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + data.hashCode();
        return result;
    }

    public static Set<ServerEntry> parseAll(String message) {
        Set<ServerEntry> result = new HashSet<>();
        // split drops trailing empty strings, so the #$# that serialize appends after each record
        // leaves no empty final part. An empty message still yields one empty part, which throws.
        List<String> parts = Arrays.asList(message.split("#\\$#"));
        for (String part : parts) {
            result.add(new ServerEntry(part));
        }
        return result;
    }

    public String serialize() {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append(";")
                .append(kind).append(";")
                .append(path).append(";")
                .append(data).append("#$#");
        return builder.toString();


    }
}
