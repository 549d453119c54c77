package backend;

import static backend.Backend.object;

/** Routes of the business allocation jobs and the older purchase flow (helpers and state in {@link Backend}). */
final class AllocationRoutes {
    private AllocationRoutes() {
    }

    static void define(Backend b) {
        // The pickers' trees: categories with their sub_list; origins (regions, countries, provinces).
        b.route("config/common/get-all-categories", false, c -> object("categories", b.data.get("categories")));
        b.route("config/common/get-countries", false, c -> object("countries", b.data.get("countries")));
    }
}
