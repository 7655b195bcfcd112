/*
 * Stand-in for androidx.room.RxRoom of androidx.room:room-rxjava2, which the registry here does not serve.
 * Only what the generated DAO _Impl classes call: createSingle runs the query when the Single is subscribed.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class RxRoom {

    private RxRoom() {
    }

    /**
     * A Single that runs the query each time it is subscribed and emits its result; the query's exceptions
     * (EmptyResultSetException when a row was expected) go to onError.
     */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
