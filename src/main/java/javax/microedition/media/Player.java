package javax.microedition.media;

/**
 * A player of media content, created by the host through Manager.createPlayer.
 */
public interface Player {
}
