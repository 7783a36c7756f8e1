package com.comscore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for comScore's Configuration (see Analytics): holds the registered clients.
 */
public class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<>();

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    List<PublisherConfiguration> getClients() {
        return clients;
    }
}
