/*
 * Holder for one server-list group that has getters only. Its entries list starts empty rather
 * than null, and getEntries hands out that list itself, not a copy.
 */
package serverlist;

import java.util.ArrayList;
import java.util.List;

import vpn.Server;

/**
 * One group of the server list the API sends (a name and a location shared by its entries).
 */
public class ServerGroup {
    private String name;
    private String location;
    private List<Entry> entries = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * One server of the group: its id, its host and its Server connection settings.
     */
    public static class Entry {
        private int id;
        private String host;
        private Server server;

        public int getId() {
            return id;
        }

        public String getHost() {
            return host;
        }

        public Server getServer() {
            return server;
        }
    }
}
