/*
 * Exposes the package's own C2D_MESSAGE permission name as a compile-time string constant for
 * other code to reference.
 */
package us.zalravan.kinduforcouples;

public final class Manifest {

    public static final class permission {
        /**
         * Permission string for cloud-to-device messaging.
         */
        public static final String C2D_MESSAGE = "us.zalravan.kinduforcouples.permission.C2D_MESSAGE";
    }
}
