package stubs.server;

/**
 * The endpoints of the emergency screens (events, plans, contacts, teams, notices, resources, trainings and drills), registered by their ApiService path; their seed rows are in
 * seed-emergency.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 */
final class EmergencyEndpoints {

    private final StubServer server;
    private final Endpoints common;

    EmergencyEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
    }
}
