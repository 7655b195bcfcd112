/*
 * Stand-in for androidx.room.EmptyResultSetException of androidx.room:room-rxjava2, which the registry here does
 * not serve. The DAO _Impl classes throw it when a query for a single row finds none; the Single reports it.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
