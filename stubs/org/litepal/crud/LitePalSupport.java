// Stand-in for LitePal's entity base (org.litepal.crud.LitePalSupport).
package org.litepal.crud;

import org.litepal.LitePal;
import org.litepal.Table;

public class LitePalSupport {
    protected long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the row and points the saved members of its List fields at it. */
    public boolean save() {
        Table.of(getClass()).insert(LitePal.getDatabase(), this);
        return true;
    }
}
