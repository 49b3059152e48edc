/*
 * Immutable title and URL pair, set as a drawer row's tag.
 */
package links;

/**
 * One configured link: the title shown in the drawer and the URL it loads.
 */
public final class LinkItem {
    public final String title;
    public final String url;

    public LinkItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
