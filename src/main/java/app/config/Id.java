package app.config;

import com.tools.qincome.R;

/**
 * View ids the shared dialogs look up.
 */
public final class Id {
    /** The express ad's container in the video reward dialogs. */
    public static final int express_container_dia = R.id.express_container_dia;
}
