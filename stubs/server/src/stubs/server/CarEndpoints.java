package stubs.server;

/**
 * The endpoints of the vehicle screens (my cars, binding, violations, appeals, score management), registered by their ApiService path; their seed rows are in
 * seed-car.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 */
final class CarEndpoints {

    private final StubServer server;
    private final Endpoints common;

    CarEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
    }
}
