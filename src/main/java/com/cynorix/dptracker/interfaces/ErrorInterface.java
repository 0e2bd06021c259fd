/*
 * Two callbacks for an error prompt: one retries, the other dismisses.
 */
package com.cynorix.dptracker.interfaces;

public interface ErrorInterface {
    public void onRetry();
    public void onDismiss();
}
