// Stand-in for the LitePal ORM (org.litepal), which no registry serves: the members the app calls,
// over Android's SQLite. The tables come from the classes listed in assets/litepal.xml, a column
// per field; a List field of entities is a one-to-many association, kept as a "<table>_id" column
// on the entity side.
package org.litepal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LitePal {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static SQLiteOpenHelper helper;
    static final List<Class<?>> mappings = new ArrayList<>();

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (helper != null) helper.close();
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) helper = openHelper();
        return helper.getWritableDatabase();
    }

    /** Reads dbname, version and the mapped classes from assets/litepal.xml. */
    private static SQLiteOpenHelper openHelper() {
        String name = "litepal";
        int version = 1;
        mappings.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                switch (parser.getName()) {
                    case "dbname": name = value; break;
                    case "version": version = Integer.parseInt(value); break;
                    case "mapping": mappings.add(Class.forName(parser.getAttributeValue(null, "class"))); break;
                    default: break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        return new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> cls : mappings) db.execSQL(Table.of(cls).createSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> cls : mappings) db.execSQL("DROP TABLE IF EXISTS " + Table.of(cls).name);
                onCreate(db);
            }
        };
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Table.of(modelClass).delete(getDatabase(), "id = ?", String.valueOf(id));
    }

    /** Every row goes; the rows that point at a deleted row go with it. */
    public static int deleteAll(Class<?> modelClass) {
        return Table.of(modelClass).delete(getDatabase(), null);
    }

    public static <T extends LitePalSupport> void saveAll(Collection<T> models) {
        for (T model : models) model.save();
    }
}
