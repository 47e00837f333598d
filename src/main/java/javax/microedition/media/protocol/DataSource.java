package javax.microedition.media.protocol;

/**
 * A source of media content that Manager.createPlayer hands to the host.
 */
public abstract class DataSource {
}
