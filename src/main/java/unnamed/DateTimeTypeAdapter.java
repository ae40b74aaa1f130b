/*
 * Gson adapter that converts Joda DateTime values to strings and back, using the same
 * DateFormats.DATE_TIME_FORMAT in both directions so a written value reads back.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Joda DateTime as a DateFormats.DATE_TIME_FORMAT string in JSON; null stays null.
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.toString(DateFormats.DATE_TIME_FORMAT));
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull, or the reader would stay on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A string not in the format makes parseDateTime throw IllegalArgumentException, which
        // propagates out of read.
        return DateFormats.DATE_TIME_FORMAT.parseDateTime(in.nextString());
    }
}
