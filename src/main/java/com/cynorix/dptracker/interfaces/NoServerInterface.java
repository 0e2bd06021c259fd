/*
 * Retry and dismiss callbacks, the same shape as ErrorInterface, for server failures.
 */
package com.cynorix.dptracker.interfaces;

public interface NoServerInterface {
    public void onRetry();
    public void onDismiss();
}
