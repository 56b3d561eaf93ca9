package stubs.server;

/**
 * The endpoints of the content screens (party building, knowledge base, recruitment, enterprise window, major projects, refuel, service points, ordering, hotels, traffic), registered by their ApiService path; their seed rows are in
 * seed-content.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 */
final class ContentEndpoints {

    private final StubServer server;
    private final Endpoints common;

    ContentEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
    }
}
