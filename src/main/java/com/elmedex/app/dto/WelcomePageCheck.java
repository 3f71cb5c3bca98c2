package com.elmedex.app.dto;

/**
 * Answer of the welcome page check.
 */
public class WelcomePageCheck {
    private WelcomePage welcomePage;

    public WelcomePage getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomePage welcomePage) {
        this.welcomePage = welcomePage;
    }
}
