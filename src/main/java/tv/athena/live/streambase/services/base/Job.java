/*
 * Identifies a job by its service type, service number and job number.
 */
package tv.athena.live.streambase.services.base;

public interface Job {
    int serviceType();
    int serviceNumber();
    int jobNumber();
}
