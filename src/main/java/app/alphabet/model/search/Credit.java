package app.alphabet.model.search;

import java.io.Serializable;

/**
 * A letter for the alphabet learn page: its media id, its rule (name), its phonetic form (role),
 * its letter type (url) and its letter name (email).
 */
public class Credit implements Serializable {
    public int id;
    /**
     * The field names do not match their content: name holds the rule, role the phonetic form, url
     * the letter type and email the letter name.
     */
    public String name, role, url, email;

    public Credit(int id, String name, String role, String url, String email) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.url = url;
        this.email = email;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public String getRole() { return role; }

    public String getUrl() { return url; }

    public String getEmail() { return email; }
}
