package backend;

/** Routes of the bill jobs: bill lists, bill detail, paying with receipts (helpers and state in {@link Backend}). */
final class BillRoutes {
    private BillRoutes() {
    }

    static void define(Backend b) {
    }
}
