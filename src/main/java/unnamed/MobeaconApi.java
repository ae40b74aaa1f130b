package unnamed;

/**
 * Retrofit interface of the proximity server. No caller uses a request of it yet.
 */
public interface MobeaconApi {
}
