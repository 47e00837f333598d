/*
 * Holds the content type string given at construction and returns it unchanged.
 */
package javax.microedition.media.protocol;

public class ContentDescriptor {
    private String _contentType;
    
    public ContentDescriptor(String contentType) {
        _contentType = contentType;
    }
    
    public String getContentType() {
        return _contentType;
    }
}
