/*
 * Stand-in for the share library's result (a sharing service is not rebuilt here): the id of the
 * post, or null.
 */
package t1;

public class ShareResult {

    private final String postId;

    public ShareResult(String postId) {
        this.postId = postId;
    }

    @Override
    public String toString() {
        return "ShareResult{postId=" + postId + "}";
    }
}
