package backend;

/** Routes of the goods and loan jobs: goods detail, pick-up, repayment, related goods; loan detail, follow-up manager, confirmation (helpers and state in {@link Backend}). */
final class GoodsLoanRoutes {
    private GoodsLoanRoutes() {
    }

    static void define(Backend b) {
    }
}
