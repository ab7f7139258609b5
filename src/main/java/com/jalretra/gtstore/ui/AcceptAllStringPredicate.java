/*
 * Rx predicate whose test returns true for every string; the shared INSTANCE lets every search key
 * through.
 */
package com.jalretra.gtstore.ui;

import io.reactivex.functions.Predicate;

public final class AcceptAllStringPredicate<T> implements Predicate<String> {
    public static final AcceptAllStringPredicate<Object> INSTANCE = new AcceptAllStringPredicate<>();

    @Override
    public boolean test(String it) {
        return true;
    }
}
