package stubs.server;

/**
 * The endpoints of the home, workbench, messages, favourites, search, services, chat/address book and advisory screens, registered by their ApiService path; their seed rows are in
 * seed-home.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 */
final class HomeEndpoints {

    private final StubServer server;
    private final Endpoints common;

    HomeEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
    }
}
