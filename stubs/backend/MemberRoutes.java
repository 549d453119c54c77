package backend;

/** Routes of the sub-account and search jobs (helpers and state in {@link Backend}). */
final class MemberRoutes {
    private MemberRoutes() {
    }

    static void define(Backend b) {
    }
}
