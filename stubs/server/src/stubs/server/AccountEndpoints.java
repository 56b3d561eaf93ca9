package stubs.server;

/**
 * The endpoints of the account screens beyond logging in (register by face and ID card, passwords, phone, profile, role authentication, settings, feedback), registered by their ApiService path; their seed rows are in
 * seed-account.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 */
final class AccountEndpoints {

    private final StubServer server;
    private final Endpoints common;

    AccountEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
    }
}
