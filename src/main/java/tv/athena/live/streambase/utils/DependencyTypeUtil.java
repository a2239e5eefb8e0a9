/*
 * Reports which delivery dependencies are in use from fixed constant comparisons:
 * dependentThunderAndCdn is true and both exclusive checks are false, so both has-checks return
 * true.
 */
package tv.athena.live.streambase.utils;

public class DependencyTypeUtil {

    public static boolean dependentThunderAndCdn() {
        return 0 == 0;
    }

    public static boolean dependentOnlyThunder() {
        return 1 == 0;
    }

    public static boolean dependentOnlyCdn() {
        return 2 == 0;
    }

    public static boolean hasDependentThunder() {
        return dependentThunderAndCdn() || dependentOnlyThunder();
    }

    public static boolean hasDependentCdn() {
        return dependentThunderAndCdn() || dependentOnlyCdn();
    }
}
