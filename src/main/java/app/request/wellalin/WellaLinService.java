package app.request.wellalin;

import app.search.support.RequestError;

/** A station board service (online over HCI, offline, or both); its state tells whether it can run now. */
public interface WellaLinService {
    RequestError checkState();
}
