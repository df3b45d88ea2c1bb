/*
 * Receives login state, player name and avatar URI from GPGManager.
 */
package gpg;

public interface IGPG {
    void setLogin(boolean login, String name);
    void setImage(String url);

}
