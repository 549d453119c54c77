package backend;

/** Routes of the account jobs: register, passwords, profile, avatar upload, balance, leaving an enterprise, update check, invitations (helpers and state in {@link Backend}). */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void define(Backend b) {
    }
}
