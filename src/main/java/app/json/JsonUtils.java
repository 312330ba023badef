/*
 * Static wrappers around one shared Gson instance held in GsonHolder, for reading JSON from
 * readers, strings and JsonReader streams and for writing JSON. The read methods let Gson's parse
 * exceptions pass to the caller. toJson and formatJson catch failures instead: toJson returns the
 * exception message in place of JSON, and formatJson returns its input unchanged.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson getGson() {
        return GsonHolder.getInstance();
    }

    public static String toJson(Object src) {
        try {
            // Serializes once, then reparses that text and prints the tree again through a pretty-printing Gson,
            // so the result is the reformatted form of the Gson output.
            JsonElement el = new JsonParser().parse(toJson2(src));
            return new GsonBuilder().setPrettyPrinting().create().toJson(el);
        } catch (Exception e) {
            // On failure the caller gets the message text, which cannot be told apart from real
            // output by type.
            return e.getMessage();
        }
    }

    public static String formatJson(String src) {
        try {
            JsonElement el = new JsonParser().parse(src);
            return new GsonBuilder().setPrettyPrinting().create().toJson(el);
        } catch (Exception ignore) {
            // Input that does not parse as JSON is returned as it came.
            return src;
        }
    }

    public static <T> T fromJsonReader(JsonReader in, Type type) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(in, type);
    }

    public static <T> T fromReaderClass(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromReaderType(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json,typeOfT);
    }

    public static <T> T fromJsonString(String json,Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJsonString(String json,Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson2(Object src) {
        return getGson().toJson(src);
    }

    /**
     * The explicit type lets generic objects be written with their full type; the output is
     * compact, not pretty-printed.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    public static class GsonHolder {
        /**
         * A default Gson with no custom adapters, created once when the holder class loads and
         * shared by every method above.
         */
        private static Gson gson = new Gson();

        private GsonHolder() {}

        public static Gson getInstance() {
            return gson;
        }
    }
}
