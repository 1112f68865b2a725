/*
 * Value holder for one slide: an image resource ID, a body text and a position index.
 */
package app.model;

public class SlideItem {

    private String body;
    private int imageResource;
    private int position;

    public SlideItem(int imageResource, String body, int position) {
        this.imageResource = imageResource;
        this.body = body;
        this.position = position;
    }
    /**
     * Returns the body field, since there is no separate title; setBody changes what both getTitle
     * and getBody return.
     */
    public String getTitle() {
        return body;
    }

    public int getPosition() {
        return position;
    }

    public String getBody() {
        return body;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
