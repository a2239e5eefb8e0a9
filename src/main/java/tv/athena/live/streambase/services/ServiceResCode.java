/*
 * Sentinel that Service.sendRequest compares with the return value of Operation.packRequest to
 * detect a failed pack.
 */
package tv.athena.live.streambase.services;

class ServiceResCode {
    public static final long RES_PACK_ERROR = -10000;
}
