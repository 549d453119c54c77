package backend;

/** Routes of the page bundle and the order detail pages (helpers and state in {@link Backend}). */
final class DetailRoutes {
    private DetailRoutes() {
    }

    static void define(Backend b) {
    }
}
