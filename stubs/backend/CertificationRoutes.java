package backend;

/** Routes of the enterprise and personal certification jobs (helpers and state in {@link Backend}). */
final class CertificationRoutes {
    private CertificationRoutes() {
    }

    static void define(Backend b) {
    }
}
