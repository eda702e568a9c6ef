package n4;

/**
 * Something that can redraw what it shows.
 */
public interface Refreshable {
    void refresh();
}
