package backend;

/** Routes of the business allocation jobs and the older purchase flow (helpers and state in {@link Backend}). */
final class AllocationRoutes {
    private AllocationRoutes() {
    }

    static void define(Backend b) {
    }
}
