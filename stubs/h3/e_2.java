/*
 * Stand-in for the completion listener of the places library's task type (the places service is
 * not rebuilt here).
 */
package h3;

public interface e_2<T> {

    void onComplete(Task<T> task);
}
