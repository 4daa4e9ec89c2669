package vpn;

/**
 * A server entry's connection settings as the server list carries them. Nothing of it is read yet;
 * ServerSelector only holds the one that is current.
 */
public class Server {
}
