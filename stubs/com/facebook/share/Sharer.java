/*
 * Stand-in for the share library's sharer (a sharing service is not rebuilt here): only its
 * result, the id of the post, or null.
 */
package com.facebook.share;

public interface Sharer {

    class Result {

        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result{postId=" + postId + "}";
        }
    }
}
