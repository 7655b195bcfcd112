/*
 * Exposes static set helpers under the single class name SetsKt, with no state of its own. Each
 * method forwards unchanged to a same-named static method in SetsKt__SetsKt, SetsKt__SetsJVMKt or
 * SetsKt___SetsKt. SetsKt___SetsKt is also the superclass, so its other statics stay reachable
 * through SetsKt.
 */
package kotlin.collections;

import java.util.HashSet;
import java.util.Set;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class SetsKt extends SetsKt___SetsKt {
    private SetsKt() {
    }

    @NotNull
    public static final <T> Set<T> emptySet() {
        return SetsKt__SetsKt.emptySet();
    }

    /**
     * A call such as setOf(x) with one argument binds to this non-varargs overload, because Java
     * tries fixed-arity methods before varargs ones. setOf(x, y) goes to the array overload
     * instead.
     */
    @NotNull
    public static final <T> Set<T> setOf(T t) {
        return SetsKt__SetsJVMKt.setOf(t);
    }

    @NotNull
    public static final <T> Set<T> setOf(@NotNull T... tArr) {
        return SetsKt__SetsKt.setOf(tArr);
    }

    @NotNull
    public static final <T> Set<T> plus(@NotNull Set<? extends T> set, @NotNull Iterable<? extends T> iterable) {
        // The explicit SetsKt___SetsKt qualifier matters here. An unqualified plus(set, iterable)
        // would resolve to this same method, since it hides the inherited one, and would recurse
        // forever.
        return SetsKt___SetsKt.plus(set, iterable);
    }

    @NotNull
    public static final <T> Set<T> plus(@NotNull Set<? extends T> set, T t) {
        return SetsKt___SetsKt.plus(set, t);
    }

    @NotNull
    public static final <T> HashSet<T> hashSetOf(@NotNull T... tArr) {
        return SetsKt__SetsKt.hashSetOf(tArr);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> Set<T> build(@NotNull Set<T> set) {
        return SetsKt__SetsJVMKt.build(set);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> Set<T> createSetBuilder(int i) {
        // The int overload passes a size value through, and the no-argument overload leaves that
        // choice to the delegate.
        return SetsKt__SetsJVMKt.createSetBuilder(i);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> Set<T> createSetBuilder() {
        return SetsKt__SetsJVMKt.createSetBuilder();
    }
}
