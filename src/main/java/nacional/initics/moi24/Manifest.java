/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package nacional.initics.moi24;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "nacional.initics.moi24.permission.C2D_MESSAGE";
    }
}
