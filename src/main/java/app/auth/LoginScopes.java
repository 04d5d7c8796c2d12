/*
 * List holding the scope names "email" and "name", added in the constructor; owner is only stored.
 */
package app.auth;

import java.util.ArrayList;

public class LoginScopes extends ArrayList<String> {
    public final AuthActivity owner;

    public LoginScopes(AuthActivity owner) {
        this.owner = owner;
        add("email");
        add("name");
    }
}
