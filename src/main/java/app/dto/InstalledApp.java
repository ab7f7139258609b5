/*
 * Package name and version name pair, both empty until filled in.
 */
package app.dto;

public final class InstalledApp {

    public String packageName = "";

    public String versionName = "";
}
