package backend;

/** Routes of the application jobs: inventory loan, agent purchase, the pickers they use (helpers and state in {@link Backend}). */
final class ApplyRoutes {
    private ApplyRoutes() {
    }

    static void define(Backend b) {
    }
}
