// Stand-in for LitePal's query builder (org.litepal.FluentQuery): where, order, limit and offset,
// then find.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String where;
    private String[] whereArgs;
    private String order;
    private Integer limit;
    private Integer offset;

    public FluentQuery where(String... conditions) {
        where = conditions[0];
        whereArgs = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, whereArgs, 0, whereArgs.length);
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also fills each row's List fields with the rows that point at it. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        Table table = Table.of(modelClass);
        String limitClause = limit == null ? null : offset == null ? String.valueOf(limit) : offset + "," + limit;
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table.name, null, where, whereArgs, null, null, order, limitClause)) {
            while (cursor.moveToNext()) result.add(table.read(cursor, isEager));
        }
        return result;
    }
}
