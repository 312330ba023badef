package app.json;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import e.i.d.e_2;
import e.i.d.k_2;
import e.i.d.n;

import java.io.Reader;
import java.lang.reflect.Type;

public class JsonUtils {

    private static e_2 getGson() {
        return GsonHolder.getInstance();
    }

    public static String toJson(Object src) {
        try {
            // Serializes once, then reparses that text and prints the tree again through c_2.a(),
            // so the result is the reformatted form of the Gson output.
            k_2 el = new n().c(toJson2(src));
            return e.n.a.d.b.c_2.a().y(el);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public static String formatJson(String src) {
        try {
            k_2 el = new n().c(src);
            return e.n.a.d.b.c_2.a().y(el);
        } catch (Exception ignore) {
            return src;
        }
    }

    public static <T> T fromJsonReader(e.i.d.x.a_2 in, Type type) throws JsonIOException, JsonSyntaxException {
        return getGson().k(in, type);
    }

    public static <T> T fromReaderClass(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return getGson().l(json, classOfT);
    }

    public static <T> T fromReaderType(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().m(json,typeOfT);
    }

    public static <T> T fromJsonString(String json,Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().n(json, classOfT);
    }

    public static <T> T fromJsonString(String json,Type typeOfT) {
        return getGson().o(json, typeOfT);
    }

    public static String toJson2(Object src) {
        return getGson().z(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().A(src, typeOfSrc);
    }

    public static class GsonHolder {
        /**
         * A single instance, created when the class loads, is shared by every helper above.
         */
        private static e_2 gson = new e_2();

        private GsonHolder() {}

        public static e_2 getInstance() {
            return gson;
        }
    }
}
