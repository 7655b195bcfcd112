/*
 * Exposes static map helpers under the single class name MapsKt, with no state of its own. Each
 * method forwards its arguments unchanged to the same-named static method in MapsKt__MapsKt or
 * MapsKt__MapsJVMKt and returns that result. Because the class extends MapsKt___MapsKt, that
 * class's inherited statics are also callable through MapsKt.
 */
package kotlin.collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class MapsKt extends MapsKt___MapsKt {
    /**
     * A private constructor means the class is never instantiated and is reached only through its
     * static methods.
     */
    private MapsKt() {
    }

    @SinceKotlin(version = "1.1")
    public static final <K, V> V getValue(@NotNull Map<K, ? extends V> map, K key) {
        // Any exception for a missing key comes from the delegate, because nothing is checked
        // here.
        return MapsKt__MapsKt.getValue(map, key);
    }

    @NotNull
    public static final <K, V> Map<K, V> emptyMap() {
        return MapsKt__MapsKt.emptyMap();
    }

    /**
     * This overload takes an Iterable of Pair values, while the other toMap overload copies from
     * an existing Map.
     */
    @NotNull
    public static final <K, V> Map<K, V> toMap(@NotNull Iterable<? extends Pair<? extends K, ? extends V>> iterable) {
        return MapsKt__MapsKt.toMap(iterable);
    }

    @PublishedApi
    public static final int mapCapacity(int i) {
        return MapsKt__MapsJVMKt.mapCapacity(i);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <K, V> Map<K, V> build(@NotNull Map<K, V> map) {
        // Only build and createMapBuilder here are marked since 1.3, and both forward to
        // MapsKt__MapsJVMKt.
        return MapsKt__MapsJVMKt.build(map);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <K, V> Map<K, V> createMapBuilder(int i) {
        return MapsKt__MapsJVMKt.createMapBuilder(i);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static final <K, V> Map<K, V> toMap(@NotNull Map<? extends K, ? extends V> map) {
        return MapsKt__MapsKt.toMap(map);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static final <K, V> Map<K, V> toMutableMap(@NotNull Map<? extends K, ? extends V> map) {
        return MapsKt__MapsKt.toMutableMap(map);
    }

    @NotNull
    public static final <K, V> Map<K, V> mutableMapOf(@NotNull Pair<? extends K, ? extends V>... pairArr) {
        return MapsKt__MapsKt.mutableMapOf(pairArr);
    }
}
