package stubs.server;

/**
 * The endpoints of the supervision screens (one-key alarm, sign-in, staff positions, video/perimeter monitoring, assets, inspections), registered by their ApiService path; their seed rows are in
 * seed-supervision.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 */
final class SupervisionEndpoints {

    private final StubServer server;
    private final Endpoints common;

    SupervisionEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
    }
}
