/*
 * Set comparison helpers. eval splits two sets into elements only on the left, elements in both,
 * and elements only on the right, matching either by equals/hashCode or by a DiffOption predicate.
 * updateCheck pairs left and right elements that are equal and accepted by the option. Null inputs
 * count as empty sets, and every result is a new HashSet.
 */
package tv.athena.live.streamaudience.audience;

import java.util.HashSet;
import java.util.Set;

import tv.athena.live.streambase.utils.Triple;
import tv.athena.live.streambase.utils.Tuple;

public final class Differences {

    /**
     * 比较两个集合之间的差异
     * @param lhs
     * @param rhs
     * @param <T>
     * @return (仅在 lhs 中, 两者共有, 仅在 rhs 中)
     */
    public static <T> Triple<Set<T>, Set<T>, Set<T>> eval(Set<T> lhs, Set<T> rhs) {
        Set<T> same = new HashSet<>();
        Set<T> diffLHS = new HashSet<>();
        Set<T> diffRHS = new HashSet<>();

        // A null set is treated as empty, so eval(null, {1}) gives ({}, {}, {1}).
        if (lhs == null) {
            lhs = new HashSet<>();
        }

        if (rhs == null) {
            rhs = new HashSet<>();
        }

        // Example: lhs {1,2} and rhs {2,3} give ({1}, {2}, {3}).
        for (T l : lhs) {
            if (rhs.contains(l)) {
                same.add(l);
            } else {
                diffLHS.add(l);
            }
        }

        // Checking same matches checking lhs here, since same holds exactly the lhs elements found
        // in rhs.
        for (T r : rhs) {
            if (!same.contains(r)) {
                diffRHS.add(r);
            }
        }

        return new Triple<>(diffLHS, same, diffRHS);
    }

    /**
     * Matching uses only the option, with a linear scan for each element. The shared set holds the
     * lhs elements.
     */
    public static <T> Triple<Set<T>, Set<T>, Set<T>> eval(Set<T> lhs, Set<T> rhs, DiffOption diffOption) {
        Set<T> same = new HashSet<>();
        Set<T> diffLHS = new HashSet<>();
        Set<T> diffRHS = new HashSet<>();

        if (lhs == null) {
            lhs = new HashSet<>();
        }

        if (rhs == null) {
            rhs = new HashSet<>();
        }

        for (T l : lhs) {
            if (contains(rhs, l, diffOption)) {
                same.add(l);
            } else {
                diffLHS.add(l);
            }
        }

        for (T r : rhs) {
            if (!contains(same, r, diffOption)) {
                diffRHS.add(r);
            }
        }

        return new Triple<>(diffLHS, same, diffRHS);
    }

    /**
     * For each rhs element, the first lhs element that is equal to it and accepted by the option
     * goes into from, and the rhs element goes into to. rhs elements with no such partner are left
     * out.
     */
    public static <T> Tuple<Set<T>, Set<T>> updateCheck(Set<T> lhs, Set<T> rhs, DiffOption diffOption) {
        Set<T> from = new HashSet<>();
        Set<T> to = new HashSet<>();

        if (lhs == null) {
            lhs = new HashSet<>();
        }

        if (rhs == null) {
            rhs = new HashSet<>();
        }

        for (T r : rhs) {
            T l = didAccept(lhs, r, diffOption);
            if (l != null) {
                from.add(l);
                to.add(r);
            }
        }

        return new Tuple<>(from, to);
    }

    /**
     * Returns the first match in the set's iteration order, or null when there is none.
     */
    private static <T> T didAccept(Set<T> sets, T obj, DiffOption option) {
        for (T s : sets) {
            if (s.equals(obj)) {
                if (option.accept(s, obj)) {
                    return s;
                }
            }
        }

        return null;
    }

    /**
     * Ignores equals and relies only on option.accept.
     */
    private static <T> boolean contains(Set<T> sets, T obj, DiffOption option) {
        for (T s: sets) {
            if (option.accept(s, obj)) {
                return true;
            }
        }

        return false;
    }

    public interface DiffOption<T> {
        boolean accept(T lhs, T rhs);
    }
}
