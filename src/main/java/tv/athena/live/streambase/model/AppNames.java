/*
 * Immutable holder of two strings, an app module name and a business name, fixed at construction;
 * toString wraps each in quotes, so a null shows as 'null'.
 */
package tv.athena.live.streambase.model;

public class AppNames {

    /**
     * 业务模块名称
     */
    public final String app;

    /**
     * 业务名称
     */
    public final String business;


    public AppNames(String app, String business) {
        this.app = app;
        this.business = business;
    }

    @Override public String toString() {
        return "AppNames{" +
                "app='" + app + '\'' +
                ", business='" + business + '\'' +
                '}';
    }
}
