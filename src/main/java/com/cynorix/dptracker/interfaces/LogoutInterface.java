/*
 * Single no-argument callback for logout; it carries no data.
 */
package com.cynorix.dptracker.interfaces;

public interface LogoutInterface {
    public void onLogout();
}
